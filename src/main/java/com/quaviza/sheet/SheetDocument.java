/*
 * Loads one sheet into row layout from one of three sources and answers layout, style, merge and
 * search queries for drawing. On SHEET_DATA, onParse picks the loader by mode: an XML tree of Row,
 * Cell and Data elements, a list of String arrays, or HTML tables of tr, th and td. Each row
 * becomes a list of Cell objects passed to RowPositioner.layoutRows, while CellStyleTable and
 * MergedCellSheet collect alignment styles and spans. The load state then becomes READY or FAILED
 * and the controller is told. One ReentrantLock is held during onParse and from onBeforeDraw to
 * onAfterDraw, so parsing and drawing do not overlap.
 */
package com.quaviza.sheet;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import com.quaviza.spreadsheet.adapter.FormulaSerializer;
import com.quaviza.render2.RenderTaskType;
import com.quaviza.style.ColumnFilters;
import com.quaviza.style.FilteredSheet;
import com.quaviza.sheet.update.StyleEditRequest;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public final class SheetDocument implements SheetView {
    private SheetViewController context;
    /**
     * Held for the whole of onParse and from onBeforeDraw to onAfterDraw. Because it is reentrant,
     * the thread holding it can take it again.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Volatile, so readers on other threads see the latest state written during parsing.
     */
    private volatile LoadState state = LoadState.INIT;
    private SheetRenderer owner;
    public String mName = null;
    /**
     * Selects the loader in onParse: MODE_XML, MODE_CSV, or any other value for HTML tables.
     */
    private int mode = SourceMode.MODE_AUTO;
    private Element tableRoot = null;
    private List rows = null;
    /**
     * Holds the focus, the selected cell and the scale lock. isEditable sets it up once the sheet
     * is READY.
     */
    private SheetViewState selection;
    private int index = -1;
    private String visibility = "visible";
    /**
     * Row positions by id and by y. layoutRows fills it, and the drawing and search queries read
     * it.
     */
    private RowPositioner sheetData = null;
    /**
     * Column geometry used by findCell, getColumn, getRowMap and getExtras.
     */
    private RowWriter drawer = null;
    /**
     * Merged ranges from th and td spans. While loading, findRange also steers the column
     * numbering of th cells.
     */
    private MergedCellSheet mergeTable = null;
    private CellStyleTable styles = null;

    /**
     * Created by INIT_FILTER_COLUMN and null before that.
     */
    private ColumnFilters filter;

    // column and row spans are clamped to the maxima used by HTML table processing
    private static final int MAX_COL_SPAN = 1000;
    private static final int MAX_ROW_SPAN = 65534;

    /**
     * Used with MODE_XML and the HTML mode, which both read tableRoot.
     */
    public SheetDocument(SheetViewController context, int mode, Element table) {
        this.context = null;
        this.context = context;
        this.mode = mode;
        this.tableRoot = table;
        this.sheetData = new RowPositioner(this.context);
        this.drawer = new RowWriter(this.context);
        this.mergeTable = new MergedCellSheet();
        this.styles = new CellStyleTable(this.context);
        this.selection = new SheetViewState(this);
    }

    /**
     * Only MODE_CSV reads rows. With any other mode tableRoot stays null, so the loader throws
     * inside onParse and the state becomes FAILED.
     */
    public SheetDocument(SheetViewController context, int mode, List rows) {
        this.context = null;
        this.context = context;
        this.mode = mode;
        this.rows = rows;
        this.sheetData = new RowPositioner(this.context);
        this.drawer = new RowWriter(this.context);
        this.mergeTable = new MergedCellSheet();
        this.styles = new CellStyleTable(this.context);
        this.selection = new SheetViewState(this);
    }

    public LoadState getLoadState() {
        return this.state;
    }

    public void setLoadState(LoadState state) {
        this.state = state;
    }

    public LoadStrategy getLoadStrategy() {
        return LoadStrategy.NORMAL;
    }

    public void setCallback(SheetRenderer callback) {
        this.owner = callback;
    }


    /**
     * Runs one task under the lock. Any exception is printed and sets FAILED, and finally always
     * releases the lock.
     */
    public void onParse(RenderTaskType type, Bundle bundle) {
        try {
            this.lock.lock();
            if (type == RenderTaskType.CLEANUP_SHEET) {
                ;
            } else if (type == RenderTaskType.SHEET_DATA) {
                boolean returnValue;
                if (mode == SourceMode.MODE_XML) {//moded 解析xml数据模式
                    Elements tables = this.tableRoot.getElementsByTag("table");
                    if (tables == null) {
                        returnValue = false;
                    } else {
                        // Row numbers run on across all tables, starting at 1. The labelled
                        // continue moves to the next table once a table's rows are used up.
                        int rowIndex = 0;
                        Iterator pointer = tables.iterator();

                        nextTable:
                        while (true) {
                            if (!pointer.hasNext()) {
                                returnValue = true;
                                break;
                            }

                            Element table = (Element) pointer.next();
                            Elements nodeRows = table.getElementsByTag("Row");
                            if (nodeRows != null) {
                                Iterator rowIterator = nodeRows.iterator();

                                while (true) {
                                    Element rowCells;
                                    do {
                                        if (!rowIterator.hasNext()) {
                                            continue nextTable;
                                        }
                                        rowCells = (Element) rowIterator.next();
                                    } while (rowCells == null);

                                    // Null rows were skipped above without taking a number.
                                    ++rowIndex;
                                    ArrayList row = new ArrayList();
                                    Elements cells = rowCells.getElementsByTag("Cell");
                                    // Columns restart at 1 for each row.
                                    int cellIndex = 0;
                                    Iterator cellIterator = cells.iterator();

                                    while (cellIterator.hasNext()) {
                                        Element node = (Element) cellIterator.next();
                                        if (node != null) {
                                            ++cellIndex;

                                            Cell currentCell = new Cell();
                                            currentCell.row = rowIndex;
                                            currentCell.col = cellIndex;
                                            currentCell.type = 5;
                                            Elements dataList = node.getElementsByTag("Data");
                                            Iterator dataIterator = dataList.iterator();
                                            // Only the first Data element's text is taken; a Cell
                                            // element without Data leaves the text as Cell sets it
                                            // by default.
                                            if (dataIterator.hasNext()) {
                                                Element data = (Element) dataIterator.next();
                                                currentCell.text = data.text();
                                            }

                                            // Passing null gives style 0, so every XML cell shares
                                            // the default style.
                                            currentCell.styleIndex = this.styles.addAlignmentStyle(null);
                                            row.add(currentCell);

                                            StringBuilder message = (new StringBuilder()).append("th ...");
                                            String content = node.text();
                                            message.append(content);
                                        }
                                    }

                                    // Each row is laid out as soon as it is built, even when it
                                    // has no cells.
                                    this.sheetData.layoutRows(rowIndex, row);
                                }
                            }
                        }
                    }
                } else if (mode == SourceMode.MODE_CSV) {//moded 解析csv文件数据模式
                    returnValue = this.loadFromRows();
                } else { //通常解析模式
                    returnValue = this.loadFromTable();
                }

                // The XML branch reports success even when no Row was found, while the other two
                // loaders need at least one row.
                if (returnValue) {
                    state = LoadState.READY;
                } else {
                    state = LoadState.FAILED;
                }

                // Reached only when loading did not throw; an exception skips this notification.
                context.onModificationPushed(this);
            } else if (type == RenderTaskType.CLEANUP_EXPIRED_BLOCK) {
                // A cancelled sheet throws here, and the catch below turns CANCEL into FAILED.
                if (this.state == LoadState.CANCEL) {
                    throw new DocumentException(ErrorCode.INVALID_ARGUMENT, "");
                }
            } else if (type == RenderTaskType.INIT_FILTER_COLUMN) {
                if (filter == null) {
                    filter = new ColumnFilters();
                }
                // Applies the filter at the focused cell of the current selection.
                this.filter.applyFilter(this.context, this, this.selection.getFocusRow(), this.selection.getFocusCol());
            } else if (type == RenderTaskType.APPLY_FILTER) {
                // The host's choice for a filter that 308 set up: a filtered view over this sheet
                // lays out the rows it keeps and is shown instead.
                new FilteredSheet(this.context, this, this.filter).onParse(type, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.state = LoadState.FAILED;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Reports the sheet as failed with CORRUPT_STREAM, then asks the host to redraw.
     */
    public void invalidate() {
        context.onModificationFailed(this, ErrorCode.CORRUPT_STREAM);
        context.notifyHostRefresh();
    }

    /**
     * Each String array is one row and each string one cell, both numbered from 1. An empty array
     * still yields a row with no cells.
     */
    private boolean loadFromRows() {
        if (this.rows == null) {
            return false;
        }

        int rowIndex = 0;
        ArrayList rowCells;
        // layoutRows sits in the update clause, so it runs after each row's cells are built.
        for (Iterator pointer = this.rows.iterator(); pointer.hasNext(); this.sheetData.layoutRows(rowIndex, rowCells)) {
            String[] tr = (String[]) pointer.next();
            ++rowIndex;
            rowCells = new ArrayList();
            int cellIndex = 0;

            String[] pointer2 = tr;
            int column = tr.length;

            for (int tdIndex = 0; tdIndex < column; ++tdIndex) {
                String td = pointer2[tdIndex];
                ++cellIndex;

                Cell cell = new Cell();
                cell.row = rowIndex;
                cell.col = cellIndex;
                cell.type = 5;
                cell.text = td;
                cell.styleIndex = this.styles.addAlignmentStyle((Element) null);
                rowCells.add(cell);
            }
        }

        // True once at least one array was read.
        return rowIndex > 0;
    }


    /**
     * Reads every tr of every table in order, numbering rows from 1 across tables. Within a row,
     * all th cells are placed before any td cell and share one column counter, so td cells follow
     * the last th whatever their order in the markup.
     */
    private boolean loadFromTable() {
        Elements tables = this.tableRoot.getElementsByTag("table");
        if (tables == null) return false;

        int rowIndex = 0;

        for (Element table : (Iterable<Element>) tables) {
            Elements nodeRows = table.getElementsByTag("tr");
            if (nodeRows == null) {
                continue;
            }

            for (Element tr : (Iterable<Element>) nodeRows) {
                if (tr == null) {
                    continue;
                }

                ++rowIndex;
                ArrayList row = new ArrayList();
                int columnIndex = 0;

                for (Element th : (Iterable<Element>) tr.getElementsByTag("th")) {
                    if (th == null) {
                        continue;
                    }
                    // A span that fails to parse throws into the catch below after the cell was
                    // added and its column taken, so that cell keeps no merge.
                    try {
                        // skip columns already covered by a merged range from an earlier row
                        do {
                            ++columnIndex;
                        } while (this.mergeTable.findRange(rowIndex, columnIndex) != null);

                        Cell cell = new Cell();
                        cell.row = rowIndex;
                        cell.col = columnIndex;
                        cell.type = 5;
                        cell.text = th.text();
                        cell.styleIndex = this.styles.addAlignmentStyle(th);
                        row.add(cell);
                        String colSpan = th.attr("colSpan");
                        String rowSpan = th.attr("rowSpan");
                        // A th may span both rows and columns. lastColumn and lastRow are the
                        // inclusive ends of the merge.
                        if (!TextUtils.isEmpty(colSpan) || !TextUtils.isEmpty(rowSpan)) {
                            int colSpanValue;
                            int lastColumn;
                            // Spans are capped, and values of 0 or less count as 1. For example,
                            // colSpan 3 at column 2 gives lastColumn 4.
                            if (!TextUtils.isEmpty(colSpan) && (colSpanValue = Math.min(Integer.valueOf(colSpan), MAX_COL_SPAN)) > 0) {
                                new StringBuilder("iSpan:").append(colSpanValue);
                                lastColumn = colSpanValue + columnIndex - 1;
                            } else {
                                lastColumn = columnIndex;
                            }

                            int rowSpanValue;
                            int lastRow;
                            // For example, rowSpan 70000 at row 5 is capped to 65534, so lastRow
                            // is 65538.
                            if (!TextUtils.isEmpty(rowSpan) && (rowSpanValue = Math.min(Integer.valueOf(rowSpan), MAX_ROW_SPAN)) > 0) {
                                new StringBuilder("iSpan:").append(rowSpanValue);
                                lastRow = rowSpanValue + rowIndex - 1;
                            } else {
                                lastRow = rowIndex;
                            }

                            // The merge is recorded so the skip loop in later rows steps past its
                            // columns. Moving columnIndex to lastColumn makes the next cell start
                            // just after the span.
                            this.mergeTable.addMerge(rowIndex, columnIndex, lastRow, lastColumn);
                            columnIndex = lastColumn;
                        }

                        StringBuilder message = (new StringBuilder()).append("th ...");
                        String text = th.text();
                        message.append(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // td cells honour only colSpan. Unlike th cells, they do not step past columns
                // covered by merges from earlier rows.
                for (Element td : (Iterable<Element>) tr.getElementsByTag("td")) {
                    if (td == null) {
                        continue;
                    }

                    // The column is taken before the try, so a cell whose span fails to parse
                    // still keeps its cell and one column.
                    ++columnIndex;
                    try {
                        Cell cell = new Cell();
                        cell.row = rowIndex;
                        cell.col = columnIndex;
                        cell.type = 5;
                        cell.text = td.text();
                        cell.styleIndex = this.styles.addAlignmentStyle(td);
                        row.add(cell);
                        String colSpan = td.attr("colSpan");
                        if (!TextUtils.isEmpty(colSpan)) {
                            // For example, colSpan 2 at column 3 merges columns 3 and 4 of this
                            // row, and the next cell goes to column 5.
                            int colSpanValue = Math.min(Integer.valueOf(colSpan), MAX_COL_SPAN);
                            if (colSpanValue > 0) {
                                new StringBuilder("iSpan:").append(colSpanValue);
                                int lastColumn = colSpanValue + columnIndex - 1;
                                this.mergeTable.addMerge(rowIndex, columnIndex, rowIndex, lastColumn);
                                columnIndex = lastColumn;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new StringBuilder("td ...").append(td.text());
                }

                this.sheetData.layoutRows(rowIndex, row);
            }
        }

        // True once at least one tr was read.
        return rowIndex > 0;
    }

    public boolean findCell(float x, float y, CellFilter callback) {
        return this.drawer.forEachColumn(x, y, callback);
    }

    public ColumnSpan getColumnAt(float y) {
        return this.drawer.getColumnAtX(y);
    }

    /**
     * Maps both y bounds to row ids and collects getRowExtending for every id between them,
     * inclusive. If rowEnd maps to a lower id than rowStart, the list is empty.
     */
    public ArrayList getCellsInRangeFiltered(float rowStart, float rowEnd, boolean includeMerged) {
        RowPositioner positioner = this.sheetData;
        int row = positioner.rowCache.getRowByYAxis(rowStart);
        int lastRow = positioner.rowCache.getRowByYAxis(rowEnd);
        ArrayList result = new ArrayList();
        for (; row <= lastRow; row++) {
            result.add(positioner.rowCache.getRowExtending(row));
        }
        return result;
    }

    /**
     * Visits every row id from the one at rowStart to the one at rowEnd. Laid-out rows report
     * their own getLeft and getHeight, hidden rows are skipped, and the result is always true.
     */
    public boolean tryRead(float rowStart, float rowEnd, boolean viewport, RowSectionVisitor callback) {
        RowPositioner positioner = this.sheetData;
        int row = positioner.rowCache.getRowByYAxis(rowStart);
        int lastRow = positioner.rowCache.getRowByYAxis(rowEnd);
        float rowHeight = positioner.sheet.getDefaultRowHeight();
        for (; row <= lastRow; row++) {
            RowSection section = positioner.rowCache.getRowByRowId(row);
            // For example, with a default height of 20, lastRow 10 and startOffset 300, missing
            // row 12 is placed at 300 + 1 × 20 = 320, and missing row 3 at (3 − 1) × 20 = 40.
            if (section == null) {
                // rows without data get the default height, placed after the last laid-out row
                callback.visitRow(row, row > positioner.lastRow ? positioner.startOffset + (row - positioner.lastRow - 1) * rowHeight : (row - 1) * rowHeight, rowHeight);
            } else if (!section.isHidden()) {
                callback.visitRow(row, section.getLeft(), section.getHeight());
            }
        }
        return true;
    }

    /**
     * Walks forward from the row at rowStart but not past lastRow, and stops at the first row id
     * that has no data.
     */
    public ArrayList getCellsInRange(float rowStart, float rowEnd) {
        RowPositioner positioner = this.sheetData;
        int row = positioner.rowCache.getRowByYAxis(rowStart);
        ArrayList result = new ArrayList();
        while (row <= positioner.lastRow) {
            RowData rowData = positioner.rowCache.getRowByRowId(row);
            if (rowData == null) {
                break;
            }
            row++;
            // Hidden rows still advance the walk but are left out of the result.
            if (rowData.hidden) {
                continue;
            }
            result.add(rowData);
            // The first row whose bottom reaches rowEnd is included and ends the walk. For
            // example, with rows ending at 20, 40 and 60, a rowStart of 0 and a rowEnd of 35, the
            // rows ending at 20 and 40 are returned.
            if (Float.compare(rowData.bottom, rowEnd) >= 0) {
                break;
            }
        }
        return result;
    }

    public int columnAt(float y) {
        return this.sheetData.getRowAt(y);
    }

    public TreeMap getRowMap(float top, float bottom) {
        return this.drawer.getColumnsInRange(top, bottom);
    }

    /**
     * Clears only the marks of merge ranges already drawn. Rows, ranges and styles stay.
     */
    public void reset() {
        if (this.mergeTable != null) {
            this.mergeTable.clearProcessed();
        }

    }

    /**
     * Takes an index handed out by addAlignmentStyle, where 0 is the default style.
     */
    public CellStyle getCellStyle(int cellTextIndex) {
        return this.styles == null ? null : this.styles.getCellStyle(cellTextIndex);
    }

    public AnchorRect findRange(int column, int row) {
        return this.mergeTable != null ? this.mergeTable.findRange(column, row) : null;
    }

    /**
     * False when there is no merge table. Otherwise it tells whether that position carries a drawn
     * mark, which reset clears.
     */
    public boolean isProcessed(int position) {
        if (this.mergeTable != null) {
            return this.mergeTable.isProcessed(position);
        }

        return false;
    }

    public Bundle getExtras(int xIndex, int yIndex) {
        return this.drawer.getColumnBounds(xIndex, yIndex);
    }

    public SheetSettings getDocument() {
        return this.styles;
    }

    public ColumnFilters getColumnFilters() {
        return this.filter;
    }

    /**
     * Must be paired with onAfterDraw on the same thread, because ReentrantLock.unlock throws when
     * the caller does not hold the lock. While the lock is held, onParse waits.
     */
    public void onBeforeDraw() {
        this.lock.lock();
    }

    public void onAfterDraw() {
        this.lock.unlock();
    }

    public FormulaSerializer getSharedFormula(int sharedIndex) {
       return null;
    }

    public final String getCellRef(int row, int column) {
        return null;
    }

    public final RowSection getRowSection(int rowIndex) {
        return this.sheetData != null ? this.sheetData.getRow(rowIndex) : null;
    }

    /**
     * Only stores the index, which getSheetIndex returns. It is -1 until set.
     */
    public final void setSheetIndex(int index) {
        this.index = index;
    }

    public final int getSheetIndex() {
        return this.index;
    }

    /**
     * Always 0, unlike getMaxRow, which reports the last laid-out row id.
     */
    public final int getRowCount() {
        return 0;
    }

    public final String getName() {
        return this.mName;
    }

    public final String getDescription() {
        return "A1";
    }

    public final String getSheetName(int rowIndex) {
        return null;
    }

    /**
     * Always returns "visible", because the field is never reassigned.
     */
    public final String getTitle() {
        return this.visibility;
    }

    /**
     * Walks the row cache from index 0, handing each row to the callback.
     */
    public final void setReader(RowSectionVisitor callback) {
        this.sheetData.rowCache.iterateRows(0, callback);
    }

    public final SheetViewState getLayout() {
        return this.selection;
    }

    public final ColumnSpan getColumn(int index) {
        return this.drawer != null ? this.drawer.columnAt(index) : null;
    }

    /**
     * Fills the search state's hits from the row cache through the renderer. Once the cache
     * reports the end, it marks the state complete, and from then on SearchCache.search answers
     * directly through execSearch.
     */
    public final void setRenderOptions(SearchState task) {
        if (this.sheetData != null) {
            SheetRenderer renderer = this.owner;
            this.sheetData.rowCache.fillRows(task, renderer);
            if (this.sheetData.rowCache.isAtEnd(task)) {
                task.complete = true;
            }
        }
    }

    public final SpannableStringBuilder buildText(CellNode cell, CellStyle style) {
        return null;
    }

    public final boolean hasCell(StyleEditRequest request) {
        return false;
    }

    /**
     * Returns the last laid-out row id, or 0 when there is no positioner.
     */
    public final int getMaxRow() {
        return this.sheetData == null ? 0 : this.sheetData.lastRow;
    }

    /**
     * Returns the positioner's startOffset, the same offset tryRead uses to place rows past
     * lastRow.
     */
    public final float getScale() {
        return this.sheetData == null ? 0.0F : this.sheetData.startOffset;
    }

    public final Bitmap getPreview() {
        return null;
    }

    /**
     * Returns false until the sheet is READY. The first call after that puts the view at (0, 0),
     * selects cell (1, 1), sets the selection rectangle from column 1's left and right and row 1's
     * getLeft and getRight, and locks the scale, so later calls return true at once.
     */
    public boolean isEditable() {
        try {
            if (this.state != LoadState.READY) {
                return false;
            }

            if (this.selection.isScaleLocked()) {
                return true;
            }

            this.selection.setUserLeftTopPoint(0, 0);

            RowSection rowDataSection  = this.getRowSection(1);
            ColumnSpan rowFrameSection = this.getColumn(1);
            this.selection.setSelectCell(1, 1);
            // The rectangle is set only when both column 1 and row 1 have layout; the cell is
            // selected either way.
            if (rowDataSection != null && rowFrameSection != null) {
                RectF rectF = new RectF(rowFrameSection.left, rowDataSection.getLeft(), rowFrameSection.right, rowDataSection.getRight());
                this.selection.setSelectRect(rectF);
            }
            this.selection.lockScale(true);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void close() {

    }
}
