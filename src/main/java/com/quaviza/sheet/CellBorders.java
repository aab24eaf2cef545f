/*
 * Holds up to five BorderEdge objects for a cell, one each for left, right, top, bottom and
 * diagonal, plus the diagonalUp and diagonalDown strings. Callers pick an edge by a BorderSide
 * constant. setEdge creates or updates that edge, and getEdgeWidth, isDoubleEdge and applyEdge
 * read or draw it. Those readers treat a missing edge as width 0, not double, or not applied.
 * clone copies each edge so a copy can be changed on its own, and equals compares edges by style
 * and color.
 */
package com.quaviza.sheet;

import android.graphics.Paint;
import android.text.TextUtils;

public final class CellBorders implements Cloneable {
    /**
     * A null edge means that side has no border.
     */
    public BorderEdge left = null, right = null, top = null, bottom = null, diagonal = null;
    /**
     * Compared by value in equals; clone shares them, which is harmless because Strings are
     * immutable.
     */
    public String diagonalUp, diagonalDown;

    @Override
    public final Object clone() {
        CellBorders b;
        try {
            b = (CellBorders) super.clone();
            // Each edge is copied so that setEdge on the clone updates its own BorderEdge objects
            // instead of the original's through BorderEdge.set.
            b.left = left == null ? null : (BorderEdge) left.clone();
            b.top = top == null ? null : (BorderEdge) top.clone();
            b.right = right == null ? null : (BorderEdge) right.clone();
            b.bottom = bottom == null ? null : (BorderEdge) bottom.clone();
            b.diagonal = diagonal == null ? null : (BorderEdge) diagonal.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            b = null;
        }
        return b;
    }


    /**
     * Creates or updates the edge chosen by type: 1 left, 2 right, 3 top, 4 bottom, 5 diagonal.
     * If style is empty and argb is 0, nothing changes and the result is false.
     */
    public final boolean setEdge(int type, String style, int argb) {
        if (TextUtils.isEmpty(style) && argb == 0) {
            return false;
        }
        // Stays true for all five known sides and is cleared only by the default branch. An
        // existing edge keeps whichever of style or color is empty or 0. A missing edge is created
        // with thin as the default style, so setEdge(BorderSide.TOP, null, 0xFF000000) on a cell
        // with no top edge adds a thin black top edge.
        boolean set = true;
        switch (type) {
            case BorderSide.LEFT:
                if (left != null) {
                    left.set(style, argb);
                } else {
                    left = new BorderEdge(style, argb);
                }
                break;
            case BorderSide.RIGHT:
                if (right != null) {
                    right.set(style, argb);
                } else {
                    right = new BorderEdge(style, argb);
                }
                break;
            case BorderSide.TOP:
                if (top != null) {
                    top.set(style, argb);
                } else {
                    top = new BorderEdge(style, argb);
                }
                set = true;
                break;
            case BorderSide.BOTTOM:
                if (bottom != null) {
                    bottom.set(style, argb);
                } else {
                    bottom = new BorderEdge(style, argb);
                }
                break;
            case BorderSide.DIAGONAL:
                if (diagonal != null) {
                    diagonal.set(style, argb);
                } else {
                    diagonal = new BorderEdge(style, argb);
                }
                break;
            default:
                set = false;
        }
        return set;
    }


    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof CellBorders)) return false;
        CellBorders o2 = (CellBorders) o;
        boolean same = left == null ? o2.left == null : left.isSameAs(o2.left);
        if (!same) return same;

        same = top == null ? o2.top == null : top.isSameAs(o2.top);
        if (!same) return same;

        same = right == null ? o2.right == null : right.isSameAs(o2.right);
        if (!same) return same;

        same = bottom == null ? o2.bottom == null : bottom.isSameAs(o2.bottom);
        if (!same) return same;

        same = diagonal == null ? o2.diagonal == null : diagonal.isSameAs(o2.diagonal);
        if (!same) return same;

        same = diagonalUp == null ? o2.diagonalUp == null : diagonalUp.equals(o2.diagonalUp);
        if (!same) return same;

        same = diagonalDown == null ? o2.diagonalDown == null : diagonalDown.equals(o2.diagonalDown);
        return same;
    }


    /**
     * Returns 0 when the edge is missing or the type is unknown; a thick left edge gives 3.
     */
    public final float getEdgeWidth(int type) {
        float width = 0;
        switch (type) {
            case BorderSide.LEFT:
                if (left != null) {
                    width = left.getWidth();
                }
                break;
            case BorderSide.RIGHT:
                if (right != null) {
                    width = right.getWidth();
                }
                break;
            case BorderSide.TOP:
                if (top != null) {
                    width = top.getWidth();
                }
                break;
            case BorderSide.BOTTOM:
                if (bottom != null) {
                    width = bottom.getWidth();
                }
                break;
            case BorderSide.DIAGONAL:
                if (diagonal != null) {
                    width = diagonal.getWidth();
                }
                break;
        }
        return width;
    }


    /**
     * isDouble becomes true only once BorderEdge.applyTo has run on a style-6 edge, so applyEdge
     * must be called for that side before this can report true.
     */
    public final boolean isDoubleEdge(int type) {
        boolean b = false;
        switch (type) {
            case BorderSide.LEFT:
                if (left != null) {
                    b = left.isDouble;
                }
                break;
            case BorderSide.RIGHT:
                if (right != null) {
                    b = right.isDouble;
                }
                break;
            case BorderSide.TOP:
                if (top != null) {
                    b = top.isDouble;
                }
                break;
            case BorderSide.BOTTOM:
                if (bottom != null) {
                    b = bottom.isDouble;
                }
                break;
            case BorderSide.DIAGONAL:
                if (diagonal != null) {
                    b = diagonal.isDouble;
                }
        }

        return b;
    }


    /**
     * Returns false and leaves the paint untouched when the edge is missing or the type is
     * unknown; on true the paint has been set up by BorderEdge.applyTo.
     */
    public final boolean applyEdge(int type, Paint paint) {
        boolean applied = true;
        switch (type) {
            case BorderSide.LEFT:
                if (left != null) {
                    left.applyTo(paint);
                } else {
                    applied = false;
                }
                break;
            case BorderSide.RIGHT:
                if (right != null) {
                    right.applyTo(paint);
                } else {
                    applied = false;
                }
                break;
            case BorderSide.TOP:
                if (top != null) {
                    top.applyTo(paint);
                } else {
                    applied = false;
                }
                break;
            case BorderSide.BOTTOM:
                if (bottom != null) {
                    bottom.applyTo(paint);
                } else {
                    applied = false;
                }
                break;
            case BorderSide.DIAGONAL:
                if (diagonal != null) {
                    diagonal.applyTo(paint);
                } else {
                    applied = false;
                }
                break;

            default:
                applied = false;
        }

        return applied;
    }
}
