package com.quaviza.xlsx.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.RootHandler;
import com.quaviza.xlsx.parse.drawing.AnchorHandler;

import org.xml.sax.Attributes;

/**
 * Handles Worksheet drawing parts within Xlsx Report
 *
 * Sample:
 *
 * <code>
 *
 * <pre>
 *   {@literal <wsDr>}
 * </pre>
 *
 * </code>
 */
public final class WorksheetHandler extends RootHandler {

    // Supply the parse context
    public WorksheetHandler(ParseContext ctx) {
        super(ctx);
    }
    //
    // Methods & Overrides
    //

    // Create Custom Element Handlers
    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
        // Delegate Processing
        if (localName.equalsIgnoreCase("wsDr")) {
            // Only a 'wsDr' element gets a child handler; any other element name leaves
            // childHandler as it was, and the anchors inside 'wsDr' are parsed by AnchorHandler.
            childHandler = new AnchorHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        }
    }

    // Called for Custom Element Handlers
    @Override
    public final void onText(String text) {
        // Get Value
        ChartNode node = childHandler.getElement();

        // A null result from the child keeps whatever element was held before.
        if (node != null) {
            element = node;
        }
    }
}
