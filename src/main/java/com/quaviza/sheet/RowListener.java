/*
 * Called with the sheet once a row block holding a watched row is taken.
 */
package com.quaviza.sheet;

public interface RowListener {
    void onRowReady( SheetView sheet);
}
