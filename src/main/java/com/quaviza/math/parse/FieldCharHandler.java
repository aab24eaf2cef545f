package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Keyword;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Overrides only onElement, creating a Keyword node for a field character; RunHandler copies its
 * fldCharType onto the node.
 */
public final class FieldCharHandler extends ElementHandler {

    public FieldCharHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        element = new Keyword();
    }
}
