/*
 * A section of rows: position tests used by RowRangeList's binary search, height and edges, id and
 * index, frozen, virtual and hidden flags, and access to its cells and merged rows.
 */
package com.quaviza.sheet;

import java.util.HashSet;

public interface RowSection {
    boolean containsPosition(float x);

    float getHeight();

    float getLeft();

    float getRight();

    int getId();

    boolean isFrozen();

    boolean containsRow( int rowIndex);

    boolean isVirtual();

    boolean isHidden();

    boolean isBeforePosition(float x);

    CellNode getCellIn( SheetView sheet, int columnIndex);

    CellNode getCell(int columnIndex);

    HashSet getMergedRows(int startRow, int endRow);

    int getIndex();
}
