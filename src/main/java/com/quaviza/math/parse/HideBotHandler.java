package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.HideBottom;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Handler that creates its model element and handles no child elements itself.
 */
public final class HideBotHandler extends ElementHandler {

    public HideBotHandler(ParseContext context) {
        super(context);
    }

    /**
     * This runs on each start of the element and replaces any earlier HideBottom with a fresh one.
     */
    @Override
    public final void onElement(String qName, Attributes attributes) {

        this.element = new HideBottom();
    }
}
