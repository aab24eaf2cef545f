package org.apache.poi.xls.hslf.model;

import com.quaviza.error.DocumentContext;

import org.apache.poi.b.a.a.Rectangle;
import org.apache.poi.ddf.EscherContainerRecord;

/**
 * Bounds are built on first use by computeBounds().
 */
public final class EmptyBoundsShape extends AutoShape {
    protected EmptyBoundsShape(DocumentContext documentContext, EscherContainerRecord shapeRecord, DrawingShape parent) {
        super(documentContext, shapeRecord, parent);
    }

    @Override
    public final void computeBounds() {
        // Runs only once; later calls keep the existing bounds.
        if (bounds == null) {
            getSheet();
            // Always 0, so the bounds are an empty box at the origin.
            int width = (int) 0L * 72 / 576;
            org.apache.poi.b.a.a.Dimension pointBox = new org.apache.poi.b.a.a.Dimension(width, width);
            bounds = new Rectangle(0, 0, pointBox.width, pointBox.height);
        }
    }
}
