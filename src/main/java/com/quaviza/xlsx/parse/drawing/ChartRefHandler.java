package com.quaviza.xlsx.parse.drawing;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.ooxml.anchor.PictureAnchor;
import com.quaviza.ooxml.anchor.RelationshipNamespaces;

import org.xml.sax.Attributes;

/**
 * Handles the chart reference part within Xlsx Application
 *
 * <li>Element Reference: chart</li>
 *
 * </code>
 */
public final class ChartRefHandler extends ElementHandler {

    // Supply the parse context
    public ChartRefHandler(ParseContext ctx) {
        super(ctx);
    }
    //
    // Methods & Overrides
    //

    // Handle Elements
    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
        // Delegate Element Handling
        if (localName.equalsIgnoreCase("chart")) {
            // Get Attribute Values
            String id = attributes.getValue(RelationshipNamespaces.namespaceFor(RelationshipNamespaces.TAG_KEY_XLSX), "id");

            // Create Marker
            element.set("id", id);
        } else {
            // The chart id is looked up by namespace URI plus local name, so an 'id' in another
            // namespace is not matched. Other children are delegated, but their results are never
            // stored, because onEndElement does nothing.
            childHandler = new NamedElementHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        }
    }

    // Called for Custom Element Handlers
    @Override
    public final void onCharacters(char[] ch, int start, int length) {
    }

    // Provide Custom handling for this Element
    @Override
    public final void onElement(String name, Attributes attributes) {
        // New Instance
        element = new PictureAnchor();
    }

    // Called for Custom Element Handlers
    @Override
    public final void onEndElement(String name, String qName) {
    }
}
