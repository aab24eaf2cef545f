/*
 * Represents a cell fill as a pattern name and an ARGB color, with a shallow clone and a
 * pattern-aware equality.
 */
package com.quaviza.sheet;

import android.text.TextUtils;

public final class CellFill implements Cloneable {
    public int color = 0;
    /**
     * Defaults to "none", the one pattern that equals ignores color for.
     */
    public String pattern = "none";

    public CellFill() {
    }

    public CellFill(String style) {
        pattern = style;
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * A null or empty pattern on either side is never equal, not even to the same object. Two
     * "none" fills are equal whatever their colors. Other fills need the same pattern, ignoring
     * case, and the same color.
     */
    @Override
    public final boolean equals(Object o) {
        if (o instanceof CellFill) {
            CellFill cf = (CellFill) o;
            if (!TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(cf.pattern)) {
                if (pattern.equalsIgnoreCase("none") && pattern.equalsIgnoreCase(cf.pattern)) {
                    return true;
                } else if (pattern.equalsIgnoreCase(cf.pattern) && cf.color == color) {
                    return true;
                }
            }
        }
        return false;
    }

}
