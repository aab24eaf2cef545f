/*
 * Decides whether a column span is accepted when a cell is looked up by position.
 */
package com.quaviza.sheet;

public interface CellFilter {
    boolean accept(ColumnSpan span);
}
