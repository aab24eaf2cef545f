/*
 * Fills a clipped area with a picture that is set up through the public fields before drawing.
 * setBounds runs warmUp, which prepares a reusable antialiased, bitmap-filtering Paint and a reset
 * Matrix; drawPicture uses both, so bounds must be set before any draw. Each draw saves the
 * canvas, clips to a rectangle or path, gets a bitmap from the picture, passes it through duotone
 * if a duotone color is set, then either tiles it over the whole clip or scales it onto the
 * destination rectangle, and finally recycles it.
 */
package org.apache.poi.xls.hslf.model;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.quaviza.graphics.FilterCanvas;

import org.apache.poi.xls.hslf.c.PictureData;

/**
 * Paints a picture into a clipped region, either tiled (pattern, texture) or stretched over the destination
 * rectangle.
 */
public final class PictureFillPainter extends com.quaviza.render.Painter {
    public PictureData picture = null;
    private Paint paint = null;
    private Matrix matrix = null;
    public boolean pattern = false;
    public boolean texture = false;
    public int foregroundColor = Color.TRANSPARENT;
    public int backgroundColor = Color.TRANSPARENT;
    public org.apache.poi.b.a.a.ArgbColor duotoneColor = null;

    @Override
    public final void warmUp() {
        try {
            if (paint == null) {
                paint = new Paint();
            } else {
                paint.reset();
            }
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            if (matrix == null) {
                matrix = new Matrix();
            } else {
                matrix.reset();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final void setBounds(RectF rectF) {
        warmUp();
    }



    /**
     * Returns without drawing when there is no picture, no bitmap, or duotone yields null; any
     * exception is swallowed, so a failing picture paints nothing.
     */
    private void drawPicture(Canvas canvas, RectF destRect) {
        try {
            Bitmap bitmap = null;
            if (picture == null) {
                bitmap = null;
            } else if (pattern || texture) {
                bitmap = picture.getBitmap(-1, -1);
            } else {
                bitmap = picture.getBitmap(destRect);
            }
            if (bitmap == null) {
                return;
            }
            if (duotoneColor != null) {
                bitmap = duotone(bitmap, duotoneColor.getArgb(), -1);
            }

            if (bitmap == null) {
                return;
            }

            if (pattern || texture) {
                if (pattern) {
                    // Black pixels take the background color, all others the foreground color.
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            int pixel = bitmap.getPixel(x, y);
                            // 0xff * 0x01000000 is 0xFF000000, and Color.BLACK is also 0xFF000000,
                            // so only fully opaque black matches; black with any other alpha takes
                            // the foreground color.
                            if (pixel == (0xff * 0x01000000 | Color.BLACK)) {
                                bitmap.setPixel(x, y, backgroundColor);
                            } else {
                                bitmap.setPixel(x, y, foregroundColor);
                            }
                        }
                    }
                } else {
                    // texture keeps the picture's own colors and takes only the alpha of the foreground
                    // color.
                    paint.setAlpha(Color.alpha(foregroundColor));
                }
                // REPEAT in both directions tiles from the canvas origin, and drawPaint covers the
                // whole clip, so only the clip bounds the fill.
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                paint.setShader(shader);
                canvas.drawPaint(paint);
                // Clearing the shader keeps it out of the next use of the shared Paint.
                paint.setShader(null);
            } else {
                // Example: a 200 by 100 destination and a 50 by 50 bitmap give scales 4 and 2;
                // scaling comes first and the translate after, so the bitmap's top-left corner
                // lands on destRect's top-left.
                float scaleX = destRect.width() / (float) bitmap.getWidth();
                float scaleY = destRect.height() / (float) bitmap.getHeight();

                // Only the alpha of foregroundColor is used; with the default TRANSPARENT it is 0,
                // so the picture is drawn fully transparent until foregroundColor is set.
                paint.setAlpha(Color.alpha(foregroundColor));
                matrix.setScale(scaleX, scaleY);
                matrix.postTranslate(destRect.left, destRect.top);
                canvas.drawBitmap(bitmap, matrix, paint);
            }
            // The bitmap is recycled after every draw, so each call asks the picture for a bitmap
            // again.
            bitmap.recycle();
        } catch (Exception e) {

        }
    }

    @Override
    public final void drawToCanvas(FilterCanvas canvas, RectF rectF) {

        canvas.save();
        canvas.clipRect(rectF);
        drawPicture(canvas, rectF);
        canvas.restore();
    }

    @Override
    public final void drawPath(FilterCanvas canvas, RectF rectF, Path path) {
        canvas.save();
        canvas.clipPath(path);
        drawPicture(canvas, rectF);
        canvas.restore();
    }

    @Override
    public final void drawPathWithFilter(FilterCanvas canvas, RectF rectF, Path path, int type) {
        drawPath(canvas, rectF, path);
    }

}
