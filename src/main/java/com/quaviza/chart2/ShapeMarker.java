/*
 * Builds a marker path centred on the origin once, from a shape code and size, and draws it
 * translated to the stored offset. Line shapes switch the internal paint to a 2-pixel stroke, and
 * draw copies that style and width onto whatever paint it uses for a fill source. Without a fill
 * source the painter draws the path; with neither, nothing is drawn.
 */
package com.quaviza.chart2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render.ColorPainter;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

/**
 * Simple shape marker (scatter point marker).
 */
public final class ShapeMarker {

    private float offsetX = 0f;
    private float offsetY = 0f;

    private Painter style = null;
    private Stroke fillSource = null;
    private Path path = null;
    private Paint paint = null;

    public ShapeMarker(float x, float y, int shape, Painter style, Stroke fillSrc, float size) {
        this(x, y, shape, style, fillSrc, size, false);
    }

    /**
     * An unrecognised shape code leaves the path empty, so the marker draws nothing visible; e.g.
     * size 10 makes each shape span -5 to 5 around the centre.
     */
    public ShapeMarker(float x, float y, int shape, Painter style, Stroke fillSrc, float size, boolean wide) {
        this.offsetX = x;
        this.offsetY = y;
        this.style = style;
        this.fillSource = fillSrc;
        this.path = new Path();
        this.paint = new Paint();

        switch (shape) {
            case -1:
                // Rectangle, three times as wide when requested
                if (wide) {
                    // With wide set the rectangle reaches three half-sizes each way horizontally,
                    // so size 10 gives 30 by 10.
                    path.addRect(-size / 2f * 3f, -size / 2f, size / 2f * 3f, size / 2f, Path.Direction.CCW);
                } else {
                    path.addRect(-size / 2f, -size / 2f, size / 2f, size / 2f, Path.Direction.CCW);
                }
                break;

            case 5:
                path.addCircle(0f, 0f, size / 2f, Path.Direction.CCW);
                break;

            case 1:
                path.addRect(-size / 2f, -size / 2f, size / 2f, size / 2f, Path.Direction.CCW);
                break;

            case 0:
            case 9:
                // Diamond
                path.moveTo(0f, -size / 2f);
                path.lineTo(-size / 2f, 0f);
                path.lineTo(0f, size / 2f);
                path.lineTo(size / 2f, 0f);
                path.close();
                break;

            case 2:
                // Triangle
                path.moveTo(0f, -size / 2f);
                path.lineTo(-size / 2f, size / 2f);
                path.lineTo(size / 2f, size / 2f);
                path.close();
                break;

            // An X of two diagonals; as open lines it needs the STROKE style, since filling a path
            // with no area shows nothing.
            case 3:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2f);
                path.moveTo(-size / 2f, -size / 2f);
                path.lineTo(size / 2f, size / 2f);
                path.moveTo(-size / 2f, size / 2f);
                path.lineTo(size / 2f, -size / 2f);
                break;

            // The X plus a vertical bar through the centre.
            case 4:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2f);
                path.moveTo(-size / 2f, -size / 2f);
                path.lineTo(size / 2f, size / 2f);
                path.moveTo(-size / 2f, size / 2f);
                path.lineTo(size / 2f, -size / 2f);
                path.moveTo(0f, -size / 2f);
                path.lineTo(0f, size / 2f);
                break;

            // A single line from the centre to the right edge only, half the length of shape 8.
            case 7:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2f);
                path.moveTo(0f, 0f);
                path.lineTo(size / 2f, 0f);
                break;

            case 8:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2f);
                path.moveTo(-size / 2f, 0f);
                path.lineTo(size / 2f, 0f);
                break;

            // A plus sign: horizontal and vertical strokes through the centre.
            case 6:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2f);
                path.moveTo(-size / 2f, 0f);
                path.lineTo(size / 2f, 0f);
                path.moveTo(0f, size / 2f);
                path.lineTo(0f, -size / 2f);
                break;
        }
    }

    public void draw(Canvas canvas) {
        // save and the matching restore bracket the translate so the caller's canvas transform is
        // unchanged after drawing.
        canvas.save();
        canvas.translate(offsetX, offsetY);

        if (fillSource != null) {
            // The fill source's paint is used when it gives one, and a ColorPainter style
            // overrides its colour; without a paint, a new one takes the painter's colour or
            // magenta.
            Paint paint = fillSource.createPaint();
            if (paint == null) {
                paint = new Paint();

                if (style instanceof ColorPainter) {
                    paint.setColor(((ColorPainter) style).getColor());
                } else {
                    paint.setColor(Color.MAGENTA);
                }
            } else {
                if (style instanceof ColorPainter) {
                    paint.setColor(((ColorPainter) style).getColor());
                }
            }


            // Every fill-source marker takes the shape's own style and stroke width, whatever style the returned paint carried.
            paint.setStyle(this.paint.getStyle());
            paint.setStrokeWidth(this.paint.getStrokeWidth());
            paint.setAntiAlias(true);

            canvas.drawPath(path, paint);
        } else if (style != null) {
            // The cast requires the canvas to be a FilterCanvas whenever a painter draws without a
            // fill source; another Canvas type fails with ClassCastException.
            style.drawPath((FilterCanvas) canvas, null, path);
        }

        canvas.restore();
    }


}
