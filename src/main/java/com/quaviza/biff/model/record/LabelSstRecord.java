/*
 * Reads a cell that holds an index into the shared string table and writes it as a c element of
 * type s, with that index as its v value, either into a DOM tree or as SAX events. The XF index is
 * mapped through the document, and a negative result leaves out the s attribute. copy gives a
 * record whose header can change without affecting the original.
 */
package com.quaviza.biff.model.record;

import com.quaviza.biff.chart.ChartRecord;
import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.excel.sax.SaxAttributes;
import com.quaviza.excel.xml.Document;
import com.quaviza.h.cache.Record;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * LABELSST: a cell holding an index into the shared string table.
 */
public final class LabelSstRecord extends ChartRecord implements Cloneable {
    public CellHeader cellRef;
    /**
     * -1 marks a record whose index has not been read yet.
     */
    public int sstIndex = -1;
    private Document document;

    public LabelSstRecord(Document document) {
        this.document = document;
    }

    @Override
    public final int getType() {
        return 0xFD;
    }

    @Override
    public final void read(Record record) {
        this.cellRef = new CellHeader();
        this.cellRef.readFrom(record);
        // The index is a 32-bit value that follows the three header words.
        this.sstIndex = record.readInt();
    }

    /**
     * The header is copied so the copy can be restyled on its own; the document stays shared.
     */
    public final LabelSstRecord copy() throws CloneNotSupportedException {
        LabelSstRecord cln = (LabelSstRecord) super.clone();
        // super.clone copies fields shallowly, so without this line both records would share one
        // CellHeader; sstIndex is an int and is copied by value.
        cln.cellRef = this.cellRef.copy();
        return cln;
    }

    @Override
    public final int appendXml(org.w3c.dom.Document doc, Element parent) {
        Element cell = doc.createElement("c");
        parent.appendChild(cell);
        cell.setAttribute("r", this.cellRef.getAddress().toString());
        int xfIndex = this.document.toExternalXf(this.cellRef.xfIndex);
        if (xfIndex >= 0) {
            cell.setAttribute("s", String.valueOf(xfIndex));
        }
        // Type s makes v an index into the shared strings, so sstIndex 3 is written as v 3, not as
        // text.
        cell.setAttribute("t", "s");
        Element value = doc.createElement("v");
        cell.appendChild(value);
        value.setTextContent(String.valueOf(this.sstIndex));
        return 0;
    }

    @Override
    public final int writeSax(TransformerHandler handler) {
        SaxAttributes attrs = new SaxAttributes();
        try {
            attrs.addAttribute("r", this.cellRef.getAddress().toString());
            // The same XF mapping as appendXml, so both outputs agree on whether s is present.
            int xfIndex = this.document.toExternalXf(this.cellRef.xfIndex);
            if (xfIndex >= 0) {
                attrs.addAttribute("s", String.valueOf(xfIndex));
            }
            attrs.addAttribute("t", "s");
            handler.startElement("", "", "c", attrs);
            handler.startElement("", "", "v", null);
            String v = String.valueOf(this.sstIndex);
            handler.characters(v.toCharArray(), 0, v.length());
            handler.endElement("", "", "v");
            handler.endElement("", "", "c");
        } catch (SAXException e) {
            // A SAXException from the handler is wrapped in an unchecked exception, because this
            // method declares none.
            throw new RuntimeException(e);
        }
        return 0;
    }
}
