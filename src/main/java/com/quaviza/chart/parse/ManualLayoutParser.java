/*
 * Collects manual-layout settings as string attributes on a Trendline node that onElement creates.
 * Each recognised child (manualLayout, the four Mode elements, and x, y, w and h) is handled
 * inline in onStartElement by copying its val attribute. Unrecognised children go to a
 * NamedElementHandler, whose node onEndElement stores with putChild under the first argument.
 * onElement has to run before any child start, because the inline branches write straight into
 * element.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.Trendline;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses c:manualLayout — stores the val of the xMode, yMode, wMode, hMode,
 * x, y, w and h child elements as attributes; a manualLayout val is stored
 * as layoutTarget.
 */
public final class ManualLayoutParser extends ElementHandler {
    public ManualLayoutParser(ParseContext context) {
        super(context);
    }

    @Override
    public void onStartElement(String nsURI, String localName, String qualifiedName, Attributes atts) {
        // Names are matched ignoring case, so MANUALLAYOUT takes this branch too; a missing val
        // adds no attribute rather than an empty one.
        if (localName.equalsIgnoreCase("manualLayout")) {
            String val = atts.getValue("val");
            if (val != null)
                this.element.setAttribute("layoutTarget", val);
            return;
        }
        if (localName.equalsIgnoreCase("xMode")) {
            String val = atts.getValue("val");
            if (val != null)
                this.element.setAttribute("xMode", val);
            return;
        }
        if (localName.equalsIgnoreCase("yMode")) {
            String val = atts.getValue("val");
            if (val != null)
                this.element.setAttribute("yMode", val);
            return;
        }
        if (localName.equalsIgnoreCase("wMode")) {
            String val = atts.getValue("val");
            if (val != null)
                this.element.setAttribute("wMode", val);
            return;
        }
        if (localName.equalsIgnoreCase("hMode")) {
            String val = atts.getValue("val");
            if (val != null)
                this.element.setAttribute("hMode", val);
            return;
        }
        // Like every inline branch, this returns without touching childHandler, so childHandler
        // keeps pointing at the handler made for the last unrecognised child.
        if (localName.equalsIgnoreCase("x")) {
            String val = atts.getValue("val");
            if (val != null)
                this.element.setAttribute("x", val);
            return;
        }
        if (localName.equalsIgnoreCase("y")) {
            String val = atts.getValue("val");
            if (val != null)
                this.element.setAttribute("y", val);
            return;
        }
        if (localName.equalsIgnoreCase("w")) {
            String val = atts.getValue("val");
            if (val != null)
                this.element.setAttribute("w", val);
            return;
        }
        if (localName.equalsIgnoreCase("h")) {
            String val = atts.getValue("val");
            if (val != null)
                this.element.setAttribute("h", val);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
    }

    @Override
    public void onElement(String nsURI, Attributes atts) {
        this.element = new Trendline();
    }

    /**
     * Character data directly inside the layout is discarded; every setting comes from a val
     * attribute.
     */
    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onEndElement(String nsURI, String local_name) {
        // The node read here comes from the last handler created for an unrecognised child, since
        // the inline branches never replace childHandler.
        ChartNode node = this.childHandler.getElement();
        if (node != null)
            this.element.putChild(nsURI, node);
    }
}
