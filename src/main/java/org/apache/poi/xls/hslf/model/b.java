package org.apache.poi.xls.hslf.model;

import com.quaviza.error.DocumentContext;

import org.apache.poi.b.a.a.e;
import org.apache.poi.xls.a.m;

/**
 * Bounds are built on first use by dq().
 */
public final class b extends a_2 {
    protected b(DocumentContext documentContext, m shapeRecord, k parent) {
        super(documentContext, shapeRecord, null);
    }

    @Override
    public final void dq() {
        // Runs only once; later calls keep the existing a_5.
        if (a_5 == null) {
            a_7();
            // Always 0, so the bounds are an empty box at the origin.
            int width = (int) 0L * 72 / 576;
            org.apache.poi.b.a.a.b pointBox = new org.apache.poi.b.a.a.b(width, width);
            a_5 = new e(0, 0, pointBox.width, pointBox.height);
        }
    }
}
