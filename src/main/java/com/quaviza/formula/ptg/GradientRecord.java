/*
 * Reads a gradient fill property, a 4-byte type followed by five 8-byte doubles, and writes them
 * as gradientFill attributes for either SAX or DOM output. toXml builds the same attribute list
 * through fillAttributes and copies it, so both outputs carry the same names and text.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.excel.sax.SaxAttributes;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XFPropGradient: linear (0) or path (1) gradient, its angle and the fill-to rectangle.
 */
public final class GradientRecord extends RecordStructure {
    public long gradientType;
    public double degree;
    public double left;
    public double right;
    public double top;
    public double bottom;

    @Override
    public final void readFrom(Record record) {
        // The body is 44 bytes: a 4-byte unsigned type, then the angle and the left, right, top
        // and bottom edges as doubles, in that order.
        this.gradientType = record.readUnsignedInt();
        this.degree = record.readDouble();
        this.left = record.readDouble();
        this.right = record.readDouble();
        this.top = record.readDouble();
        this.bottom = record.readDouble();
    }

    /** Adds type, degree and the fill-to rectangle as gradientFill attributes. */
    public final void fillAttributes(SaxAttributes a) {
        // Any type other than 1 is written as linear, e.g. 0 or 7.
        a.addAttribute("type", this.gradientType == 1 ? "path" : "linear");
        // Doubles are written through String.valueOf, so an angle of 90 appears as "90.0".
        a.addAttribute("degree", String.valueOf(this.degree));
        a.addAttribute("left", String.valueOf(this.left));
        a.addAttribute("right", String.valueOf(this.right));
        a.addAttribute("top", String.valueOf(this.top));
        a.addAttribute("bottom", String.valueOf(this.bottom));
    }

    /** Sets the same attributes on the gradientFill element e. */
    @Override
    public final int toXml(Document doc, Element e) {
        SaxAttributes a = new SaxAttributes();
        fillAttributes(a);
        // Each attribute is copied by qualified name, in the order fillAttributes added them.
        for (int i = 0; i < a.getLength(); i++) {
            e.setAttribute(a.getQName(i), a.getValue(i));
        }
        return 0;
    }
}
