/*
 * Models one border edge of a cell as an integer style code (0 none through 13 slantDashDot) plus
 * an ARGB color. parseStyle turns style names into codes and getTypeString turns codes back into
 * names. getWidth gives the stroke width for layout, and applyTo sets an android Paint's color,
 * width and dash pattern for drawing. applyTo also sets isDouble for style 6, so isDouble is only
 * meaningful after applyTo has run on this edge.
 */
package com.quaviza.sheet;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextUtils;

public final class BorderEdge implements Cloneable {
    /**
     * A color of 0 means no color: applyTo then keeps the paint's current color, and set ignores
     * an argb of 0.
     */
    public int color = 0;
    public int style = 0;
    /**
     * Only applyTo sets this, to true for style 6; nothing in this class sets it back to false.
     */
    public boolean isDouble = false;

    public BorderEdge() {
    }

    /**
     * Uses style 2 (medium), so getWidth returns 2 for edges built this way.
     */
    public BorderEdge(int c) {
        style = 2;//  medium
        color = c;
    }

    public BorderEdge(String style, int color) {
        // A null or empty style gives thin (1), the same result parseStyle gives for empty input.
        this.style = TextUtils.isEmpty(style) ? 1 : parseStyle(style);
        this.color = color;
    }

    /**
     * Partial update: an empty style keeps the current style and argb 0 keeps the current color,
     * so set("", 0xFFFF0000) changes only the color.
     */
    public final void set(String style, int argb) {
        if (!TextUtils.isEmpty(style)) {
            this.style = parseStyle(style);
        }
        if (argb != 0) {
            color = argb;
        }
    }


    /**
     * A shallow copy is enough because every field is a primitive; the class implements Cloneable,
     * so the null return is not reached.
     */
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
     * Compares color and style only, so isDouble is ignored; otherEdge must be non-null.
     */
    public final boolean isSameAs(BorderEdge otherEdge) {
        return color == otherEdge.color && style == otherEdge.style;
    }

    /**
     * Medium, the medium dash styles and slantDashDot give 2 and thick gives 3, matching the
     * stroke widths applyTo sets; thin, hair, dashed, dotted, double, dashDot, dashDotDot and
     * unknown codes give 0.
     */
    public final float getWidth() {
        float width = 0;
        switch (style) {
            case 2:  // medium
            case 8:  // mediumDashed
            case 10: // mediumDashDot
            case 12: // mediumDashDotDot
            case 13: // slantDashDot
                width = 2;
                break;
            case 5:  // thick
                width = 3;
                break;
        }
        return width;
    }


    public final void applyTo(Paint p) {
        if (color != 0) p.setColor(color);
        // Width and path effect are reset first so that a paint reused for several edges carries
        // no dash or width over from the previous one; Android draws stroke width 0 as a one-pixel
        // hairline.
        p.setStrokeWidth(0);
        p.setPathEffect(null);

        switch (style) {
            case 7: // hair
                p.setStrokeWidth(0);
                break;
            case 1: // thin
                p.setStrokeWidth(0);
                break;
            case 2: // medium
                p.setStrokeWidth(2);
                break;
            case 3: // dashed
                // Dash arrays alternate on and off lengths in pixels, so {4, 2} draws 4 pixels and
                // then skips 2.
                p.setPathEffect(new DashPathEffect(new float[]{4, 2}, 0));
                break;
            case 4: // dotted
                p.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
                break;
            case 5: // thick
                p.setStrokeWidth(3);
                break;
            case 6: // double
                // Double leaves the paint as reset above and only raises isDouble, which
                // CellBorders.isDoubleEdge reports.
                isDouble = true;
                break;
            //complex styles
            case 8: // mediumDashed
                p.setStrokeWidth(2);
                p.setPathEffect(new DashPathEffect(new float[]{8, 4}, 0));
                break;
            case 9: // dashDot
                p.setPathEffect(new DashPathEffect(new float[]{8, 2, 2, 2}, 0));
                break;
            case 10: // mediumDashDot
                p.setStrokeWidth(2);
                // The phase of 1 starts the pattern one pixel into its first dash.
                p.setPathEffect(new DashPathEffect(new float[]{8, 4, 4, 4}, 1));
                break;
            case 11: // dashDotDot
                p.setPathEffect(new DashPathEffect(new float[]{4, 2, 2, 2, 2, 2}, 1));
                break;
            case 12: // mediumDashDotDot
                p.setStrokeWidth(2);
                p.setPathEffect(new DashPathEffect(new float[]{8, 4, 4, 4, 4, 4}, 1));
                break;
            case 13: // slantDashDot
                p.setStrokeWidth(2);
                p.setPathEffect(new DashPathEffect(new float[]{8, 2, 4, 2, 2, 2}, 1));
                break;
        }
    }


    /**
     * Names match case-insensitively; null, empty and unrecognised names all give 1 (thin), and
     * only "none" gives 0.
     */
    public static int parseStyle(String style) {
        if (TextUtils.isEmpty(style)) return 1;

        if (style.equalsIgnoreCase("none")) return 0;
        if (style.equalsIgnoreCase("thin")) return 1;

        if (style.equalsIgnoreCase("medium")) return 2;
        if (style.equalsIgnoreCase("dashed")) return 3;
        if (style.equalsIgnoreCase("dotted")) return 4;
        if (style.equalsIgnoreCase("thick")) return 5;
        if (style.equalsIgnoreCase("double")) return 6;
        if (style.equalsIgnoreCase("hair")) return 7;
        if (style.equalsIgnoreCase("mediumDashed")) return 8;
        if (style.equalsIgnoreCase("dashDot")) return 9;
        if (style.equalsIgnoreCase("mediumDashDot")) return 10;
        if (style.equalsIgnoreCase("dashDotDot")) return 11;
        if (style.equalsIgnoreCase("mediumDashDotDot")) return 12;
        if (style.equalsIgnoreCase("slantDashDot")) return 13;

        return 1;
    }


    /**
     * Reverses parseStyle for codes 0 to 13 and returns "none" for any other code;
     * parseStyle("DASHDOT") gives 9, which maps back to "dashDot".
     */
    public final String getTypeString() {
        return
                style == 0 ? "none" :
                        style == 1 ? "thin" :
                                style == 2 ? "medium" :
                                        style == 3 ? "dashed" :
                                                style == 4 ? "dotted" :
                                                        style == 5 ? "thick" :
                                                                style == 6 ? "double" :
                                                                        style == 7 ? "hair" :
                                                                                style == 8 ? "mediumDashed" :
                                                                                        style == 9 ? "dashDot" :
                                                                                                style == 10 ? "mediumDashDot" :
                                                                                                        style == 11 ? "dashDotDot" :
                                                                                                                style == 12 ? "mediumDashDotDot" :
                                                                                                                        style == 13 ? "slantDashDot" : "none";
    }

}
