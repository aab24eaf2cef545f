package com.quaviza.excel.model.cell;

import com.quaviza.biff.chart.ChartFormatOptions;
import com.quaviza.biff.model.CellContainer;
import com.quaviza.biff.record.RowRecordListener;
import com.quaviza.cell.edit.EditableCell;
import com.quaviza.excel.sax.SaxAttributes;
import com.quaviza.excel.xml.Document;
import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.RowData;
import com.quaviza.sheet.SheetLayout;
import com.quaviza.sheet.SheetViewController;
import com.quaviza.sheet.update.PendingUpdate;
import com.quaviza.sheet.update.PendingVisitor;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;

/**
 * The rows of a sheet substream: the ROW records and the cells, both keyed by 0-based row, the
 * cells of a row by 0-based column. The layout shares the cell maps, so cells edited in place are
 * written as edited; cells added by edits are put in by visit before writing. bind gives the
 * layout before attach or visit are used.
 */
public final class SheetDataBlock implements CellContainer, PendingVisitor {
    private TreeMap rowRecords = new TreeMap();
    private TreeMap rows = new TreeMap();
    private Document document;
    private SheetLayout layout;
    private SheetViewController controller;

    public SheetDataBlock(Document document) {
        this.document = document;
    }

    public final void addRow(ChartFormatOptions row) {
        this.rowRecords.put(Integer.valueOf(row.xPosition), row);
    }

    /**
     * The ROW record of a 0-based row, or null.
     */
    public final ChartFormatOptions getRow(int row) {
        return (ChartFormatOptions) this.rowRecords.get(Integer.valueOf(row));
    }

    private TreeMap cellsOf(int row) {
        TreeMap cells = (TreeMap) this.rows.get(Integer.valueOf(row));
        if (cells == null) {
            cells = new TreeMap();
            this.rows.put(Integer.valueOf(row), cells);
        }
        return cells;
    }

    @Override
    public final void add(CellNode cell) {
        EditableCell editable = (EditableCell) cell;
        cellsOf(editable.rowIndex).put(Integer.valueOf(editable.columnIndex), editable);
    }

    public final void bind(SheetViewController controller, SheetLayout layout) {
        this.controller = controller;
        this.layout = layout;
    }

    /**
     * Hands every row to the listener in row order, with its ROW record (null for a row that has
     * cells only) and its cells (null for a row without cells).
     */
    public final void attach(RowRecordListener listener) {
        TreeMap all = new TreeMap(this.rowRecords);
        Iterator it = this.rows.keySet().iterator();
        while (it.hasNext()) {
            Object row = it.next();
            if (!all.containsKey(row)) {
                all.put(row, null);
            }
        }
        it = all.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            int row = ((Integer) e.getKey()).intValue();
            listener.addRowRecord(row, (ChartFormatOptions) e.getValue(), (TreeMap) this.rows.get(e.getKey()));
        }
    }

    /**
     * Takes the edited cell as the layout now holds it; a removed cell is dropped.
     */
    @Override
    public final void visit(PendingUpdate update) {
        RowData row = this.layout.getRow(update.request.rowIndex);
        CellNode cell = row != null ? row.getCell(update.request.colIndex) : null;
        if (cell != null) {
            cellsOf(update.request.rowIndex - 1).put(Integer.valueOf(update.request.colIndex - 1), cell);
        } else if (this.rows.containsKey(Integer.valueOf(update.request.rowIndex - 1))) {
            cellsOf(update.request.rowIndex - 1).remove(Integer.valueOf(update.request.colIndex - 1));
        }
    }

    /**
     * The rows as XLSX row elements, each with its cells.
     */
    public final void writeSax(TransformerHandler handler) throws SAXException {
        TreeMap all = new TreeMap(this.rows);
        Iterator it = this.rowRecords.keySet().iterator();
        while (it.hasNext()) {
            Object row = it.next();
            if (!all.containsKey(row)) {
                all.put(row, null);
            }
        }
        it = all.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            int row = ((Integer) e.getKey()).intValue();
            ChartFormatOptions record = (ChartFormatOptions) this.rowRecords.get(e.getKey());
            SaxAttributes attrs = new SaxAttributes();
            attrs.addAttribute("r", String.valueOf(row + 1));
            TreeMap cells = (TreeMap) e.getValue();
            if (record != null) {
                int first = record.yPosition + 1;
                int last = record.width;
                // widened to the cells that edits put outside the ROW record's span
                if (cells != null && !cells.isEmpty()) {
                    first = Math.min(first, ((Integer) cells.firstKey()).intValue() + 1);
                    last = Math.max(last, ((Integer) cells.lastKey()).intValue() + 1);
                }
                if (last >= first) {
                    attrs.addAttribute("spans", first + ":" + last);
                }
                int style = record.autoScale ? this.document.toExternalXf(record.fillPattern) : -1;
                if (style >= 0) {
                    attrs.addAttribute("s", String.valueOf(style));
                    attrs.addAttribute("customFormat", "1");
                }
                // fUnsynced: the height was set rather than fitted to the content
                if (record.shadow) {
                    attrs.addAttribute("ht", String.valueOf(record.height / 20.0f));
                    attrs.addAttribute("customHeight", "1");
                }
                if (record.rounded) {
                    attrs.addAttribute("hidden", "1");
                }
            }
            handler.startElement("", "", "row", attrs);
            if (cells != null) {
                Iterator c = cells.values().iterator();
                while (c.hasNext()) {
                    ((EditableCell) c.next()).writeSax(handler);
                }
            }
            handler.endElement("", "", "row");
        }
    }
}
