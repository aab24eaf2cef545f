/*
 * Extends the base rendered block with a tile column, tile row and zoom index, and reports itself
 * as cacheable; getBitmap returns the inherited bitmap, or null when none is set.
 */
package com.quaviza.render2;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Cache render block class
 */
public final class BitmapBlock extends RenderedBlock {

    private int tileColumn = 0; // block's column index
    int tileRow = 0; // block's row index
    int zoomIndex = 0; // block's render level index

    private int fadeAlpha = 32;

    /**
     * width and height go into the base constructor's first two slots, which RenderedBlock stores
     * as column and row, so getKey is built from them.
     */
    public BitmapBlock(int tileColumn, int tileRow, int renderLevel, int width, int height, float scale, RectF block) {
        super(width, height, scale, block);
        this.tileColumn = tileColumn;
        this.tileRow = tileRow;
        this.zoomIndex = renderLevel;
    }

    public final void fadeOut(int alpha) {
        fadeAlpha = 0;
    }

    @Override
    public final boolean isCacheable() {
        return true;
    }

    public final Bitmap getBitmap() {
        if (bitmap == null)
            return null;

        try {
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
