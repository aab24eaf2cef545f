/*
 * Writes the borders of one cell format as a border element, either into a DOM tree through toXml
 * or as SAX events through writeTo. Both paths set the diagonal attributes first and then emit
 * left, right, top, bottom and diagonal in that order, with one child for every side. Each side
 * takes its color from colorOf, which uses the enabled extended color and otherwise the palette
 * index. equals and hashCode compare one flat key array. clone copies the four extended colors, so
 * a copy can be changed without touching the original.
 */
package com.quaviza.excel.biff;

import com.quaviza.excel.sax.SaxAttributes;

import java.util.Arrays;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Cell borders: a line style (LineStyles code) and palette index per side, the extended colors
 * that replace the indexes when enabled, and the diagonal flags (bit 0 down, bit 1 up). Equal
 * borders are one entry in the workbook's border table.
 */
public final class BorderFormat implements Cloneable {
    /**
     * Codes index LineStyles.names; a side with a code of 0 or below is written with no style and
     * no color.
     */
    public int leftStyle;
    public int rightStyle;
    public int topStyle;
    public int bottomStyle;
    public int diagonalStyle;
    /**
     * Palette indexes, used only while the extended color of the same side is not enabled.
     */
    public int leftColor;
    public int rightColor;
    public int topColor;
    public int bottomColor;
    public int diagonalColor;
    /**
     * Only bits 0 and 1 reach the output, but every bit takes part in equality.
     */
    public int diagonalFlags;
    /**
     * Not final, so that clone can put copies in their place.
     */
    public ExtendedColor leftColorExt = new ExtendedColor();
    public ExtendedColor rightColorExt = new ExtendedColor();
    public ExtendedColor topColorExt = new ExtendedColor();
    public ExtendedColor bottomColorExt = new ExtendedColor();

    @Override
    public final Object clone() {
        try {
            // super.clone shares the object fields, so each extended color is cloned again;
            // otherwise editing a copy would change the original as well and break its equality.
            BorderFormat copy = (BorderFormat) super.clone();
            copy.leftColorExt = (ExtendedColor) this.leftColorExt.clone();
            copy.rightColorExt = (ExtendedColor) this.rightColorExt.clone();
            copy.topColorExt = (ExtendedColor) this.topColorExt.clone();
            copy.bottomColorExt = (ExtendedColor) this.bottomColorExt.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // Turns the checked exception into an unchecked one, so clone declares no exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static ExtendedColor colorOf(ExtendedColor ext, int index) {
        if (ext.enabled) {
            return ext;
        }
        // A fresh color of type 1 with the index as its value; index 64 with the extended color
        // disabled gives colorType 1, colorValue 64.
        ExtendedColor c = new ExtendedColor();
        c.colorType = 1;
        c.colorValue = index;
        return c;
    }

    private static String styleName(int style) {
        // Codes past the end of the table, or below zero, fall back to the first name instead of
        // throwing.
        return style >= 0 && style < LineStyles.names.length ? LineStyles.names[style] : LineStyles.names[0];
    }

    private void sideToXml(Document doc, Element border, String tag, int style, ExtendedColor color) {
        // Appended even when unstyled, so the border always has all five sides in a fixed order.
        Element side = doc.createElement(tag);
        border.appendChild(side);
        if (style > 0) {
            side.setAttribute("style", styleName(style));
            color.toXml(doc, side, "color");
        }
    }

    public final void toXml(Document doc, Element parent) {
        Element border = doc.createElement("border");
        parent.appendChild(border);
        if ((this.diagonalFlags & 2) != 0) {
            border.setAttribute("diagonalUp", "1");
        }
        if ((this.diagonalFlags & 1) != 0) {
            border.setAttribute("diagonalDown", "1");
        }
        sideToXml(doc, border, "left", this.leftStyle, colorOf(this.leftColorExt, this.leftColor));
        sideToXml(doc, border, "right", this.rightStyle, colorOf(this.rightColorExt, this.rightColor));
        sideToXml(doc, border, "top", this.topStyle, colorOf(this.topColorExt, this.topColor));
        sideToXml(doc, border, "bottom", this.bottomStyle, colorOf(this.bottomColorExt, this.bottomColor));
        // The diagonal has no extended field, so a fresh instance is passed and colorOf uses
        // diagonalColor unless a new instance is already enabled.
        sideToXml(doc, border, "diagonal", this.diagonalStyle, colorOf(new ExtendedColor(), this.diagonalColor));
    }

    private void sideWriteTo(TransformerHandler handler, String tag, int style, ExtendedColor color) throws SAXException {
        SaxAttributes attrs = new SaxAttributes();
        // Attributes have to be ready before startElement, since SAX delivers them with the start
        // event.
        if (style > 0) {
            attrs.addAttribute("style", styleName(style));
        }
        handler.startElement("", "", tag, attrs);
        // The color is nested only under styled sides, the same as in sideToXml.
        if (style > 0) {
            color.writeTo(handler, "color");
        }
        handler.endElement("", "", tag);
    }

    public final void writeTo(TransformerHandler handler) throws SAXException {
        SaxAttributes attrs = new SaxAttributes();
        if ((this.diagonalFlags & 2) != 0) {
            attrs.addAttribute("diagonalUp", "1");
        }
        if ((this.diagonalFlags & 1) != 0) {
            attrs.addAttribute("diagonalDown", "1");
        }
        handler.startElement("", "", "border", attrs);
        sideWriteTo(handler, "left", this.leftStyle, colorOf(this.leftColorExt, this.leftColor));
        sideWriteTo(handler, "right", this.rightStyle, colorOf(this.rightColorExt, this.rightColor));
        sideWriteTo(handler, "top", this.topStyle, colorOf(this.topColorExt, this.topColor));
        sideWriteTo(handler, "bottom", this.bottomStyle, colorOf(this.bottomColorExt, this.bottomColor));
        sideWriteTo(handler, "diagonal", this.diagonalStyle, colorOf(new ExtendedColor(), this.diagonalColor));
        handler.endElement("", "", "border");
    }

    /**
     * Each field in a fixed order. A field left out here makes borders that differ only in that
     * field equal, and then they share one table entry.
     */
    private Object[] key() {
        return new Object[] {this.leftStyle, this.rightStyle, this.topStyle, this.bottomStyle, this.diagonalStyle,
                this.leftColor, this.rightColor, this.topColor, this.bottomColor, this.diagonalColor, this.diagonalFlags,
                this.leftColorExt.enabled, this.leftColorExt.colorType, this.leftColorExt.colorValue, this.leftColorExt.rgb,
                this.rightColorExt.enabled, this.rightColorExt.colorType, this.rightColorExt.colorValue, this.rightColorExt.rgb,
                this.topColorExt.enabled, this.topColorExt.colorType, this.topColorExt.colorValue, this.topColorExt.rgb,
                this.bottomColorExt.enabled, this.bottomColorExt.colorType, this.bottomColorExt.colorValue, this.bottomColorExt.rgb};
    }

    @Override
    public final boolean equals(Object o) {
        // Arrays.equals compares the boxed values element by element with equals, not by
        // reference.
        return o instanceof BorderFormat && Arrays.equals(key(), ((BorderFormat) o).key());
    }

    @Override
    public final int hashCode() {
        // Built from the same key as equals, so equal borders always have equal hashes.
        return Arrays.hashCode(key());
    }
}
