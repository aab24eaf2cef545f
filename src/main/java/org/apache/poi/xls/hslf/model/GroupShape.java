package org.apache.poi.xls.hslf.model;

import com.quaviza.error.DocumentContext;

import org.apache.poi.xls.a.m;

/**
 * Draws exactly as SlideShape; only the type differs.
 */
public final class GroupShape extends SlideShape
{

    protected GroupShape(DocumentContext documentcontext, m m1, ShapeContext shapecontext)
    {
        super(documentcontext, m1, shapecontext);
    }
}
