package com.quaviza.sheet;

/**
 * Visits rows in order, either as placed rows or as their number, top and height. Returning
 * false stops the walk.
 */
public interface RowSectionVisitor {
    default boolean visitRow(int row, float top, float height) {
        return true;
    }

    default boolean visitRow(RowSection row) {
        return true;
    }
}
