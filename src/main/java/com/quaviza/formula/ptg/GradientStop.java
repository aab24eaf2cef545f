/*
 * Reads one gradient stop, two skipped bytes, an 8-byte position and a colour property, and writes
 * it as a stop element holding its colour, either appended to a DOM parent or sent to a SAX
 * stream.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.excel.sax.SaxAttributes;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * XFPropGradientStop: written as a gradientFill stop with its colour.
 */
public final class GradientStop extends RecordStructure {
    public double position;
    /**
     * The colour is created at construction so readFrom can fill it in place.
     */
    public FullColor color = new FullColor();

    @Override
    public final void readFrom(Record record) {
        // The two bytes before the position are skipped.
        record.skipBytes(2);
        this.position = record.readDouble();
        this.color.readFrom(record);
    }

    @Override
    public final int toXml(Document doc, Element e) {
        Element stop = doc.createElement("stop");
        stop.setAttribute("position", String.valueOf(this.position));
        // Only the colour's value is written; its tint and type are not part of the output.
        this.color.value.appendToXml(doc, stop);
        e.appendChild(stop);
        return 0;
    }

    @Override
    public final void writeSax(TransformerHandler tr) throws SAXException {
        SaxAttributes attrs = new SaxAttributes();
        attrs.addAttribute("position", String.valueOf(this.position));
        tr.startElement("", "", "stop", attrs);
        this.color.value.writeColor(tr, "color");
        tr.endElement("", "", "stop");
    }
}
