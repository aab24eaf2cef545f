/*
 * Keeps web links for cells in a concurrent map keyed by row and column. The map is filled from
 * pairs of cell reference and target and read back one cell at a time.
 */
package com.quaviza.sheet;

import android.text.TextUtils;

import com.quaviza.ooxml.common.CellReference;
import com.quaviza.ooxml.common.NameValuePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class HyperlinkCache {
    /**
     * Keys are row + "_" + column, and values are link strings.
     */
    private ConcurrentHashMap links;

    public final void loadLinks(ArrayList links) {
        NameValuePair entry = null;
        String ref = null;
        String url = null;

        for (Iterator iter = links.iterator(); iter.hasNext(); ) {
            entry = (NameValuePair) iter.next();
            ref = entry.name;
            url = entry.value;

            if (this.links == null) {
                this.links = new ConcurrentHashMap();
            }

            CellReference cell = CellReference.parse(ref);
            // A pair is kept only when its reference has a positive row and column and its target
            // is non-empty and starts with "http", which covers "https" too. A later pair for the
            // same cell replaces the earlier one.
            if (cell != null && cell.column > 0 && cell.row > 0 && !TextUtils.isEmpty(url)) {
                if (url.startsWith("http") || url.startsWith("https")) {
                    // Row 3 and column 2 give key "3_2", so getLink must be called with that same
                    // row and column.
                    this.links.put(cell.row + "_" + cell.column, url);
                }
            }
        }
    }

    public final String getLink(int rowId, int colIndex) {
        if (this.links != null && !this.links.isEmpty()) {
            return (String) this.links.get(rowId + "_" + colIndex);
        }

        return null;
    }

    /**
     * Clears the links but keeps the map for reuse.
     */
    public final void recycle() {
        if (this.links != null) {
            this.links.clear();
        }
    }

    public HyperlinkCache() {
        super();
        this.links = new ConcurrentHashMap();
    }
}
