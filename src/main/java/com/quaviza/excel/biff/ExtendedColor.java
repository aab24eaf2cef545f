package com.quaviza.excel.biff;

import com.quaviza.excel.sax.SaxAttributes;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * An extended (XFExt) color. colorType: 0 automatic, 1 indexed (colorValue is the palette index),
 * 2 RGB (rgb holds the bytes R, G, B, A from the low byte up), 3 theme (colorValue is the theme
 * index). Only an enabled color overrides the plain palette index it comes with.
 */
public final class ExtendedColor implements Cloneable {
    public boolean enabled = false;
    public int colorType;
    public int colorValue;
    public double tint;
    public int rgb;

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * "AARRGGBB" of rgb.
     */
    public final String toArgb() {
        return String.format("%02X%02X%02X%02X", this.rgb >>> 24, this.rgb & 0xFF, this.rgb >> 8 & 0xFF, this.rgb >> 16 & 0xFF);
    }

    private void fill(String[] names, String[] values) {
        names[0] = null;
        switch (this.colorType) {
            case 0:
                names[0] = "auto";
                values[0] = "1";
                break;
            case 1:
                names[0] = "indexed";
                values[0] = String.valueOf(this.colorValue);
                break;
            case 2:
                names[0] = "rgb";
                values[0] = toArgb();
                break;
            case 3:
                names[0] = "theme";
                values[0] = String.valueOf(this.colorValue);
                break;
        }
    }

    /**
     * Appends an element of the given name (color, fgColor, ...) describing this color; a tint
     * other than 0 is written too.
     */
    public final void toXml(Document doc, Element parent, String tag) {
        String[] names = new String[1];
        String[] values = new String[1];
        fill(names, values);
        Element e = doc.createElement(tag);
        parent.appendChild(e);
        if (names[0] != null) {
            e.setAttribute(names[0], values[0]);
        }
        if (this.tint != 0) {
            e.setAttribute("tint", String.valueOf(this.tint));
        }
    }

    public final void writeTo(TransformerHandler handler, String tag) throws SAXException {
        String[] names = new String[1];
        String[] values = new String[1];
        fill(names, values);
        SaxAttributes attrs = new SaxAttributes();
        if (names[0] != null) {
            attrs.addAttribute(names[0], values[0]);
        }
        if (this.tint != 0) {
            attrs.addAttribute("tint", String.valueOf(this.tint));
        }
        handler.startElement("", "", tag, attrs);
        handler.endElement("", "", tag);
    }
}
