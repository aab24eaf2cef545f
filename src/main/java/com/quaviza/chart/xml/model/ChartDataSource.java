package com.quaviza.chart.xml.model;

import com.quaviza.biff.chart.ChartTextRecord;
import com.quaviza.biff.chart.DataLinkRecord;
import com.quaviza.cell.edit.ChartElement;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The AI rule: a BRAI (0x1051) naming where a title, values, categories or bubble sizes come
 * from, and the SeriesText (0x100D) that holds a literal text.
 */
public final class ChartDataSource extends ChartElement {
    public DataLinkRecord range;
    public ChartTextRecord titleRef;
    /** Titles and labels take rich text; series names take a plain value. */
    public boolean richText;

    @Override
    public boolean readFrom(RecordReader reader) {
        Record r = reader.readRecord(0x1051);
        if (r == null)
            return false;
        range = new DataLinkRecord();
        range.read(r);
        r = reader.readRecord(0x100D);
        if (r != null) {
            titleRef = new ChartTextRecord();
            titleRef.read(r);
        }
        return true;
    }

    /**
     * Writes c:tx: a reference when the link has a formula, with the text as its cache when there
     * is one, else the literal text; nothing when there is neither.
     */
    @Override
    public int toXml(Document doc, Element parent) {
        String formula = range != null ? range.text.toText(false) : "";
        if (formula.isEmpty() && titleRef == null)
            return 0;
        Element tx = doc.createElement("c:tx");
        parent.appendChild(tx);
        if (!formula.isEmpty()) {
            Element ref = doc.createElement("c:strRef");
            tx.appendChild(ref);
            Element f = doc.createElement("c:f");
            ref.appendChild(f);
            f.setTextContent(formula);
            if (titleRef != null) {
                Element cache = doc.createElement("c:strCache");
                ref.appendChild(cache);
                Element cnt = doc.createElement("c:ptCount");
                cache.appendChild(cnt);
                cnt.setAttribute("val", "1");
                Element pt = doc.createElement("c:pt");
                cache.appendChild(pt);
                pt.setAttribute("idx", "0");
                Element v = doc.createElement("c:v");
                pt.appendChild(v);
                v.setTextContent(titleRef.text.getValue());
            }
        } else if (richText) {
            Element rich = doc.createElement("c:rich");
            tx.appendChild(rich);
            rich.appendChild(doc.createElement("a:bodyPr"));
            Element p = doc.createElement("a:p");
            rich.appendChild(p);
            Element run = doc.createElement("a:r");
            p.appendChild(run);
            Element t = doc.createElement("a:t");
            run.appendChild(t);
            t.setTextContent(titleRef.text.getValue());
        } else {
            Element v = doc.createElement("c:v");
            tx.appendChild(v);
            v.setTextContent(titleRef.text.getValue());
        }
        return 0;
    }
}
