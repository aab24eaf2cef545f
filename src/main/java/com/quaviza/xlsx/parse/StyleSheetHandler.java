package com.quaviza.xlsx.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.RootHandler;

import org.xml.sax.Attributes;

/**
 * Handles Style Sheet parts within Xlsx Spreadsheets
 *
 * <code>
 *
 * <pre>
 *   {@literal <styleSheet>}
 * </pre>
 *
 * </code>
 */
public final class StyleSheetHandler extends RootHandler {

    // Supply the parse context
    public StyleSheetHandler(ParseContext ctx) {
        super(ctx);
    }
    //
    // Methods & Overrides
    //

    // Create Custom Element Handlers
    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
        // Create specific handler for element(s)
        if (localName.equalsIgnoreCase("styleSheet")) {
            // The fully qualified name is needed because this class shares its simple name with
            // the styles-package handler that parses the content.
            childHandler = new com.quaviza.spreadsheet.styles.StyleSheetHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        }
    }

    // Called for Custom Element Handlers
    @Override
    public final void onText(String text) {
        // Get Value
        ChartNode node = childHandler.getElement();

        // A null child result keeps whatever element was held before.
        if (node != null) {
            element = node;
        }
    }
}
