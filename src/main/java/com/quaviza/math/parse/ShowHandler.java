/*
 * Produces a Table node for its element: onElement ignores the element name and attributes and
 * only assigns the inherited element field.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Table;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class ShowHandler extends ElementHandler {

    public ShowHandler(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        element = new Table();
    }
}
