/*
 * Told when to scroll to a row and when a sheet view is ready.
 */
package com.quaviza.sheet;

public interface ViewCallback {
    void onScrollTo(final int row);

    void onViewReady( SheetView view);
}
