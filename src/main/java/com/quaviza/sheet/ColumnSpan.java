/*
 * Holds one column's place on the sheet's x axis: its left and right edges, a width, a hidden flag
 * and its style reference as text.
 */
package com.quaviza.sheet;

import android.text.TextUtils;

public final class ColumnSpan {
    private ColumnTable owner;
    private String styleText;
    int col = 0;
    public float left = 0.0f;
    public float right = 0.0f;
    public float width = 0.0f;
    boolean hidden = false;

    ColumnSpan(ColumnTable columnTable, int i, float f, float f2, String str) {
        this.owner = null;
        this.width = 0.0f;
        this.owner = columnTable;
        this.width = columnTable.context.getDefaultColumnWidth();
        this.col = i;
        this.left = f;
        this.right = f2;
        this.styleText = str;
    }

    /**
     * Parses the style text as an integer, giving -1 when the text is null, empty or not a number.
     */
    public final int getStyleIndex() {
        try {
            if (TextUtils.isEmpty(this.styleText)) {
                return -1;
            }
            return Integer.valueOf(this.styleText).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
