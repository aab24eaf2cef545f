/*
 * Overrides only onElement, which creates an empty Data node and reads no attributes; child
 * elements start no handler of this class's own.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Data;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class LimitHandler extends ElementHandler {

    public LimitHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String name, Attributes attributes) {

        element = new Data();
    }

}
