/*
 * Paints a sheet's background into a clipped area of a FilterCanvas. Only a BackgroundSheet is
 * kept, so with any other sheet every draw call returns at once. Each draw saves the canvas, clips
 * to the rectangle or path, lets the background draw itself and restores, so the clip does not
 * reach later drawing.
 */
package org.apache.poi.xls.hslf.model;

import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.graphics.FilterCanvas;

public final class BackgroundPainter extends com.quaviza.render.Painter {

    private BackgroundSheet sheet = null;

    public BackgroundPainter(DrawingSheet sheet) {
        if (sheet instanceof BackgroundSheet) {
            this.sheet = (BackgroundSheet) sheet;
        }
    }

    @Override
    public final void drawToCanvas(FilterCanvas canvas, RectF rectF) {
        // With no background sheet there is nothing to paint.
        if (sheet == null) {
            return;
        }

        canvas.save();
        canvas.clipRect(rectF);
        // The two saves are matched by the two restores below; adding a step between them must
        // keep that pairing.
        canvas.save();
        if (sheet.getBackground() != null) {
            sheet.getBackground().draw(canvas);
        }
        canvas.restore();
        canvas.restore();
    }

    @Override
    public final void drawPath(FilterCanvas canvas, RectF rectF, Path path) {
        if (sheet == null) {
            return;
        }
        canvas.save();
        canvas.clipPath(path);
        canvas.save();
        if (sheet.getBackground() != null) {
            // A null matrix resets the canvas to identity, so on a path the background draws in
            // untransformed coordinates, unlike drawToCanvas.
            canvas.setMatrix(null);
            sheet.getBackground().draw(canvas);
        }
        canvas.restore();

        canvas.restore();
    }

    @Override
    public final void drawPathWithFilter(FilterCanvas canvas, RectF rectF, Path path, int type) {
        // The filter type is ignored.
        drawPath(canvas, rectF, path);
    }

}
