package org.apache.poi.xls.hslf.model;

import android.graphics.Canvas;

import com.quaviza.error.DocumentContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.EscherContainerRecord;

/**
 * A group (0xF003). Its first shape container holds the group's own anchor and coordinate
 * range; the shapes after it are drawn inside the group's box.
 */
public final class DrawingShapeGroup extends DrawingShape {
    private final List<DrawingShape> shapes = new ArrayList<DrawingShape>();

    protected DrawingShapeGroup(DocumentContext context, EscherContainerRecord groupContainer, DrawingShape parent) {
        super(context, (EscherContainerRecord) groupContainer.getChild(0), parent);
    }

    public final void addShape(DrawingShape shape) {
        shapes.add(shape);
    }

    public final List<DrawingShape> getShapes() {
        return shapes;
    }

    @Override
    public final void setSheet(DrawingSheet sheet) {
        super.setSheet(sheet);
        for (DrawingShape shape : shapes) {
            shape.setSheet(sheet);
        }
    }

    @Override
    public final void paint(org.apache.poi.b.b.a.a.ShapeGraphics graphics) {
        computeBounds();
        Canvas canvas = graphics.canvas;
        // a turned group turns its shapes about the centre of its bounds (the caller restores)
        turn(canvas);
        for (DrawingShape shape : shapes) {
            shape.computeBounds();
            int count = canvas.save();
            canvas.translate((float) shape.bounds.getX(), (float) shape.bounds.getY());
            shape.paint(graphics);
            canvas.restoreToCount(count);
        }
    }
}
