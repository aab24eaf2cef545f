/*
 * Produces a Progress node for its element: onElement ignores the element name and attributes and
 * only assigns the inherited element field, adding no children.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Progress;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class GenericMathHandler extends ElementHandler {

    public GenericMathHandler(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        element = new Progress();
    }
}
