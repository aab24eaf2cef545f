package com.quaviza.biff.model;

import com.quaviza.sheet.CellNode;

/**
 * Collects the cells read from a worksheet's cell records, such as the cells of one row.
 */
public interface CellContainer {

    void add(CellNode cell);
}
