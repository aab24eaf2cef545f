/*
 * Builds a Track model node for its element, held in the field inherited from ElementHandler.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Track;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class BaseJcHandler extends ElementHandler {

    public BaseJcHandler(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        // Each call replaces any node set by an earlier call.
        element = new Track();
    }
}
