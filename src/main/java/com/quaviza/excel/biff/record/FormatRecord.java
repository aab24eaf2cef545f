/*
 * Reads one FORMAT record and writes it as an XLSX numFmt element, either as a DOM node or as SAX
 * events carrying the same two attributes. formatString stays null until load runs, so load comes
 * before either writer.
 */
package com.quaviza.excel.biff.record;

import com.quaviza.excel.sax.SaxAttributes;
import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.TextValue;
import com.quaviza.h.cache.Record;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * FORMAT record: a number format code and the index that XF records refer to.
 */
public final class FormatRecord {
    public int formatIndex;
    public TextValue formatString;

    public final void load(Record record) {
        // The index word comes first and the format text follows it.
        this.formatIndex = record.readUnsignedWord();
        // Versions below 1536 read a BIFF5 string; later ones use the TEXT_VALUE layout.
        this.formatString = new TextValue(record.getDocument().version < 1536 ? RecordConstants.BIFF5_STRING : RecordConstants.TEXT_VALUE);
        this.formatString.readFrom(record);
    }

    public final void toXml(Document doc, Element parent) {
        Element e = doc.createElement("numFmt");
        parent.appendChild(e);
        e.setAttribute("numFmtId", String.valueOf(this.formatIndex));
        e.setAttribute("formatCode", this.formatString.getValue());
    }

    public final void writeTo(TransformerHandler handler) throws SAXException {
        SaxAttributes attrs = new SaxAttributes();
        attrs.addAttribute("numFmtId", String.valueOf(this.formatIndex));
        attrs.addAttribute("formatCode", this.formatString.getValue());
        handler.startElement("", "", "numFmt", attrs);
        handler.endElement("", "", "numFmt");
    }
}
