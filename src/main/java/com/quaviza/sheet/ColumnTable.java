/*
 * Lays out a sheet's columns along the x axis and maps between column numbers and x positions.
 * addColumns appends spans at the running right edge lastX, or resizes spans already defined and
 * moves every span after them; a column never defined gets a default-width span built on each
 * lookup and not stored. Lookups by x binary-search the stored spans and extrapolate past lastX
 * with the default width, and the range walks jump over the hidden ranges kept in hiddenColumns.
 * recycle clears all this state so the table can be filled again.
 */
package com.quaviza.sheet;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.quaviza.ooxml.common.CellInfo;

public class ColumnTable {
    /**
     * Maps the first column of each hidden range to its last column, one entry per hiding
     * addColumns call; a later range with the same first column replaces the earlier one.
     */
    private HashMap hiddenColumns = null;
    /**
     * Spans in the order they were appended; since each new span starts at lastX, their left edges
     * rise with list position, which the binary search in getColByX depends on.
     */
    private List columns = new ArrayList();
    /**
     * Maps a column number to its position in columns.
     */
    private HashMap columnIndex = new HashMap();
    SheetViewController context = null;
    /**
     * Right edge of the span appended last, which is where the next new column starts.
     */
    private volatile float lastX = 0.0f;
    /**
     * Column number of the span appended last, used to extrapolate columns past lastX.
     */
    private volatile int maxCol = 0;
    // Highest column number a worksheet can hold (column XFD)
    private static final int MAX_COLUMN = 16384;

    public ColumnTable(SheetViewController sheetViewController) {
        this.context = sheetViewController;
    }

    /**
     * Returns the last column of the hidden range containing i, or i itself when no recorded range
     * holds it; the range walks continue from the column after the returned one.
     */
    private int skipHidden(int i) {
        if (this.hiddenColumns == null || this.hiddenColumns.isEmpty()) {
            return i;
        }
        for (Map.Entry entry : (Iterable<Map.Entry>) this.hiddenColumns.entrySet()) {
            if (i >= ((Integer) entry.getKey()).intValue() && i <= ((Integer) entry.getValue()).intValue()) {
                return ((Integer) entry.getValue()).intValue();
            }
        }
        return i;
    }

    /**
     * Defines columns i..i2, clamped to 0..MAX_COLUMN. str2 of "1", "t" or "true" hides them. str3
     * of "0", "f" or "false" ignores str and uses the default width. Columns that are already
     * defined take the new definition, and the columns after them move to fit.
     */
    public final void addColumns(int i, int i2, String str, String str2, String str3, String str4) {
        boolean z;
        boolean z2 = false;
        StringBuilder append = new StringBuilder("addCol min:").append(i).append(" max:").append(i2).append(" sWidth:").append(str).append(" mLastX:").append(this.lastX);
        if (str2 == null || !(str2.equalsIgnoreCase("1") || str2.equalsIgnoreCase("t") || str2.equalsIgnoreCase("true"))) {
            z = false;
        } else {
            z = true;
        }
        if (str3 != null && (str3.equalsIgnoreCase("0") || str3.equalsIgnoreCase("f") || str3.equalsIgnoreCase("false"))) {
            z2 = false;
        } else {
            z2 = true;
        }
        float defaultColumnWidth = this.context.getDefaultColumnWidth();
        if (str != null && z2) {
            try {
                // A width of "10" gives 10 * 8.4 + 5 = 89; text that is not a number leaves the
                // default width in place.
                defaultColumnWidth = ((Float.valueOf(str).floatValue() * 8.4f) + 5.0f);
            } catch (NumberFormatException e) {
            }
        }
        if (z) {
            if (this.hiddenColumns == null) {
                this.hiddenColumns = new HashMap();
            }
            // Keyed by the unclamped first column, so skipHidden sees the range as the record gave
            // it.
            this.hiddenColumns.put(Integer.valueOf(i), Integer.valueOf(i2));
        }
        // Clamping keeps the loop within 0..MAX_COLUMN, so a huge or negative range cannot grow
        // the list without limit.
        int first = Math.max(i, 0);
        int last = Math.min(i2, MAX_COLUMN);
        for (int i3 = first; i3 <= last; i3++) {
            Integer known = (Integer) this.columnIndex.get(Integer.valueOf(i3));
            if (known != null) {
                // A column defined before (by an earlier record or as a default-width gap) takes
                // this definition, and the columns right of it move by the change in width.
                ColumnSpan old = (ColumnSpan) this.columns.get(known.intValue());
                // With an old width of 64 and a new width of 89 the shift is 25; hiding that
                // column instead gives 0 - 64 = -64.
                float shift = (z ? 0.0f : defaultColumnWidth) - (old.right - old.left);
                ColumnSpan columnSpan = new ColumnSpan(this, i3, old.left, old.right + shift, str4);
                columnSpan.width = defaultColumnWidth;
                columnSpan.hidden = z;
                this.columns.set(known.intValue(), columnSpan);
                // Every span after the replaced one moves by the same shift, so edges stay
                // contiguous.
                for (int k = known.intValue() + 1; k < this.columns.size(); k++) {
                    ColumnSpan next = (ColumnSpan) this.columns.get(k);
                    next.left += shift;
                    next.right += shift;
                }
                this.lastX += shift;
            } else {
                // A hidden column gets zero width, so its left and right edges are both lastX.
                float f = this.lastX + defaultColumnWidth;
                if (z) {
                    f = this.lastX;
                }
                ColumnSpan columnSpan = new ColumnSpan(this, i3, this.lastX, f, str4);
                columnSpan.width = defaultColumnWidth;
                columnSpan.hidden = z;
                this.columns.add(columnSpan);
                this.columnIndex.put(Integer.valueOf(i3), Integer.valueOf(this.columns.size() - 1));
                this.lastX = f;
                this.maxCol = i3;
            }
        }
    }

    /**
     * Each entry gives startColumn and startRow as the column range, value as the width text,
     * format as the hidden flag, type as the flag that keeps the width, and label as the style
     * text.
     */
    public final void addColumnList(ArrayList arrayList) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            CellInfo cellInfo = (CellInfo) it.next();
            addColumns(cellInfo.startColumn, cellInfo.startRow, cellInfo.value, cellInfo.format, cellInfo.type, cellInfo.label);
        }
    }

    /**
     * Extrapolates with the default width, counting columns from 1; with width 64, lastX 640 and
     * maxCol 10, x 700 gives (60 / 64) + 1 + 10 = 11.9, so column 11, and x 100 gives 100 / 64 + 1
     * = 2.56, so column 2. Negative x gives -1.
     */
    private int colFromX(float f) {
        if (f < 0.0f) {
            return -1;
        }
        if (f >= this.lastX) {
            return (int) (((f - this.lastX) / this.context.getDefaultColumnWidth()) + 1.0f + this.maxCol);
        }
        return (int) ((f / this.context.getDefaultColumnWidth()) + 1.0f);
    }

    /**
     * Finds the stored span whose left <= f < right; x left of the first span maps to the first
     * span's column. When no span holds f and f is at or past lastX, the column is extrapolated;
     * otherwise the result stays -1.
     */
    private int getColByX(float f) {
        if (this.columns != null && !this.columns.isEmpty()) {
            int size = this.columns.size() - 1;
            int i = 0;
            int i2 = -1;
            // Binary search over the known columns
            while (true) {
                if (i > size) {
                    break;
                }
                this.context.checkModifiable();
                int i3 = ((size - i) / 2) + i;
                ColumnSpan columnSpan = (ColumnSpan) this.columns.get(i3);
                if (f >= columnSpan.left && f < columnSpan.right) {
                    i2 = columnSpan.col;
                    break;
                }
                if (f < columnSpan.left) {
                    if (i3 == 0) {
                        i2 = columnSpan.col;
                        break;
                    }
                    size = i3 - 1;
                } else {
                    i = i3 + 1;
                }
            }
            if (-1 == i2 && f >= this.lastX) {
                i2 = colFromX(f);
                StringBuilder append = new StringBuilder("getColByXAxis, mMaxCol:").append(this.maxCol).append(" mLastX:").append(this.lastX).append(" SheetPrvd.mDefaultColWidth:").append(this.context.getDefaultColumnWidth());
            }
            return i2;
        }
        return colFromX(f);
    }

    /**
     * Past maxCol the span is placed after lastX; with maxCol 5, lastX 400 and width 64, column 8
     * starts at 400 + 2 * 64 = 528. At or below maxCol it starts at (i - 1) * width, so column 3
     * starts at 128.
     */
    private ColumnSpan createDefaultColumn(int i) {
        float defaultColumnWidth = this.context.getDefaultColumnWidth();
        float f = i > this.maxCol ? this.lastX + ((i - this.maxCol - 1) * defaultColumnWidth) : (i - 1) * defaultColumnWidth;
        return new ColumnSpan(this, i, f, f + defaultColumnWidth, null);
    }

    /**
     * Returns the stored span for column i, or a fresh default-width span when none is stored or
     * its list position is out of range; the fallback at the end means a span is returned in every
     * case.
     */
    private ColumnSpan getColumn(int i) {
        ColumnSpan columnSpan = null;
        if (!(this.columns == null || this.columnIndex == null)) {
            HashMap hashMap = this.columnIndex;
            try {
                Integer num = (Integer) hashMap.get(i);
                if (num != null) {
                    columnSpan = (ColumnSpan) this.columns.get(num.intValue());
                }
                if (columnSpan == null) {
                    columnSpan = createDefaultColumn(i);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                columnSpan = createDefaultColumn(i);
            }
        }
        return columnSpan == null ? createDefaultColumn(i) : columnSpan;
    }

    public final ColumnSpan columnAt(int i) {
        return getColumn(i);
    }

    /**
     * Spans from the left edge of column i to the right edge of column i2, under the keys "left"
     * and "right".
     */
    public final Bundle getColumnBounds(int i, int i2) {
        Bundle bundle = null;
        ColumnSpan column = getColumn(i);
        ColumnSpan column2 = getColumn(i2);
        if (column != null && column2 != null) {
            bundle = new Bundle();
            bundle.putFloat("left", column.left);
            bundle.putFloat("right", column2.right);
        }
        return bundle;
    }

    public final ColumnSpan getColumnAtX(float f) {
        return getColumn(getColByX(f));
    }

    /**
     * Walks the columns covering x from f to f2 and hands each visible one to the filter; a hidden
     * column jumps to the end of its range, so with 3..5 hidden the walk goes from 3 on to 6.
     * Reaching or passing the last column inside a hidden range ends the walk; the result is true
     * on every path.
     */
    public final boolean forEachColumn(float f, float f2, CellFilter cellFilter) {
        int colByX = getColByX(f);
        int colByX2 = getColByX(f2);
        int i = colByX;
        while (i <= colByX2) {
            ColumnSpan column = getColumn(i);
            if (column.hidden) {
                i = skipHidden(i);
                if (i >= colByX2) {
                    return true;
                }
            } else {
                cellFilter.accept(column);
            }
            i++;
        }
        return true;
    }

    /**
     * Same walk as forEachColumn, but collects the visible spans keyed by column number in
     * ascending order.
     */
    public final TreeMap getColumnsInRange(float f, float f2) {
        TreeMap treeMap = new TreeMap();
        int colByX = getColByX(f);
        int colByX2 = getColByX(f2);
        int i = colByX;
        while (i <= colByX2) {
            ColumnSpan column = getColumn(i);
            if (column.hidden) {
                i = skipHidden(i);
                if (i >= colByX2) {
                    break;
                }
            } else {
                treeMap.put(Integer.valueOf(i), column);
            }
            i++;
        }
        return treeMap;
    }

    /**
     * Resets lastX and maxCol along with the collections, since new spans are placed from lastX.
     */
    public final void recycle() {
        if (this.columns != null) {
            this.columns.clear();
        }
        if (this.columnIndex != null) {
            this.columnIndex.clear();
        }
        if (this.hiddenColumns != null) {
            this.hiddenColumns.clear();
        }
        this.lastX = 0.0f;
        this.maxCol = 0;
    }
}
