package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Mark;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Overrides no child callbacks; it only supplies a Mark node.
 */
public final class MathPrHandler2 extends ElementHandler {

    public MathPrHandler2(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String name, Attributes atts) {

        element = new Mark();
    }
}
