/*
 * Overrides only onElement: it creates an empty Footer node, ignores the element name and
 * attributes, and starts no child handlers.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Footer;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class MathRowStartHandler extends ElementHandler {

    public MathRowStartHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String name, Attributes attributes) {

        element = new Footer();
    }
}
