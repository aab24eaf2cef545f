package com.quaviza.xlsx.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.RootHandler;
import com.quaviza.ooxml.common.DrawingRelations;
import com.quaviza.ooxml.common.OpenXmlNamespaces;
import com.quaviza.sheet.value.CellRef;

import org.xml.sax.Attributes;

/**
 * Handles Relationship parts within XML Document, including the target mode
 *
 * Sample:
 *
 * <code>
 *
 * <pre>
 *     {@literal <Relationship Id="rId1" TargetMode="External" Target="..." Type="..."/>}
 * </pre>
 *
 * </code>
 */
public final class RelationshipModeHandler extends RootHandler {

    /**
     * Empty by default, so without setPath a target is joined as "/" plus the target.
     */
    private String path = "";

    // Supply the parse context
    public RelationshipModeHandler(ParseContext ctx) {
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
        element = new CellRef();
    }

    // Create Custom Element Handlers
    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
        // Look for 'Relationship'
        if (localName.equalsIgnoreCase("Relationship")) {
            // New Entry
            DrawingRelations entry = new DrawingRelations();

            // Get target
            String mode = attributes.getValue("TargetMode");
            String target = attributes.getValue("Target");
            String id = attributes.getValue("Id");
            String type = attributes.getValue("Type");

            entry.set("Id", id);
            entry.set("Target", target);
            entry.set("Type", type);

            // Set mode
            if (mode != null) {
                // TargetMode is set only when the attribute is present, unlike Id, Target and
                // Type, which are always set even if null.
                entry.set("TargetMode", mode);
            }

            // Resolve the path
            if (target != null) {
                // Adjust the Path
                String path = target;
                // The base path is joined even for External targets, so external URLs also get a
                // Key_Path. Example: base "xl/worksheets" and target "../drawings/drawing1.xml"
                // give "xl/worksheets/../drawings/drawing1.xml" before resolveRelative. A target
                // starting with "/" is taken from the package root.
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
