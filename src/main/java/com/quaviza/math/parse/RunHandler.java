/*
 * Parses one run element into an Option node by handing each recognised child to its own handler.
 * Text goes to TextParser, fldChar to FieldCharHandler and listed field names to DateTimeHandler.
 * rPr goes to MathRunPropsHandler or to RunPropertiesHandler, depending on whether qName carries
 * the m: prefix. At the end callback the child handler's node is stored under a key. For rPr that
 * key is picked from the first character of qName, so both kinds of run properties can sit on one
 * run.
 */
package com.quaviza.math.parse;

import android.text.TextUtils;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.model.DateFieldNames;
import com.quaviza.format.tag.Option;
import com.quaviza.xml.ElementHandler;
import com.quaviza.drawingml.handlers.RunPropertiesHandler;

import org.xml.sax.Attributes;

/**
 * Builds an Option node for one run. Text, run properties, field characters and elements whose
 * local name is in DateFieldNames.FIELD_NAMES become named children of it.
 */
public final class RunHandler extends ElementHandler {

    public RunHandler(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        element = new Option();
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("t")) {
            childHandler = new TextParser(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
            // The space attribute is copied onto the text node straight after beginChild, so it
            // relies on that node already existing; a missing or empty value is skipped by
            // TextUtils.isEmpty.
            String space = atts.getValue("space");
            if (!TextUtils.isEmpty(space)) {
                childHandler.getElement().setAttribute("space", space);
            }
        } else if (localName.equalsIgnoreCase("rPr")) {
            // The prefix decides, not the namespace URI: m:rPr uses the math handler, while w:rPr
            // or an unprefixed rPr uses RunPropertiesHandler.
            if (qName.startsWith("m:")) {
                childHandler = new MathRunPropsHandler(context);
                childHandler.beginChild(namespaceUri, localName, qName, atts);
            } else {
                childHandler = new RunPropertiesHandler(context);
                childHandler.beginChild(namespaceUri, localName, qName, atts);
            }
        } else if (localName.equalsIgnoreCase("fldChar")) {
            childHandler = new FieldCharHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
            // fldCharType is copied the same way as space, only when it is non-empty.
            String type = atts.getValue("fldCharType");
            if (!TextUtils.isEmpty(type)) {
                childHandler.getElement().setAttribute("fldCharType", type);
            }
        } else if (DateFieldNames.FIELD_NAMES.contains(localName)) {
            childHandler = new DateTimeHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        }
    }

    @Override
    public final void onEndElement(String namespaceUri, String qName){
        ChartNode node = childHandler.getElement();
        // A null node returns without touching element.
        if (null == node){
            return;
        }
        if (node.name.equalsIgnoreCase("t")) {
            element.addChild("t", node);
        } else if (node.name.equalsIgnoreCase("rPr")) {
            // Run properties are keyed by their namespace prefix (w: or m:)
            if (String.valueOf(qName.charAt(0)).equals("w")){
                // Example: qName w:rPr gives charAt(0) 'w' and key wRPr, m:rPr takes the next
                // branch as mRPr, and an unprefixed rPr starts with 'r' and is not attached.
                element.addChild("wRPr", node);
            } else if (String.valueOf(qName.charAt(0)).equals("m")) {
                element.addChild("mRPr", node);
            }
        } else if (node.name.equalsIgnoreCase("fldChar")) {
            element.addChild("fldChar", node);
        } else if (DateFieldNames.FIELD_NAMES.contains(namespaceUri)) {
            // Every node that reaches this branch is stored under the single key daytime.
            element.addChild("daytime", node);
        }
    }
}
