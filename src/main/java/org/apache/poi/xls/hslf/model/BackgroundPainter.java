package org.apache.poi.xls.hslf.model;

import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.graphics.FilterCanvas;

public final class BackgroundPainter extends com.quaviza.render.Painter {

    private BackgroundSheet a = null;

    public BackgroundPainter(DrawingSheet shape) {
        if (shape instanceof BackgroundSheet) {
            this.a = (BackgroundSheet) shape;
        }
    }

    @Override
    public final void drawToCanvas(FilterCanvas canvas, RectF rectF) {
        // With no p shape there is nothing to paint.
        if (a == null) {
            return;
        }

        // The outer save holds the clip and the inner save isolates the shape's drawing. Both are
        // restored in reverse order.
        canvas.save();
        canvas.clipRect(rectF);
        canvas.save();
        if (a.getBackground() != null) {
            a.getBackground().draw(canvas);
        }
        canvas.restore();
        canvas.restore();
    }

    @Override
    public final void drawPath(FilterCanvas canvas, RectF rectF, Path path) {
        if (a == null) {
            return;
        }
        canvas.save();
        canvas.clipPath(path);
        canvas.save();
        if (a.getBackground() != null) {
            // Replacing the matrix leaves the path clip, which was set before, in effect.
            canvas.setMatrix(null);
            a.getBackground().draw(canvas);
        }
        canvas.restore();

        canvas.restore();
    }

    @Override
    public final void drawPathWithFilter(FilterCanvas canvas, RectF rectF, Path path, int type) {
        drawPath(canvas, rectF, path);
    }

}
