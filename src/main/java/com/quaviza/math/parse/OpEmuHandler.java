/*
 * Sets its element to a new Mark node in onElement and overrides nothing else, so child handling
 * is ElementHandler's.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Mark;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class OpEmuHandler extends ElementHandler {

    public OpEmuHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String name, Attributes atts) {

        element = new Mark();
    }
}
