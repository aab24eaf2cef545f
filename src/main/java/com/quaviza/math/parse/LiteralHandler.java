/*
 * Builds an Emphasis model node for its element, held in the field inherited from ElementHandler.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Emphasis;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class LiteralHandler extends ElementHandler {

    public LiteralHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String name, Attributes attributes) {
        // Any node from an earlier call is dropped.
        element = new Emphasis();
    }
}
