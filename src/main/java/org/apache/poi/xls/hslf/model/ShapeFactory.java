package org.apache.poi.xls.hslf.model;

import com.quaviza.error.DocumentContext;
import com.quaviza.textmodel.shape.ShapeQueues;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;

/**
 * Creates the shape for a shape or group container. Each shape takes the next OBJ record from
 * the queue, in the order the records were read: a group first, then its shapes.
 */
public final class ShapeFactory {
    private ShapeFactory() {
    }

    public static DrawingShape createShape(DocumentContext context, EscherContainerRecord container, DrawingShape parent, ShapeQueues queues) {
        DrawingShape shape;
        // 0xF003: a group container
        if (container.getRecordId() == -4093) {
            DrawingShapeGroup group = new DrawingShapeGroup(context, container, parent);
            group.objRecord = queues.pollShape();
            for (int i = 1; i < container.getChildCount(); i++) {
                EscherRecord child = container.getChild(i);
                if (child instanceof EscherContainerRecord) {
                    group.addShape(createShape(context, (EscherContainerRecord) child, group, queues));
                }
            }
            return group;
        }
        EscherSpRecord sp = container.getChildById(EscherSpRecord.RECORD_ID);
        int type = sp == null ? 0 : sp.getShapeType();
        if (type == 75) {
            shape = new PictureShape(context, container, parent);
        } else if (type >= 136 && type <= 175) {
            // text effect (WordArt) shapes
            shape = new TextShapeRenderer(context, container, parent);
        } else if (type == 0) {
            // not a preset: the shape has its own vertices
            shape = new FreeformShape(context, container, parent);
        } else {
            shape = new AutoShape(context, container, parent);
        }
        shape.objRecord = queues.pollShape();
        return shape;
    }
}
