package org.apache.poi.b.b.a.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.quaviza.error.DocumentContext;
import com.quaviza.render.RenderContext;

import org.apache.poi.b.a.a.a_2;

public final class b {
    public DocumentContext b;
    private Object h;
    public Canvas a_3;
    private Paint c;
    private RenderContext b_5;
    private a_2 d = a_2.a;
    private ColorMatrixColorFilter b_4 = null;

    public b(Canvas canvas, RenderContext renderContext, Object handle) {
        this.a_3 = canvas;
        this.b_5 = renderContext;
        this.h = null;
        this.c = new Paint();
        this.c.setAntiAlias(true);
        this.c.setFilterBitmap(true);
    }

    /**
     * Always installs a filter with saturation 0, so later bitmaps draw in grayscale.
     */
    public final void G(float amount) {
        ColorMatrix cnm = new ColorMatrix();
        cnm.setSaturation(0);
        this.b_4 = new ColorMatrixColorFilter(cnm);
    }

    /**
     * Each RGB channel becomes value*scale+offset and alpha is unchanged. For example, scale 0.5
     * and offset 64 turn 200 into 164.
     */
    public final void l(float scale, float offset) {
        ColorMatrix cm = new ColorMatrix();
        ColorMatrix scalem = new ColorMatrix(new float[] {
                scale, 0f, 0f, 0f, offset,
                0f, scale, 0f, 0f, offset,
                0f, 0f, scale, 0f, offset,
                0f, 0f, 0f, 1f , 0f});
                cm.set(scalem);
        this.b_4 = new ColorMatrixColorFilter(cm);
    }

    public final void dl() {
        this.b_4 = null;
    }

    public final void a(Bitmap bitmap, Matrix matrix) {
        // A null bitmap is silently skipped.
        if (bitmap == null) {
            return;
        }
        // The filter is set only for this draw and then cleared, so the shared Paint carries no
        // filter elsewhere.
        if (this.b_4 != null) {
            c.setColorFilter(this.b_4);
            a_3.drawBitmap(bitmap, matrix, c);
            c.setColorFilter(null);
        } else {
            a_3.drawBitmap(bitmap, matrix, c);
        }
    }
}
