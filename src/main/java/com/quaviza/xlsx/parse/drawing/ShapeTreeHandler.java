package com.quaviza.xlsx.parse.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.RootHandler;

import org.xml.sax.Attributes;

/**
 * Handles Shape Tree parts within Xlsx Report, collecting 'shape' and 'group' elements
 *
 * The following (abbreviated) context information follows
 *
 * <code>
 *
 * <pre>
 *   {@literal
 *   <shape/>
 *   <group>
 *       <shape/>
 *   </group> }
 * </pre>
 *
 * </code>
 */
public final class ShapeTreeHandler extends RootHandler {

    // Supply the parse context
    public ShapeTreeHandler(ParseContext ctx) {
        super(ctx);
    }

    //
    // Methods & Overrides
    //

    // Look for Elements
    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
        // Delegate Element Handling
        if (localName.equalsIgnoreCase("shape")) {
            // A 'shape' uses the generic handler, while 'group' uses this package's
            // GroupShapeHandler, which collects its nested shapes.
            childHandler = new NamedElementHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("group")) {
            childHandler = new GroupShapeHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        }
    }

    // Provide Custom handling for this Element
    @Override
    public final void onDocumentEnd() {
        // New Instance
        this.element = new ChartNode();
    }

    // Called for Custom Element Handlers
    @Override
    public final void onText(String text) {
        // Get Value
        ChartNode node = childHandler.getElement();

        // Look for shapes, groups
        if (node != null) {
            // The text argument is compared against element names here. Only shape and group
            // results are appended, in document order, and both branches do the same thing.
            if (text.equalsIgnoreCase("shape")) {
                element.add(node);
            } else if (text.equalsIgnoreCase("group")) {
                element.add(node);
            }
        }
    }


}
