/*
 * Holds row sections in add order, along with a table from section id to list index. A section can
 * therefore be found by id, or by a position through binary search.
 */
package com.quaviza.sheet;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;

public final class RowRangeList implements Iterable<RowSection> {
    private ArrayList<RowSection> ranges = new ArrayList<RowSection>();

    /**
     * Maps a section id to its index in ranges; adding a second section with the same id points
     * the id at the newer one.
     */
    private SparseArray indexById = new SparseArray();

    @Override
    public final Iterator<RowSection> iterator() {
        return this.ranges.listIterator();
    }

    public final int indexOfPosition(float position) {
        int lo = 0, hi = this.ranges.size() - 1, mid;

        // The sections must be ordered so that isBeforePosition is true for all sections above the
        // one holding the position. The result is that section's id, or -1, which getById turns
        // into null.
        while (lo <= hi) {
            mid = lo + (hi - lo) / 2;
            RowSection range = ranges.get(mid);

            if (range.containsPosition(position)) {
                return range.getId();
            }

            if (range.isBeforePosition(position)) {
                hi = mid - 1;
            } else {
                lo = mid + 1;
            }
        }

        return -1;
    }

    public final void add(RowSection range) {
        ranges.add(range);

        int len = ranges.size();
        indexById.put(range.getId(), len - 1);
    }

    public final void clear() {
        ranges.clear();
        indexById.clear();
    }

    public final RowSection getById(int id) {
        if (id < 0) {
            return null;
        }

        Integer val = (Integer) indexById.get(id);
        if (val == null) {
            return null;
        }

        return ranges.get(val.intValue());
    }
}
