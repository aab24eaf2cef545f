package com.quaviza.xlsx.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.RootHandler;

import org.xml.sax.Attributes;

/**
 * Handles Workbook parts within Xlsx Report
 *
 * <code>
 *
 * <pre>
 *   {@literal <workbook>}
 * </pre>
 *
 * </code>
 */
public final class WorkbookHandler extends RootHandler {

    // Supply the parse context
    public WorkbookHandler(ParseContext ctx) {
        super(ctx);
    }
    //
    // Methods & Overrides
    //

    // Create Custom Element Handlers
    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
        // Delegate Processing
        if (localName.equalsIgnoreCase("workbook")) {
            // The fully qualified name is needed because this class shares its simple name with
            // the workbook-package handler that parses the content.
            childHandler = new com.quaviza.sheet.parse.WorkbookHandler(context);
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
