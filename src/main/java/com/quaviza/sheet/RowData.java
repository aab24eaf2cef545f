package com.quaviza.sheet;

import com.quaviza.error.DocumentException;
import com.quaviza.ooxml.common.CellReference;
import com.quaviza.sheet.update.ModificationProcessor;
import com.quaviza.sheet.update.PendingUpdate;
import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.sheet.value.RichText;
import com.quaviza.spreadsheet.adapter.FormulaSerializer;
import com.quaviza.spreadsheet.adapter.FormulaType;
import com.quaviza.workbook.view.CellParseUtils;
import com.ximpleware.NavException;
import com.ximpleware.VTDNav;

import org.apache.poi.ss.util.CellRangeAddress;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * One sheet row: its place in the layout and its cells keyed by 1-based column. The cells of an
 * xlsx row are read from the block's parsed XML the first time they are needed; sheetId holds the
 * token index of the row element there, or -1 when the row has no element.
 */
public class RowData implements RowSection, ModificationProcessor {
    protected SheetViewController sheet;
    private SheetRowBlock block = null;
    public int rowNum;
    public float top;
    public float bottom;
    public float height;
    /** The s attribute of the row element, its style index. */
    public String label;
    public boolean hidden;
    /** The spans attribute of the row element. */
    public String path;
    public int sheetId;
    /** Made up for a row that has not been read: not placed yet unless extended is set too. */
    public boolean synthetic = false;
    /** A made-up row that fills a gap between read rows; it has no cells to read. */
    public boolean extended = false;
    /** Set once every cell is in cellNodes. */
    protected boolean loaded = false;
    /** Merged ranges that cover this row. */
    public ArrayList anchors = new ArrayList();
    protected TreeMap cellNodes = new TreeMap();

    public RowData(SheetViewController sheet, int rowNum, float top, float bottom, float height,
            String label, boolean hidden, String path, int sheetId) {
        this.sheet = sheet;
        this.rowNum = rowNum;
        this.top = top;
        this.bottom = bottom;
        this.height = height;
        this.label = label;
        this.hidden = hidden;
        this.path = path;
        this.sheetId = sheetId;
    }

    public final void setBlock(SheetRowBlock block) {
        this.block = block;
    }

    public final float getTop() {
        return top;
    }

    public final float getBottom() {
        return bottom;
    }

    public final int getRowIndex() {
        return rowNum;
    }

    /**
     * Marks a made-up row as complete: its cells, if any, are given, and none are read.
     */
    public final void finish() {
        loaded = true;
    }

    public final boolean hasContent() {
        return !cellNodes.isEmpty();
    }

    public final void addCell(CellNode cell) {
        cellNodes.put(cell.getColumnIndex(), cell);
    }

    /**
     * Reads the c elements of the row. The base class reads them all at once, whatever maxCol
     * is; a row with no element, or outside a block, has nothing to read.
     */
    public boolean loadCells(int maxCol) {
        if (loaded) {
            return true;
        }
        if (sheetId < 0 || block == null) {
            if (block != null) {
                joinArrayGroups();
            }
            loaded = true;
            return true;
        }
        VTDNav nav = block.getVtdNav();
        if (nav == null) {
            return false;
        }
        synchronized (nav) {
            try {
                nav.recoverNode(sheetId);
                // the writer learns which cells are in the sheet, to edit them in place
                boolean register = block.getRowWriter().addRow(rowNum);
                if (nav.toElement(2, "c")) {
                    int col = 0;
                    do {
                        col = readCell(nav, col);
                        if (register) {
                            block.getRowWriter().addMergedIndex(rowNum, col);
                        }
                    } while (nav.toElement(4, "c"));
                    nav.toElement(1);
                }
                joinArrayGroups();
                loaded = true;
            } catch (NavException e) {
                e.printStackTrace();
            }
        }
        return loaded;
    }

    /**
     * A c element without r follows the previous cell. A shared formula that carries its range is
     * the master of its group and is registered with the sheet under its si.
     */
    private int readCell(VTDNav nav, int prevCol) throws NavException {
        Cell cell = new Cell();
        cell.row = rowNum;
        String ref = VtdUtil.getAttributeValue(nav, "r");
        cell.col = ref != null ? CellReference.parse(ref).column : prevCol + 1;
        String s = VtdUtil.getAttributeValue(nav, "s");
        cell.styleIndex = s != null ? CellParseUtils.parseIntOrMinusOne(s, -1) : -1;
        cell.type = CellParseUtils.parseCellType(VtdUtil.getAttributeValue(nav, "t"));
        if (nav.toElement(2, "f")) {
            String formula = VtdUtil.readText(nav);
            cell.setLink(formula != null ? formula : "");
            cell.formula.setFormulaType(VtdUtil.getAttributeValue(nav, "t"));
            cell.formula.sharedIndex = VtdUtil.getAttributeValue(nav, "si");
            cell.formula.setRef(VtdUtil.getAttributeValue(nav, "ref"));
            nav.toElement(1);
            if (cell.formula.sharedIndex != null && cell.formula.hasRef()) {
                block.setRenderer((int) cell.formula.parseSharedIndex(), cell.formula);
            } else if (cell.formula.getFormulaType() == FormulaType.ARRAY && cell.formula.hasRef()) {
                block.addArrayGroup(cell.formula);
            }
        }
        if (nav.toElement(2, "v")) {
            cell.text = VtdUtil.readText(nav);
            nav.toElement(1);
        } else if (nav.toElement(2, "is")) {
            RichText text = new RichText();
            text.parseText(nav);
            text.parseRuns(nav);
            cell.text = text.getValue();
            nav.toElement(1);
        } else if (cell.formula == null) {
            // a cell with a style and no value is blank, whatever its t says
            cell.type = 8;
        }
        addCell(cell);
        return cell.col;
    }

    /**
     * The cells of this row inside an array formula's range, beside its first cell, belong to the
     * group: each takes the group's formula and range, so the evaluator gives it its own element
     * of the result. A cell the writer left out (openpyxl writes the first cell alone) is made.
     */
    final void joinArrayGroups() {
        for (Iterator it = block.getArrayGroups().iterator(); it.hasNext(); ) {
            FormulaSerializer group = (FormulaSerializer) it.next();
            CellRangeAddress range = CellRangeAddress.valueOf(group.getRef());
            if (rowNum - 1 < range.getFirstRow() || rowNum - 1 > range.getLastRow()) {
                continue;
            }
            for (int col = range.getFirstColumn() + 1; col <= range.getLastColumn() + 1; col++) {
                CellNode cell = getCell(col);
                if (cell == null) {
                    Cell made = new Cell();
                    made.row = rowNum;
                    made.col = col;
                    made.styleIndex = -1;
                    addCell(made);
                    cell = made;
                }
                if (cell.getFormat() == null) {
                    cell.setLink(group.getFormula());
                    cell.getFormat().setFormulaType("array");
                    cell.getFormat().setRef(group.getRef());
                }
            }
        }
    }

    /**
     * An empty cell for an edit at a column that has none yet, with the edit applied.
     */
    CellNode createBlankCell(StyleEditRequest request) {
        Cell cell = new Cell();
        cell.row = request.rowIndex;
        cell.col = request.colIndex;
        cell.styleIndex = -1;
        cell.bind(this.sheet, request);
        return cell;
    }

    /**
     * Puts back a cell saved before an edit; null drops the cell the edit created.
     */
    public boolean replaceCell(int c, CellNode node) {
        if (node == null) {
            setCellText(null, c);
            this.cellNodes.remove(c);
            return true;
        }
        this.cellNodes.put(c, node);
        return true;
    }

    public final void setCellText(String text, int col) {
        CellNode cell = getCell(col);
        if (cell != null) {
            cell.setFormula(text);
        }
    }

    public final void matchRows(SheetViewController controller, RowMatchCallback callback) throws DocumentException {
        for (Iterator it = cellNodes.values().iterator(); it.hasNext(); ) {
            controller.checkModifiable();
            callback.onMatchRow((CellNode) it.next());
        }
    }

    /**
     * Applies the edit and queues it with the block for writing back; the cell as it was is kept
     * for undo.
     */
    @Override
    public boolean process(StyleEditRequest request) throws DocumentException {
        CellNode before = applyEdit(request);
        if (block != null) {
            block.attachRowUpdate(new PendingUpdate(request, this, request.colIndex, before));
        }
        return true;
    }

    /**
     * Returns a copy of the cell before the edit, or null when the edit created it.
     */
    public final CellNode applyEdit(StyleEditRequest request) {
        loadCells(request.colIndex);
        CellNode cell = getCell(request.colIndex);
        if (cell == null) {
            addCell(createBlankCell(request));
            return null;
        }
        CellNode before = cell.copy();
        cell.bind(this.sheet, request);
        return before;
    }

    @Override
    public final boolean containsPosition(float y) {
        return y >= top && y < bottom;
    }

    @Override
    public final float getHeight() {
        return height;
    }

    @Override
    public final float getLeft() {
        return top;
    }

    @Override
    public final float getRight() {
        return bottom;
    }

    @Override
    public final int getId() {
        return rowNum;
    }

    @Override
    public final boolean isFrozen() {
        return !anchors.isEmpty();
    }

    @Override
    public final boolean containsRow(int maxCol) {
        return loadCells(maxCol);
    }

    @Override
    public final boolean isVirtual() {
        return synthetic && !extended;
    }

    @Override
    public final boolean isHidden() {
        return hidden;
    }

    @Override
    public final boolean isBeforePosition(float y) {
        return y < top;
    }

    /**
     * The last cell at or before maxCol.
     */
    @Override
    public final CellNode getCellIn(SheetView view, int maxCol) {
        loadCells(maxCol);
        Map.Entry entry = cellNodes.floorEntry(maxCol);
        return entry != null ? (CellNode) entry.getValue() : null;
    }

    @Override
    public final CellNode getCell(int col) {
        return (CellNode) cellNodes.get(col);
    }

    /**
     * Columns from start to end that hold a cell, plus the nearest cell before start, whose text
     * may run on into the range.
     */
    @Override
    public final HashSet getMergedRows(int start, int end) {
        HashSet cols = new HashSet();
        if (start <= end) {
            cols.addAll(cellNodes.subMap(start, true, end, true).keySet());
        }
        Object before = cellNodes.lowerKey(start);
        if (before != null) {
            cols.add(before);
        }
        return cols;
    }

    /**
     * The row style, or -1 when the row has none.
     */
    @Override
    public final int getIndex() {
        return label != null ? CellParseUtils.parseIntOrMinusOne(label, -1) : -1;
    }
}
