/*
 * Records merged cell ranges parsed from range strings and finds the range that holds a given row
 * and column. It also tracks which rows have been marked processed. Each range becomes an
 * AnchorRect whose fields carry its row and column bounds and an add-order number, and every
 * lookup scans the list in add order.
 */
package com.quaviza.sheet;

import com.quaviza.ooxml.common.CellReference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MergeRegistry {
    /**
     * AnchorRect entries in add order; addRange does not filter duplicates, and containsRange lets
     * callers check first.
     */
    protected ArrayList ranges;
    /**
     * Rows marked by markProcessed; isProcessed is false for any row not in the set.
     */
    private Set processedRows;
    /**
     * Next add-order number; recycle does not reset it, so numbering continues after a clear.
     */
    protected int rangeCount;

    public final void forEachRange(RangeVisitor visitor) {
        if (this.ranges != null && !this.ranges.isEmpty()) {
            Iterator iter = this.ranges.iterator();
            for (int i = 0, length = this.ranges.size(); i < length; ++i) {
                AnchorRect range = (AnchorRect) iter.next();
                visitor.visitRange(range);
            }

        }
    }

    public final void addRange(String rangeRef) {
        if (rangeRef == null) {
            return;
        }

        // The string is split at the first colon; a string without one, or one that starts with a
        // colon, adds nothing.
        int sep = rangeRef.indexOf(":");
        if (sep > 0) {
            String startCell = rangeRef.substring(0, sep);
            String endCell = rangeRef.substring(sep + 1, rangeRef.length());

            CellReference start = CellReference.parse(startCell);
            CellReference end = CellReference.parse(endCell);

            // Both ends must parse with a positive row and column, otherwise nothing is added and
            // no number is used.
            if (start != null && start.column > 0 && start.row > 0) {
                if (end != null && end.column > 0 && end.row > 0) {
                    AnchorRect range = new AnchorRect(this, rangeRef);
                    // Rows go to startCellIndex and endCellIndex, and columns go to pageIndex and
                    // layerIndex. A start of row 2, column 1 and an end of row 4, column 3 give 2,
                    // 4, 1 and 3.
                    range.sheetIndex = this.rangeCount++;
                    range.endCellIndex = end.row;
                    range.startCellIndex = start.row;
                    range.layerIndex = end.column;
                    range.pageIndex = start.column;

                    this.ranges.add(range);
                }
            }
        }
    }

    public final AnchorRect findRange(int row, int col) {
        if (this.ranges != null && !this.ranges.isEmpty()) {
            Iterator iter = this.ranges.iterator();
            for (int i = 0, length = this.ranges.size(); i < length; ++i) {
                AnchorRect range = (AnchorRect) iter.next();


                // Bounds are inclusive. For the range above, row 3 column 2 and row 4 column 3
                // match but row 5 does not. A range whose start exceeds its end never matches, and
                // the first match in add order wins.
                boolean inRange = row >= range.startCellIndex
                        && row <= range.endCellIndex
                        && col >= range.pageIndex
                        && col <= range.layerIndex;

                if (inRange) {
                    return range;
                }
            }
        }

        return null;
    }

    public final boolean containsRange(String rangeRef) {
        if (this.ranges != null && !this.ranges.isEmpty()) {
            Iterator iter = this.ranges.iterator();
            for (int i = 0, length = this.ranges.size(); i < length; ++i) {
                AnchorRect range = (AnchorRect) iter.next();
                // Matches on the range's name ignoring case, not on its bounds.
                if (range.name.equalsIgnoreCase(rangeRef)) {
                    return true;
                }
            }
        }

        return false;
    }

    public final void clearProcessed() {
        if (this.processedRows != null) {
            this.processedRows.clear();
        }
    }

    public final boolean isProcessed(int row) {
        return this.processedRows == null ? false : this.processedRows.contains(row);
    }

    public final void markProcessed(int row) {
        if (this.processedRows == null) {
            this.processedRows = new HashSet();
        }

        this.getClass().getSimpleName();
        new StringBuilder("setMergeCellProcessed:").append(row);
        this.processedRows.add(row);
    }

    /**
     * Removes the ranges only; processed rows and the add-order number remain.
     */
    public final void recycle() {
        if (this.ranges != null) {
            this.ranges.clear();
        }
    }

    public final void addRanges(ArrayList rangeRefs) {
        String ref = null;
        Iterator iter = rangeRefs.iterator();

        for (int i = 0, length = rangeRefs.size(); i < length; ++i) {
            ref = (String) iter.next();
            // Each string goes through addRange, so strings that do not parse are skipped without
            // notice.
            this.addRange(ref);
        }
    }

    public MergeRegistry() {
        super();
        this.ranges = new ArrayList();
        this.processedRows = new HashSet();
        this.rangeCount = 0;
    }
}
