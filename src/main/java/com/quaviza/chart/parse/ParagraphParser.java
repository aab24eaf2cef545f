/*
 * Builds a ParagraphNode whose children are, in document order, the runs from RunParser, the
 * paragraph properties from DefaultRunPropsParser and the fields from ParagraphRunHandler. Each is
 * added with appendChild, so the paragraph is an ordered sequence rather than a keyed map.
 * Children with other names are parsed by NamedElementHandler, but their nodes are not attached.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.ParagraphNode;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.drawingml.handlers.ParagraphRunHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses a:p (paragraph) — handles a:r (run), a:pPr (paragraph properties),
 * and a:fld (field).
 */
public final class ParagraphParser extends ElementHandler {
    public ParagraphParser(ParseContext context) {
        super(context);
    }

    @Override
    public void onStartElement(String nsURI, String localName, String qualifiedName, Attributes atts) {
        if (localName.equalsIgnoreCase("r")) {
            this.childHandler = new RunParser(this.context);
            this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
            return;
        }
        if (localName.equalsIgnoreCase("pPr")) {
            // pPr goes to DefaultRunPropsParser, whose element is only the defRPr run properties,
            // so other pPr content never reaches the paragraph.
            this.childHandler = new DefaultRunPropsParser(this.context);
            this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
            return;
        }
        if (localName.equalsIgnoreCase("fld")) {
            this.childHandler = new ParagraphRunHandler(this.context);
            this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
    }

    @Override
    public void onElement(String nsURI, Attributes atts) {
        this.element = new ParagraphNode();
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onEndElement(String nsURI, String local_name) {
        ChartNode node = this.childHandler.getElement();
        if (node != null) {
            if (nsURI.equalsIgnoreCase("r")) {
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("pPr")) {
                this.element.appendChild(node);
                return;
            }
            // Any name other than r, pPr or fld falls through without being attached, and a null
            // node from a child handler is skipped as well.
            if (nsURI.equalsIgnoreCase("fld"))
                this.element.appendChild(node);
        }
    }
}
