/*
 * Shape type that adds no behaviour to SlideShape; its constructor passes the context, record and
 * parent straight to SlideShape.
 */
package org.apache.poi.xls.hslf.model;

import com.quaviza.error.DocumentContext;

import org.apache.poi.ddf.EscherContainerRecord;

public final class GroupShape extends SlideShape
{

    protected GroupShape(DocumentContext documentcontext, EscherContainerRecord shapeRecord, DrawingShape parent)
    {
        super(documentcontext, shapeRecord, parent);
    }
}
