/*
 * Sets its element to a new Meter node in onElement; all other handling is inherited unchanged
 * from ElementHandler.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Meter;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class PhantomContentHandler extends ElementHandler {

    public PhantomContentHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(final String name, final Attributes atts) {

        element = new Meter();
    }
}
