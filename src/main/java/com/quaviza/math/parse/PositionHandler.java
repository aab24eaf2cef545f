/*
 * Produces a Navigation node in onElement. In onEndElement it adds the current child handler's
 * node under the key pos when that node is non-null and its name matches pos ignoring case; any
 * other node is dropped.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Navigation;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/** Parser that keeps a "pos" child element. */
public final class PositionHandler extends ElementHandler {

    public PositionHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(final String name, final Attributes atts) {

        element = new Navigation();
    }

    @Override
    public final void onEndElement(String uri, String name) {

        final ChartNode child = childHandler.getElement();

        if ((child != null) && child.name.equalsIgnoreCase("pos")) {

            element.add("pos", child);
        }
    }
}
