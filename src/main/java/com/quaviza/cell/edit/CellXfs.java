package com.quaviza.cell.edit;

import com.quaviza.biff.chart.CellFormat;
import com.quaviza.biff.chart.ValueRangeList;
import com.quaviza.excel.sax.SaxAttributes;
import com.quaviza.excel.xml.Document;
import com.quaviza.formula.ptg.XfAttributes;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The XF table (XF records, XFCRC and XFEXT): style XFs become the cellStyleXfs of styles.xml and
 * cell XFs the cellXfs, each cell XF mapped in the document from its BIFF index to its position.
 */
public final class CellXfs extends ChartElement {
    /** Style XFs in file order. */
    public Vector records = new Vector();
    /** Cell XFs in file order, followed by the XFs added by edits. */
    public Vector extraRecords = new Vector();
    private Vector all = new Vector();
    private Document document;

    @Override
    public final boolean readFrom(RecordReader reader) {
        this.document = reader.getDocument();
        Record rec;
        while ((rec = reader.readRecord(0xE0)) != null) {
            CellFormat xf = new CellFormat(-1, -1);
            xf.read(rec);
            xf.xfIndex = this.all.size();
            this.all.add(xf);
            if (xf.usesFullBorder) {
                this.records.add(xf);
            } else {
                this.document.putStyleMapping(xf.xfIndex, this.extraRecords.size());
                this.extraRecords.add(xf);
            }
        }
        this.document.xfCount = this.all.size();
        this.document.xfOffset = this.records.size();
        reader.readRecord(0x87C); // XFCRC
        // XFEXT: the extended colours of one XF, found by its index
        while ((rec = reader.readRecord(0x87D)) != null) {
            ValueRangeList ext = new ValueRangeList();
            ext.read(rec);
            if (ext.count >= 0 && ext.count < this.all.size()) {
                attributesOf((CellFormat) this.all.get(ext.count)).extraRecords = ext.items;
            }
        }
        return !this.all.isEmpty();
    }

    private static XfAttributes attributesOf(CellFormat xf) {
        return xf.usesFullBorder ? xf.border : xf.fillStyle;
    }

    /**
     * Registers the borders and fills of every XF with the document, which gives each XF its
     * border and fill ids, and points each cell XF at the position of its parent among the style
     * XFs.
     */
    public final void resolve() {
        for (int i = 0; i < this.all.size(); i++) {
            attributesOf((CellFormat) this.all.get(i)).resolveReferences();
        }
        for (int i = 0; i < this.extraRecords.size(); i++) {
            CellFormat xf = (CellFormat) this.extraRecords.get(i);
            int parent = xf.parentXfId < this.all.size() ? this.records.indexOf(this.all.get(xf.parentXfId)) : -1;
            xf.parentXfId = Math.max(parent, 0);
        }
    }

    public final void addXf(CellFormat xf) {
        this.extraRecords.add(xf);
        this.document.addedStyleCount++;
    }

    @Override
    public final int toXml(org.w3c.dom.Document doc, Element parent) {
        appendList(doc, parent, "cellStyleXfs", this.records);
        appendList(doc, parent, "cellXfs", this.extraRecords);
        return 0;
    }

    private static void appendList(org.w3c.dom.Document doc, Element parent, String name, Vector xfs) {
        Element list = doc.createElement(name);
        parent.appendChild(list);
        list.setAttribute("count", String.valueOf(xfs.size()));
        for (int i = 0; i < xfs.size(); i++) {
            ((CellFormat) xfs.get(i)).appendXml(doc, list);
        }
    }

    public final void writeTo(TransformerHandler handler) throws SAXException {
        writeList(handler, "cellStyleXfs", this.records);
        writeList(handler, "cellXfs", this.extraRecords);
    }

    private static void writeList(TransformerHandler handler, String name, Vector xfs) throws SAXException {
        SaxAttributes attrs = new SaxAttributes();
        attrs.addAttribute("count", String.valueOf(xfs.size()));
        handler.startElement("", "", name, attrs);
        for (int i = 0; i < xfs.size(); i++) {
            ((CellFormat) xfs.get(i)).writeSax(handler);
        }
        handler.endElement("", "", name);
    }
}
