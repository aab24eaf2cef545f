/*
 * Holds a color read as three RGB bytes plus a fourth byte, derives a hex key and a name through
 * CellReferences, and writes the key as an rgb attribute either as SAX events or into a DOM tree.
 * getRgb packs the same three channels into an Android color int.
 */
package com.quaviza.formula.ptg;

import android.graphics.Color;

import com.quaviza.excel.sax.SaxAttributes;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ColorRecord extends RecordStructure {
    public int red;
    public int green;
    public int blue;
    private int alpha;
    /**
     * Private and never set to true here, so readFrom always takes the branch that skips the
     * fourth byte and sets alpha to 0.
     */
    private boolean hasAlpha = false;

    public String colorKey;
    private String colorName;

    public ColorRecord(boolean bl) {
    }

    /**
     * Color.rgb gives an opaque color int built from the three channels, whatever alpha holds.
     */
    public final int getRgb() {
        return Color.rgb(this.red, this.green, this.blue);
    }

    @Override
    public final void readFrom(com.quaviza.h.cache.Record recordBuffer) {
        this.red = recordBuffer.readUnsignedByte();
        this.green = recordBuffer.readUnsignedByte();
        this.blue = recordBuffer.readUnsignedByte();
        if (this.hasAlpha) {
            this.alpha = recordBuffer.readUnsignedByte();
        } else {
            this.alpha = 0;
            recordBuffer.skipBytes(1);
        }
        // colorKey is derived from the channels alone; both writers put "FF" in front of it to
        // form the attribute value.
        this.colorKey = com.quaviza.worksheet.CellReferences.toHexRgb(this.red, this.green, this.blue);
        this.colorName = com.quaviza.worksheet.CellReferences.toColorHexParts(this.alpha, this.red, this.green, this.blue);
    }

    /**
     * Writes an empty element named name with rgb="FFRRGGBB".
     */
    public final void writeColor(TransformerHandler tr, String name) throws SAXException {
        SaxAttributes attrs = new SaxAttributes();
        attrs.addAttribute("rgb", "FF" + this.colorKey);
        tr.startElement("", "", name, attrs);
        tr.endElement("", "", name);
    }

    /**
     * Gives the same rgb value as writeColor, but as a "color" element appended to parent in a DOM
     * tree.
     */
    public final void appendToXml(Document doc, Element parent) {
        Element color = doc.createElement("color");
        color.setAttribute("rgb", "FF" + this.colorKey);
        parent.appendChild(color);
    }
}
