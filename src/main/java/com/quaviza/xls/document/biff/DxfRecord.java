/*
 * Reads a differential format record from a Record and writes its format as a dxf element, either
 * into a DOM tree or as SAX events. load must run before either output method, because both use
 * the format that load creates. The header and flags are kept but are not written by either output
 * method.
 */
package com.quaviza.xls.document.biff;

import com.quaviza.formula.ptg.CellFormat;
import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.h.cache.Record;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * DXF 0x88D: a differential format (future record header, flags, then its format properties),
 * written as a dxf element.
 */
public final class DxfRecord {
    private FlagsPaddingRecord header;
    public int flags;
    public CellFormat format;

    public final void load(Record record) {
        this.header = new FlagsPaddingRecord();
        // The reads follow the record layout: the header first, then the flags word, then the
        // format properties.
        this.header.readFrom(record);
        this.flags = record.readWord();
        this.format = new CellFormat();
        this.format.readFrom(record);
    }

    public final void toXml(Document doc, Element parent) {
        Element dxf = doc.createElement("dxf");
        parent.appendChild(dxf);
        this.format.toXml(doc, dxf);
    }

    public final void writeTo(TransformerHandler handler) throws SAXException {
        handler.startElement("", "", "dxf", null);
        this.format.writeSax(handler);
        handler.endElement("", "", "dxf");
    }
}
