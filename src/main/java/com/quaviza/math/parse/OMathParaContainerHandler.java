/*
 * Sets its element to a new Main node in onElement and overrides no child methods, so nested tags
 * get ElementHandler's handling.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Main;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class OMathParaContainerHandler extends ElementHandler {

    public OMathParaContainerHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(final String name, final Attributes atts) {

        element = new Main();
    }
}
