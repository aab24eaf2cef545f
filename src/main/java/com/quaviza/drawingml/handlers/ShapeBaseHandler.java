/*
 * ShapeBaseHandler adds no behaviour to ExtensionListHandler; it only passes the ParseContext to
 * that class's constructor.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ParseContext;
import com.quaviza.s.paragraph.ExtensionListHandler;

public final class ShapeBaseHandler extends ExtensionListHandler
{
    public ShapeBaseHandler(ParseContext context)
    {
        super(context);
    }
}
