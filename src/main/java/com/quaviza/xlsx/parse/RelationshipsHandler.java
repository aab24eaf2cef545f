package com.quaviza.xlsx.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.RootHandler;
import com.quaviza.ooxml.common.DrawingRelations;
import com.quaviza.ooxml.common.OpenXmlNamespaces;
import com.quaviza.ooxml.anchor.RelationshipEntry;

import org.xml.sax.Attributes;

/**
 * Handles Relationship parts within XML Document
 *
 * Sample:
 *
 * <code>
 *
 * <pre>
 *     {@literal <Relationship Target="../charts/style22.xml" Id="rId3" Type="..."/>}
 * </pre>
 *
 * </code>
 */
public final class RelationshipsHandler extends RootHandler {

    /**
     * Empty by default, so without setPath a target is joined as "/" plus the target.
     */
    private String path = "";

    // Supply the parse context
    public RelationshipsHandler(ParseContext ctx) {
        super(ctx);
    }

    // Base path used to resolve targets
    public final void setPath(String val) {
        path = val;
    }

    //
    // Methods & Overrides
    //

    // Provide Custom handling for this Element
    @Override
    public final void onDocumentEnd() {
        // New Instance
        element = new RelationshipEntry();
    }

    // Create Custom Element Handlers
    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
        // Look for 'Relationship'
        if (localName.equalsIgnoreCase("Relationship")) {
            // New Entry
            DrawingRelations entry = new DrawingRelations();

            // Get target
            String target = attributes.getValue("Target");
            String id = attributes.getValue("Id");
            String type = attributes.getValue("Type");

            // Values are stored as read; a missing attribute passes null, and the entry is still
            // added under its Id.
            entry.set("Id", id);
            entry.set("Target", target);
            entry.set("Type", type);

            // Resolve the path
            if (target != null) {
                // Adjust the Path
                String path = target;
                // A relative target is joined to the base path with "/". Example: base
                // "xl/drawings" and target "../charts/chart1.xml" give
                // "xl/drawings/../charts/chart1.xml" before resolveRelative. A target starting
                // with "/" is taken from the package root.
                path = path.startsWith("/") ? path.substring(1) : this.path + "/" + path;
                String key = OpenXmlNamespaces.resolveRelative(path);
                entry.set("Key_Path", key);
            }

            // Add Entry
            element.put(id, entry);
        }
    }

    // Called for Custom Element Handlers
    @Override
    public final void onText(String text) {
    }
}
