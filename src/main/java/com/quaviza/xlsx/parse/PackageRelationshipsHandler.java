package com.quaviza.xlsx.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.RootHandler;
import com.quaviza.ooxml.common.DrawingRelations;
import com.quaviza.ooxml.common.OpenXmlNamespaces;
import com.quaviza.ooxml.common.PresentationRelations;

import org.xml.sax.Attributes;

/**
 * Handles relationship mapping table
 *
 * Sample:
 *
 * <code>
 *
 * <pre>
 *  {@literal <Relationship Id="rId3" Target="/ppt/theme/theme1.xml" Type="http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme"/>}
 * </pre>
 *
 * </code>
 */
public final class PackageRelationshipsHandler extends RootHandler {

    /**
     * Expected without a leading or trailing "/", since targets are tested against "/" + path +
     * "/" and path + "/".
     */
    private String path = "";

    // Supply the parse context
    public PackageRelationshipsHandler(ParseContext ctx) {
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
        element = new PresentationRelations();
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

            entry.set("Id", id);
            entry.set("Target", target);
            entry.set("Type", type);

            // Resolve the path
            if (target != null && !target.isEmpty()) {
                // Adjust the Path
                if (target.startsWith("/" + path + "/")) {
                    // With path "xl": "/xl/theme/theme1.xml" becomes "xl/theme/theme1.xml",
                    // "xl/styles.xml" is kept, and "styles.xml" becomes "xl/styles.xml".
                    target = target.substring(1); // remove lead '/'
                } else if (!target.startsWith(path + "/")) {
                    // Ensure correct path
                    target = path + "/" + target;
                }

                // Only reached for non-empty targets, so a missing or empty Target gets no
                // Key_Path.
                String key = OpenXmlNamespaces.resolveRelative(target);
                entry.set("Key_Path", key);
            }

            // Add Entry
            element.put(id, entry);

            // Add Subkeys for type
            if (type != null && type.equalsIgnoreCase("http://schemas.openxmlformats.org/officeDocument/2006" +
                    "/relationships/styles")) {
                // Style Key
                element.put("TAG_Key_Styles", entry);
            }
            // Like styles above, each known type also stores the same entry under a fixed TAG_Key
            // name so it can be found without its Id. A later relationship of the same type is put
            // under the same key again. The comparison ignores case, and a null type adds no extra
            // key.
            if (type != null && type.equalsIgnoreCase("http://schemas.openxmlformats.org/officeDocument/2006"
                    + "/relationships/sharedStrings")) {
                // Common Strings Key
                element.put("TAG_Key_SharedStrings", entry);
            }
            if (type != null && type.equalsIgnoreCase("http://schemas.openxmlformats.org/officeDocument/2006"
                    + "/relationships/theme")) {
                // Theme element
                element.put("TAG_Key_Theme", entry);
            }
            // The split literal joins to the usual calcChain relationship type URL.
            if (type != null && type.equalsIgnoreCase("http://schemas.openxmlformats" + ".org"
                    + "/officeDocument/2006/relationships/calcChain")) {
                // Calculation Chain
                element.put("TAG_Key_CalcChain", entry);
            }
        }
    }

    // Called for Custom Element Handlers
    @Override
    public final void onText(String text) {
    }
}
