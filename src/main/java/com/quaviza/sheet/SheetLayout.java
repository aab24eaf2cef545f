/*
 * Answers row geometry questions for one sheet. Rows recorded by the record reader live in a
 * SheetBuilder, and any row the builder does not hold is synthesized at the host's default row
 * height. addRowRecord fills the builder in row order and copies its last row id and bottom into
 * the inherited rowCount, lastRow and knownRowsHeight, which the fallback position math relies on.
 * Lookups by index or by vertical position ask the builder first and fall back to that arithmetic.
 */
package com.quaviza.sheet;

import com.quaviza.biff.chart.ChartFormatOptions;
import com.quaviza.biff.record.RowRangeSource;
import com.quaviza.biff.record.RowRecordListener;
import com.quaviza.sheet.update.ModificationProcessor;
import com.quaviza.sheet.update.StyleEditRequest;


import java.util.ArrayList;
import java.util.TreeMap;

public final class SheetLayout extends SheetRowProvider implements RowRecordListener, RowRangeSource, ModificationProcessor {

    /**
     * Row ids in the builder are 1-based, since addRowRecord shifts each incoming index by one.
     */
    SheetBuilder rowIndex = null;
    /**
     * Last 1-based row id passed to addRowRecord, used to detect gaps between records.
     */
    private int lastRow2 = 0;


    public SheetLayout(SheetViewController context, SheetView sv) {
        super(context, sv);

        rowIndex = new SheetBuilder(context, this);
        rowIndex.isBottomBlock = true;
    }

    @Override
    public final void visitRows(RowSectionVisitor callback) {
        rowIndex.iterateRows(0, callback);
    }

    @Override
    public final boolean applyToBlocks(MergeRegistry paintTask) {
        if (rowIndex != null) {
            rowIndex.acceptVisitor(paintTask);
        }
        return true;
    }

    @Override
    public final RowData getRow(@SuppressWarnings("ShadowedVariable") int rowIndex) {
        if (this.rowIndex != null) {
            RowData rd = this.rowIndex.getRowByRowId(rowIndex);
            if (rd != null) {
                return rd;
            }
        }

        // Row 0 or a negative index gets a zero-height synthetic row at top 0.
        if (rowIndex <= 0) {
            RowData rd = new SheetRow(host, rowIndex, 0, 0, 0, null, false, null);
            rd.synthetic = true;
            return rd;
        }

        float height = host.getDefaultRowHeight();
        float top;
        // Rows past the recorded ones stack below knownRowsHeight. Rows inside the recorded range
        // but absent from the builder are placed as if every row above had the default height.
        // Example: rowCount 10, knownRowsHeight 300 and height 20 put row 12 at 300 + 1 * 20 =
        // 320.
        if (rowIndex > rowCount) {
            top = knownRowsHeight + ((rowIndex - rowCount - 1) * height);

        } else {
            top = (rowIndex - 1) * height;
        }

        RowData rd = new SheetRow(host, rowIndex, top, top + height, height, null, false, null);
        rd.synthetic = true;
        return rd;
    }

    @Override
    public final void searchBlocks(SearchState criteria, SheetRenderer engine) {
        rowIndex.fillRows(criteria, engine);
        // complete is only ever set here, never cleared, and only when the builder reports the end
        // for these criteria.
        if (rowIndex.isAtEnd(criteria)) {
            criteria.complete = true;
        }
    }

    // ---------------- indexes ----------------
    @Override
    public final int getRowIndexByPos(float position) {
        // query the row index
        if (null != rowIndex) {
            // -1 means the builder has no row at that position, so the default-height estimate
            // below is used.
            int rowIndexRet = this.rowIndex.getRowByYAxis(position);
            if (-1 != rowIndexRet) {
                return rowIndexRet;
            }
        }

        double ret = 0.0D;
        // Example: knownRowsHeight 300, rowCount 10, default height 20 and position 350 give 10 +
        // ceil(50 / 20) = 13, matching row 13's span from 340 to 360 under getRow's formula.
        // Position 0 gives row 0.
        if (position > knownRowsHeight) {
            ret = rowCount + Math.ceil((position - knownRowsHeight) / host.getDefaultRowHeight());
        } else {
            ret = Math.ceil(position / host.getDefaultRowHeight());
        }

        return (int) ret;
    }

    @Override
    public final ArrayList getRowsInRange(float startY, float endY) {
        // Walks consecutive builder rows from the row at startY and stops at the first id the
        // builder lacks or past lastRow. Hidden rows are skipped, and the walk ends after the
        // first visible row whose bottom reaches endY, which is included.
        int i = rowIndex.getRowByYAxis(startY);
        ArrayList vector = new ArrayList();
        while (i <= lastRow) {
            RowData row = rowIndex.getRowByRowId(i);
            if (row == null) {
                break;
            }

            i++;
            if (!row.hidden) {
                vector.add(row);
                if (Float.compare(row.bottom, endY) >= 0) {
                    break;
                }
            }
        }
        return vector;
    }

    @Override
    public final ArrayList getRowsByPos(float startY, float endY, boolean skipEmpty) {
        // Both ends are row indexes from the builder, and every index between them, inclusive, is
        // fetched through getRowExtending. A hidden row is kept only when skipEmpty is false and
        // it has content.
        int sr = rowIndex.getRowByYAxis(startY);
        int end = rowIndex.getRowByYAxis(endY);

        ArrayList vector = new ArrayList();
        while (sr <= end) {
            RowData row = rowIndex.getRowExtending(sr);
            if (row != null && (!row.hidden || (!skipEmpty && row.hasContent()))) {
                vector.add(row);
            }
            sr++;
        }
        return vector;
    }

    @Override
    public final boolean visitRowsByPos(float y1, float y2, boolean hidden, RowSectionVisitor visitor) {
        // Rows missing from the builder are still visited, with default-height geometry computed
        // as in getRow. The method always returns true.
        int sr = rowIndex.getRowByYAxis(y1);
        int er = rowIndex.getRowByYAxis(y2);

        float rh = host.getDefaultRowHeight();
        while (sr <= er) {
            RowData row = rowIndex.getRowByRowId(sr);
            if (row == null) {
                float top;
                if (sr > rowCount) {
                    top = knownRowsHeight + ((sr - rowCount - 1) * rh);

                } else {
                    top = (sr - 1) * rh;
                }

                visitor.visitRow(sr, top, rh);
                sr++;
                continue;
            }

            if (!row.hidden || (!hidden && row.hasContent())) {
                visitor.visitRow(sr, row.getTop(), row.height);
            }
            sr++;
        }

        return true;
    }

    @Override
    public final void addRowRecord(int rowIndex, ChartFormatOptions rowRecord, TreeMap cellRows) {
        // Incoming indexes are 0-based and the builder's ids are 1-based.
        rowIndex++;

        // rows skipped since the last record are filled in first
        if (rowIndex > lastRow2 + 1) {
            // Example: lastRow2 3 and incoming index 6 become row 7, so rows 4 to 6 are filled
            // before row 7 is added. An index at or below lastRow2 adds its row without any
            // filling.
            this.rowIndex.fillEmptyRows(lastRow2 + 1, rowIndex - 1);
        }

        this.rowIndex.addRow(rowIndex, rowRecord, cellRows);

        lastRow2 = rowIndex;
        // The inherited counters are refreshed after every record, so the fallback arithmetic
        // starts below the last builder row.
        this.rowCount = this.rowIndex.lastRowId;
        this.lastRow = this.rowIndex.lastRowId;
        this.knownRowsHeight = this.rowIndex.bottom;
    }

    @Override
    public final boolean process(StyleEditRequest modification) {
        try {
            // lastRow grows to cover the edited row, so getRowsInRange can reach it. The row comes
            // from getRowExtending and the modification runs against it; any exception is printed
            // and reported as false.
            if (modification.rowIndex > lastRow) {
                this.lastRow = modification.rowIndex;
            }

            modification.processor = rowIndex.getRowExtending(modification.rowIndex);
            return modification.processModification();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
