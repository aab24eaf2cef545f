/*
 * Draws bitmaps onto an Android canvas with one anti-aliased, bitmap-filtering paint, optionally
 * tinted by a color filter chosen beforehand. setGrayscale, setColorScale and clearColorFilter
 * each replace the current filter, and each later drawBitmap applies it only for that draw.
 */
package org.apache.poi.b.b.a.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.quaviza.error.DocumentContext;
import com.quaviza.render.RenderContext;

import org.apache.poi.b.a.a.ArgbColor;

public final class ShapeGraphics {
    public DocumentContext context;
    private Object handle;
    public Canvas canvas;
    private Paint paint;
    private RenderContext renderContext;
    private ArgbColor color = ArgbColor.WHITE;
    private ColorMatrixColorFilter colorFilter = null;

    public ShapeGraphics(Canvas canvas, RenderContext renderContext, Object handle) {
        this.canvas = canvas;
        this.renderContext = renderContext;
        this.handle = null;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
    }

    /**
     * Sets a filter with zero saturation, so bitmaps are drawn in gray.
     */
    public final void setGrayscale(float amount) {
        ColorMatrix cnm = new ColorMatrix();
        cnm.setSaturation(0);
        this.colorFilter = new ColorMatrixColorFilter(cnm);
    }

    /**
     * Each color channel becomes scale times itself plus offset on the 0-255 range, with alpha
     * unchanged: scale 0.5 and offset 64 turn red 200 into 164.
     */
    public final void setColorScale(float scale, float offset) {
        ColorMatrix scalem = new ColorMatrix(new float[] {
                scale, 0f, 0f, 0f, offset,
                0f, scale, 0f, 0f, offset,
                0f, 0f, scale, 0f, offset,
                0f, 0f, 0f, 1f , 0f});
        this.colorFilter = new ColorMatrixColorFilter(scalem);
    }

    public final void clearColorFilter() {
        this.colorFilter = null;
    }

    public final void drawBitmap(Bitmap bitmap, Matrix matrix) {
        if (bitmap == null) {
            return;
        }
        // The filter sits on the shared paint only during this draw and is removed right after, so
        // the paint stays unfiltered between calls.
        if (this.colorFilter != null) {
            paint.setColorFilter(this.colorFilter);
            canvas.drawBitmap(bitmap, matrix, paint);
            paint.setColorFilter(null);
        } else {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
