/*
 * Only sets its element to a new Label node in onElement; child dispatch and end handling come
 * unchanged from ElementHandler.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Label;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class PropsWrapperHandler extends ElementHandler {

    public PropsWrapperHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(final String name, final Attributes atts) {

        element = new Label();
    }
}
