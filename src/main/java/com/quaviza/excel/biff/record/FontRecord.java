/*
 * Reads a FONT record into plain fields and writes the font as an XLSX font element, to a DOM tree
 * through toXml or as SAX events through writeTo. Until load runs the defaults stand: weight 400,
 * automatic color and an empty name. Both writers emit the same children in the same order, using
 * underlineName for the u value and color to choose between the extended color, an indexed palette
 * color or none. clone copies the extended color so a copy can be edited on its own.
 */
package com.quaviza.excel.biff.record;

import com.quaviza.excel.biff.ExtendedColor;
import com.quaviza.excel.sax.SaxAttributes;
import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.TextValue;
import com.quaviza.h.cache.Record;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * FONT record. height is in twentieths of a point; colorIndex is a palette index, 0x7FFF meaning
 * automatic; an enabled extColor replaces it. underline holds the BIFF code (1 single, 2 double,
 * 0x21 and 0x22 accounting).
 */
public final class FontRecord implements Cloneable {
    public int height;
    public boolean italic;
    public boolean strikeout;
    public boolean outline;
    public boolean shadow;
    public int colorIndex = 0x7FFF;
    public int weight = 400;
    public int script;
    public int underline;
    public int family;
    public int charset;
    public String name = "";
    public ExtendedColor extColor = new ExtendedColor();
    /** Set once the whole record has been read. */
    public boolean valid = false;

    public final void load(Record record) {
        // Fields are read in the record's byte order and each read moves the record position, so
        // this sequence cannot be reordered.
        this.height = record.readUnsignedWord();
        int flags = record.readUnsignedWord();
        // Only bits 0x2, 0x8, 0x10 and 0x20 of the option word are kept; e.g. flags 0x0A gives
        // italic and strikeout.
        this.italic = (flags & 0x2) != 0;
        this.strikeout = (flags & 0x8) != 0;
        this.outline = (flags & 0x10) != 0;
        this.shadow = (flags & 0x20) != 0;
        this.colorIndex = record.readUnsignedWord();
        this.weight = record.readUnsignedWord();
        this.script = record.readUnsignedWord();
        this.underline = record.readUnsignedByte();
        this.family = record.readUnsignedByte();
        this.charset = record.readUnsignedByte();
        // One reserved byte lies between the charset and the name.
        record.skipBytes(1);
        // Versions below 1536 read the name as a BIFF5 string, later ones as a BIFF8 string.
        TextValue text = new TextValue(record.getDocument().version < 1536 ? RecordConstants.BIFF5_STRING : RecordConstants.BIFF8_STRING);
        text.readFrom(record);
        this.name = text.getValue();
        // Set last, so it is not reached when a read throws part way through.
        this.valid = true;
    }

    @Override
    public final Object clone() {
        try {
            FontRecord font = (FontRecord) super.clone();
            font.extColor = (ExtendedColor) this.extColor.clone();
            return font;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Codes other than 1, 2, 0x21 and 0x22 give null, and then no u element is written.
     */
    private String underlineName() {
        switch (this.underline) {
            case 1:
                return "single";
            case 2:
                return "double";
            case 0x21:
                return "singleAccounting";
            case 0x22:
                return "doubleAccounting";
            default:
                return null;
        }
    }

    /**
     * An enabled extended color wins; otherwise an index of 0x7FFF or more is automatic and gives
     * null, so no color element is written, and a lower index becomes a new indexed color, e.g.
     * colorIndex 10 writes indexed="10".
     */
    private ExtendedColor color() {
        if (this.extColor != null && this.extColor.enabled) {
            return this.extColor;
        }
        if (this.colorIndex >= 0x7FFF) {
            return null;
        }
        ExtendedColor c = new ExtendedColor();
        c.colorType = 1;
        c.colorValue = this.colorIndex;
        return c;
    }

    /**
     * A null val writes the element with no attribute, which is how the flag elements such as b
     * and i are written.
     */
    private static void child(Document doc, Element font, String tag, String val) {
        Element e = doc.createElement(tag);
        font.appendChild(e);
        if (val != null) {
            e.setAttribute("val", val);
        }
    }

    public final void toXml(Document doc, Element parent) {
        Element font = doc.createElement("font");
        parent.appendChild(font);
        // Bold is written for any weight of 700 or more; e.g. weight 600 writes no b.
        if (this.weight >= 700) {
            child(doc, font, "b", null);
        }
        if (this.italic) {
            child(doc, font, "i", null);
        }
        if (this.strikeout) {
            child(doc, font, "strike", null);
        }
        if (this.outline) {
            child(doc, font, "outline", null);
        }
        if (this.shadow) {
            child(doc, font, "shadow", null);
        }
        if (underlineName() != null) {
            child(doc, font, "u", underlineName());
        }
        // Script 1 is superscript and 2 subscript; any other value writes no vertAlign.
        if (this.script == 1 || this.script == 2) {
            child(doc, font, "vertAlign", this.script == 1 ? "superscript" : "subscript");
        }
        // Twentieths of a point become points by float division, so 220 writes 11.0 and 230 keeps
        // its half point as 11.5.
        child(doc, font, "sz", String.valueOf(this.height / 20.0f));
        if (color() != null) {
            color().toXml(doc, font, "color");
        }
        // name, family and charset are always written, even when the name is empty.
        child(doc, font, "name", this.name);
        child(doc, font, "family", String.valueOf(this.family));
        child(doc, font, "charset", String.valueOf(this.charset));
    }

    private static void child(TransformerHandler handler, String tag, String val) throws SAXException {
        SaxAttributes attrs = new SaxAttributes();
        if (val != null) {
            attrs.addAttribute("val", val);
        }
        handler.startElement("", "", tag, attrs);
        handler.endElement("", "", tag);
    }

    public final void writeTo(TransformerHandler handler) throws SAXException {
        handler.startElement("", "", "font", null);
        // Same elements, conditions and order as toXml, so the two writers have to change
        // together.
        if (this.weight >= 700) {
            child(handler, "b", null);
        }
        if (this.italic) {
            child(handler, "i", null);
        }
        if (this.strikeout) {
            child(handler, "strike", null);
        }
        if (this.outline) {
            child(handler, "outline", null);
        }
        if (this.shadow) {
            child(handler, "shadow", null);
        }
        if (underlineName() != null) {
            child(handler, "u", underlineName());
        }
        if (this.script == 1 || this.script == 2) {
            child(handler, "vertAlign", this.script == 1 ? "superscript" : "subscript");
        }
        child(handler, "sz", String.valueOf(this.height / 20.0f));
        if (color() != null) {
            color().writeTo(handler, "color");
        }
        child(handler, "name", this.name);
        child(handler, "family", String.valueOf(this.family));
        child(handler, "charset", String.valueOf(this.charset));
        handler.endElement("", "", "font");
    }
}
