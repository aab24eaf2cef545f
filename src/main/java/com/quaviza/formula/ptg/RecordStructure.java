/*
 * Base of structures read from a Record: subclasses must supply readFrom; readExtra and writeSax
 * otherwise do nothing.
 */
package com.quaviza.formula.ptg;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.quaviza.h.cache.Record;

public abstract class RecordStructure {
    /**
     * Returns 0, touching nothing, unless overridden.
     */
    public int toXml(Document doc, Element e) {
        return 0;
    }

    public abstract void readFrom(Record source);

    public void readExtra(Record source) {
    }

    public void writeSax(TransformerHandler tr) throws SAXException {
    }
}
