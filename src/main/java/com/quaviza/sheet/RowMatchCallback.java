package com.quaviza.sheet;

/**
 * Receives the cells of a row one by one while a search walks it.
 */
public interface RowMatchCallback {
    void onMatchRow(CellNode cell);
}
