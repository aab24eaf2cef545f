/*
 * Builds a Title model node for its element; the context goes straight to ElementHandler.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Title;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class GrowHandler extends ElementHandler {

    public GrowHandler(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        // Each call replaces any earlier Title.
        element = new Title();
    }
}
