/*
 * Builds an Output node for a math run-properties element and attaches the nodes of its children
 * to it. onStartElement picks a child handler by the child's local name, compared without regard
 * to case, and starts it with the same four SAX arguments through beginChild. onEndElement then
 * reads the node from the inherited childHandler field and adds it to the Output under a key equal
 * to that node's name. The two callbacks share childHandler, so an end reads whichever handler the
 * most recent matching start stored there.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Output;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class MathRunPropsHandler extends ElementHandler {

    public MathRunPropsHandler(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        element = new Output();
    }

    /**
     * Tests lit, nor, scr, sty, brk and aln in that order, and only the first match builds a
     * handler; a later test for the same name as an earlier one is never reached. A local name
     * that matches none of them creates no handler and leaves childHandler as it was.
     */
    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("lit")) {
            childHandler = new LiteralHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("nor")) {
            childHandler = new NormalTextHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("scr")) {
            childHandler = new ScriptHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("sty")) {
            childHandler = new StyleHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("brk")) {
            childHandler = new BreakHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("aln")) {
            childHandler = new AlignmentHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("sty")) {
            childHandler = new StyleHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        }
    }

    /**
     * The key comes from the child node's own name, not from qName. A null node returns early
     * without changing element, and a node whose name matches none of the listed tags is not
     * attached.
     */
    @Override
    public final void onEndElement(String namespaceUri, String qName) {
        ChartNode node = childHandler.getElement();
        if (null == node) return;
        if (node.name.equalsIgnoreCase("ctrlPr")) {
            element.addChild("ctrlPr", node);
        } else if (node.name.equalsIgnoreCase("lit")) {
            element.addChild("lit", node);
        } else if (node.name.equalsIgnoreCase("nor")) {
            element.addChild("nor", node);
        } else if (node.name.equalsIgnoreCase("scr")) {
            element.addChild("scr", node);
        } else if (node.name.equalsIgnoreCase("sty")) {
            element.addChild("sty", node);
        } else if (node.name.equalsIgnoreCase("brk")) {
            element.addChild("brk", node);
        } else if (node.name.equalsIgnoreCase("aln")) {
            element.addChild("aln", node);
        } else if (node.name.equalsIgnoreCase("sty")) {
            element.addChild("sty", node);
        }
    }
}
