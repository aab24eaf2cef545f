package com.quaviza.xlsx.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.RootHandler;
import com.quaviza.ooxml.common.PartName;

import org.xml.sax.Attributes;

/**
 * Handles an required relationship entry
 *
 * Sample:
 *
 * <code>
 *
 * <pre>
 *   {@literal <Relationship Id="rId1" Type="http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument" Target="xl/workbook.xml"/>}
 * </pre>
 *
 * </code>
 */
public final class OfficeDocumentHandler extends RootHandler {

    // Supply the parse context
    public OfficeDocumentHandler(ParseContext ctx) {
        super(ctx);
    }

    //
    // Methods & Overrides
    //

    // Provide Custom handling for this Element
    @Override
    public final void onDocumentEnd() {
        // New Instance
        element = new PartName();
    }

    // Create Custom Element Handlers
    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
        // Look for 'Relationship'
        if (localName.equalsIgnoreCase("Relationship")) {
            // Get type
            String type = attributes.getValue("Type");
            // Every Relationship must carry a Type attribute, since it is compared directly. Only
            // the officeDocument type is taken, ignoring case, and if several match, the last
            // Target wins because each match overwrites the value.
            String docName = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";

            // Delegate Processing
            if (type.equalsIgnoreCase(docName)) {
                // Set Value
                element.value = attributes.getValue("Target");
            }
        }
    }

    // Called for Custom Element Handlers
    @Override
    public final void onText(String text) {
    }
}
