/*
 * Holds the hits for one search text as row and column points, plus a cursor into them. execSearch
 * moves the cursor by the steps counted in pendingSteps and reports the hit it lands on.
 */
package com.quaviza.sheet;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class SearchState {
    String key = null;
    /**
     * Hits in the order addPoints received them; x is the row and y the column.
     */
    private Vector pointers = new Vector();
    boolean complete = false;
    HashMap locations = new HashMap();
    int keyword = -1;
    private int cursor = 0;

    SearchTask request = null;
    SearchListener listener = null;
    int pendingSteps = 0;

    SearchState(String key) {
        this.key = key;
    }

    public final int getCellIndex(int row) {
        if (this.locations.containsKey(row)) {
            return (Integer) this.locations.get(row);
        }
        return -1;
    }

    /**
     * Every integer in the list becomes one point on the given row, appended after the existing
     * hits.
     */
    public final void addPoints(int row, ArrayList s) {
        Iterator it = s.iterator();
        while(it.hasNext()) {
            int i = (Integer) it.next();
            pointers.add(new Point(row, i));
        }
    }

    public final void execSearch(SearchTask task, SearchListener listener) {
        StringBuilder sb = new StringBuilder().append("exec search:").append(task.searchText);

        // With no hits the result is reported as not found, and pendingSteps is kept for a later
        // call.
        if (pointers.isEmpty()) {
            listener.onSearchResult(task, false, -1, -1, 0, pointers.size());
        } else {
            // wrap the cursor around the found positions in both directions
            int cursorX = (this.cursor + pendingSteps) % pointers.size();
            // Java's % keeps the sign: with 5 hits, cursor 0 and one step back, -1 % 5 is -1,
            // which becomes 4, the last hit. With cursor 4 and two steps forward, 6 % 5 gives 1.
            if (cursorX < 0) {
                cursorX += pointers.size();
            }

            // The steps are used up here, so the next call moves only by newly requested steps.
            pendingSteps = 0;
            Point p = (Point) pointers.get(cursorX);
            this.cursor = cursorX;
            listener.onSearchResult(task, true, p.x, p.y, this.cursor, pointers.size());
        }
    }
}
