package com.quaviza.cell.edit;

import com.quaviza.h.cache.RecordReader;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A part of a BIFF substream built from one or more records. readFrom consumes its records from
 * the reader and answers whether they were there; toXml and writeSax write the part as XLSX XML
 * and by default write nothing.
 */
public abstract class ChartElement {

    public abstract boolean readFrom(RecordReader reader);

    public int toXml(Document doc, Element parent) {
        return 0;
    }

    public int writeSax(TransformerHandler handler) {
        return 0;
    }
}
