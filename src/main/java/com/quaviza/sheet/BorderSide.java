package com.quaviza.sheet;

/**
 * The side numbers CellBorders takes: getEdgeWidth, isDoubleEdge and applyEdge.
 */
public final class BorderSide {
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
    public static final int DIAGONAL = 5;

    private BorderSide() {
    }
}
