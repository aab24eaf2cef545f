package com.quaviza.formula.ptg;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.quaviza.sheet.cache.RecordStream;

/**
 * toXml adds nothing and returns 0, and readExtra and writeSax do nothing. Only readFrom must be
 * implemented.
 */
public abstract class Record {
    public int toXml(Document doc, Element e) {
        return 0;
    }

    public abstract void readFrom(RecordStream source);

    public void readExtra(RecordStream source) {
    }

    public void writeSax(TransformerHandler tr) throws SAXException {
    }
}
