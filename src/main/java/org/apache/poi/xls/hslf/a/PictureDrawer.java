/*
 * Fetches a picture's bitmap sized to its shape's rounded bounds and scales it to fill a box whose
 * top left corner is 0,0.
 */
package org.apache.poi.xls.hslf.a;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.apache.poi.xls.hslf.model.SlideShape;

/**
 * Draws a picture stretched over the box of its shape.
 */
public final class PictureDrawer {
    private PictureDrawer() {
    }

    public static void draw(org.apache.poi.b.b.a.a.ShapeGraphics graphics, org.apache.poi.xls.hslf.c.PictureData picture, SlideShape shape) {
        org.apache.poi.b.a.a.Rectangle box = shape.getRoundedBounds();
        RectF dest = new RectF(0.0F, 0.0F, box.width, box.height);
        Bitmap bitmap = picture.getBitmap(dest);
        // Pictures without a decoder, such as PICT, return null and draw nothing.
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // FILL scales each axis separately, so a 200x100 bitmap in a 100x100 box shrinks only
        // horizontally.
        matrix.setRectToRect(new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight()), dest, Matrix.ScaleToFit.FILL);
        graphics.drawBitmap(bitmap, matrix);
    }
}
