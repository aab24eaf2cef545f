package com.quaviza.xlsx.parse.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Handles Group parts within Xlsx Application, collecting their 'shape' children
 *
 * The following (abbreviated) context information follows
 *
 * <code>
 *
 * <pre>
 *   {@literal
 *   <group>
 *       <shape/>
 *   </group>}
 * </pre>
 *
 * </code>
 */
public final class GroupShapeHandler extends ElementHandler {

    // Supply the parse context
    public GroupShapeHandler(ParseContext ctx) {
        super(ctx);
    }

    //
    // Methods & Overrides
    //

    // Provide Custom handling for this Element
    @Override
    public final void onElement(String name, Attributes attributes) {

        // New Instance
        element = new ChartNode();
    }

    // Look for Elements
    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) {


        // Delegate Element Handling
        if (localName.equalsIgnoreCase("shape")) {
            // Only 'shape' children get a handler; other children leave the field pointing at the
            // previous handler.
            childHandler = new NamedElementHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        }
    }

    // Called for Custom Element Handlers
    @Override
    public final void onEndElement(String name, String qName) {

        // Get Value
        ChartNode obj = childHandler.getElement();

        // The name check keeps results from non-shape elements out of the list. Shapes are
        // appended in document order.
        if (obj != null && name.equalsIgnoreCase("shape")) {
            element.add(obj);
        }
    }


}
