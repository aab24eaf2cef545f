package com.quaviza.sheet;

/**
 * The side numbers CellBorders takes: getEdgeWidth, isDoubleEdge and applyEdge.
 */
final class BorderSide {
    static final int LEFT = 1;
    static final int RIGHT = 2;
    static final int TOP = 3;
    static final int BOTTOM = 4;
    static final int DIAGONAL = 5;

    private BorderSide() {
    }
}
