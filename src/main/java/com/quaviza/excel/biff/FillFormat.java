/*
 * Holds one cell fill and writes it as an XLSX fill element, either into a DOM tree through toXml
 * or as SAX events through writeTo. Both writers take the pattern name from the PATTERNS table and
 * write fgColor and bgColor only for a positive pattern code, each chosen by colorOf. equals and
 * hashCode compare the same thirteen-value key, so fills with equal fields and equal extended
 * colors count as one. clone copies both extended colors, so a copy can be changed without
 * touching its source.
 */
package com.quaviza.excel.biff;

import com.quaviza.excel.sax.SaxAttributes;

import java.util.Arrays;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A cell fill: the BIFF pattern code with its foreground and background palette indexes, and the
 * extended colors that replace them when enabled. Equal fills are one entry in the workbook's
 * fill table.
 */
public final class FillFormat implements Cloneable {
    /**
     * Indexed by BIFF pattern code, from 0 (none) and 1 (solid) up to 18 (gray0625); patternOf and
     * patternName both rely on this order, so reordering it changes which codes are read and
     * written.
     */
    private static final String[] PATTERNS = {
            "none", "solid", "mediumGray", "darkGray", "lightGray", "darkHorizontal", "darkVertical",
            "darkDown", "darkUp", "darkGrid", "darkTrellis", "lightHorizontal", "lightVertical",
            "lightDown", "lightUp", "lightGrid", "lightTrellis", "gray125", "gray0625"
    };

    public int pattern;
    public int foregroundColor;
    public int backgroundColor;
    public ExtendedColor foregroundColorExt = new ExtendedColor();
    public ExtendedColor backgroundColorExt = new ExtendedColor();

    @Override
    public final Object clone() {
        try {
            // super.clone copies only the two color references; cloning them keeps a change to the
            // copy's colors from also changing this fill and its key.
            FillFormat copy = (FillFormat) super.clone();
            copy.foregroundColorExt = (ExtendedColor) this.foregroundColorExt.clone();
            copy.backgroundColorExt = (ExtendedColor) this.backgroundColorExt.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public FillFormat() {
    }

    public FillFormat(int pattern, int foregroundColor, int backgroundColor) {
        this.pattern = pattern;
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Pattern code of an XLSX patternType name, 0 (none) when unknown.
     */
    public static int patternOf(String name) {
        // Linear, case-insensitive search; a null name matches nothing and gives 0. For example
        // "DarkGrid" gives 9.
        for (int i = 0; i < PATTERNS.length; i++) {
            if (PATTERNS[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return 0;
    }

    public final String patternName() {
        // Codes outside 0..18 are written as solid rather than indexing past the table; e.g.
        // pattern 40 gives "solid".
        return this.pattern >= 0 && this.pattern < PATTERNS.length ? PATTERNS[this.pattern] : PATTERNS[1];
    }

    /**
     * An enabled extended color is returned itself, not a copy; otherwise a new indexed color is
     * built on each call, so writing never changes the stored fields.
     */
    private ExtendedColor colorOf(ExtendedColor ext, int index) {
        if (ext.enabled) {
            return ext;
        }
        ExtendedColor c = new ExtendedColor();
        c.colorType = 1;
        c.colorValue = index;
        return c;
    }

    public final void toXml(Document doc, Element parent) {
        Element fill = doc.createElement("fill");
        parent.appendChild(fill);
        Element patternFill = doc.createElement("patternFill");
        fill.appendChild(patternFill);
        patternFill.setAttribute("patternType", patternName());
        // With pattern 0 (none) the patternFill is written with no color children.
        if (this.pattern > 0) {
            colorOf(this.foregroundColorExt, this.foregroundColor).toXml(doc, patternFill, "fgColor");
            colorOf(this.backgroundColorExt, this.backgroundColor).toXml(doc, patternFill, "bgColor");
        }
    }

    public final void writeTo(TransformerHandler handler) throws SAXException {
        handler.startElement("", "", "fill", null);
        SaxAttributes attrs = new SaxAttributes();
        attrs.addAttribute("patternType", patternName());
        handler.startElement("", "", "patternFill", attrs);
        // Same color rule as toXml, so the DOM and SAX output agree.
        if (this.pattern > 0) {
            colorOf(this.foregroundColorExt, this.foregroundColor).writeTo(handler, "fgColor");
            colorOf(this.backgroundColorExt, this.backgroundColor).writeTo(handler, "bgColor");
        }
        handler.endElement("", "", "patternFill");
        handler.endElement("", "", "fill");
    }

    /**
     * Every field that equality depends on, boxed; the fields of a disabled extended color still
     * count, so two fills that write the same XML can still differ.
     */
    private Object[] key() {
        return new Object[] {this.pattern, this.foregroundColor, this.backgroundColor,
                this.foregroundColorExt.enabled, this.foregroundColorExt.colorType, this.foregroundColorExt.colorValue, this.foregroundColorExt.tint, this.foregroundColorExt.rgb,
                this.backgroundColorExt.enabled, this.backgroundColorExt.colorType, this.backgroundColorExt.colorValue, this.backgroundColorExt.tint, this.backgroundColorExt.rgb};
    }

    @Override
    public final boolean equals(Object o) {
        // Arrays.equals compares element by element with equals, so the boxed ints, booleans and
        // doubles compare by value.
        return o instanceof FillFormat && Arrays.equals(key(), ((FillFormat) o).key());
    }

    @Override
    public final int hashCode() {
        // Built from the same key as equals, so equal fills hash alike, as a hash-based table of
        // fills needs.
        return Arrays.hashCode(key());
    }
}
