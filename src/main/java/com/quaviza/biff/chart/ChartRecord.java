/*
 * Base for parsed records: getType gives the record type, read fills fields from a Record, and
 * both writers default to adding nothing and returning 0.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*** Common base class of the parsed records */
public abstract class ChartRecord {

    public abstract int getType();

    public abstract void read(Record z);

    public int appendXml(Document doc, Element parent) { return 0; }

    public int writeSax(TransformerHandler th) { return 0; }

}
