package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Title;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Overrides only onElement, creating a Title node; child handling comes from ElementHandler.
 */
public final class PhantomHandler2 extends ElementHandler {

    public PhantomHandler2(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        element = new Title();
    }
}
