/*
 * Builds an Emphasis model node, the same node type LiteralHandler creates, in the inherited
 * element field.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Emphasis;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class NormalTextHandler extends ElementHandler {

    public NormalTextHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(final String name, final Attributes atts) {

        // Each call replaces the previous node.
        element = new Emphasis();
    }
}
