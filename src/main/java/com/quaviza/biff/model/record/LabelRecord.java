/*
 * Reads a text cell (the cell header of row, column and XF, then its text) and writes it as a c
 * element of type inlineStr, either into a DOM tree or as SAX events. Both outputs build the same
 * c/is/t structure. The XF index is mapped through the document, and the s attribute is left out
 * when the mapping is negative.
 */
package com.quaviza.biff.model.record;

import com.quaviza.biff.chart.ChartRecord;
import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.excel.sax.SaxAttributes;
import com.quaviza.excel.xml.Document;
import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.TextValue;
import com.quaviza.h.cache.Record;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * LABEL (or RSTRING, whose formatting runs are not kept): a cell holding its own text, written
 * out as an inline string.
 */
public final class LabelRecord extends ChartRecord {
    public CellHeader cellRef;
    public TextValue text;
    /**
     * Used only to turn the record's XF index into the style index that is written out.
     */
    private Document document;

    public LabelRecord(Document document) {
        this.document = document;
    }

    @Override
    public final int getType() {
        return 0x204;
    }

    @Override
    public final void read(Record record) {
        this.cellRef = new CellHeader();
        this.cellRef.readFrom(record);
        // The text layout follows the workbook version, as for the STRING record.
        this.text = new TextValue(record.getDocument().version < 1536 ? RecordConstants.TEXT_VALUE_WIDE : RecordConstants.TEXT_VALUE);
        this.text.readFrom(record);
    }

    @Override
    public final int appendXml(org.w3c.dom.Document doc, Element parent) {
        Element cell = doc.createElement("c");
        parent.appendChild(cell);
        cell.setAttribute("r", this.cellRef.getAddress().toString());
        // A negative mapped index leaves out the s attribute, so the cell carries no style
        // reference.
        int xfIndex = this.document.toExternalXf(this.cellRef.xfIndex);
        if (xfIndex >= 0) {
            cell.setAttribute("s", String.valueOf(xfIndex));
        }
        // inlineStr keeps the text inside the cell itself rather than in the shared string table.
        cell.setAttribute("t", "inlineStr");
        Element is = doc.createElement("is");
        cell.appendChild(is);
        Element t = doc.createElement("t");
        is.appendChild(t);
        t.setTextContent(this.text.getValue());
        return 0;
    }

    @Override
    public final int writeSax(TransformerHandler handler) {
        SaxAttributes attrs = new SaxAttributes();
        try {
            attrs.addAttribute("r", this.cellRef.getAddress().toString());
            int xfIndex = this.document.toExternalXf(this.cellRef.xfIndex);
            if (xfIndex >= 0) {
                attrs.addAttribute("s", String.valueOf(xfIndex));
            }
            attrs.addAttribute("t", "inlineStr");
            handler.startElement("", "", "c", attrs);
            // The is and t elements are started with null in place of an attribute list, since
            // they have none.
            handler.startElement("", "", "is", null);
            handler.startElement("", "", "t", null);
            String v = this.text.getValue();
            handler.characters(v.toCharArray(), 0, v.length());
            handler.endElement("", "", "t");
            handler.endElement("", "", "is");
            handler.endElement("", "", "c");
        } catch (SAXException e) {
            // This method declares no checked exceptions, so a SAXException from the handler is
            // rethrown unchecked and stops the write.
            throw new RuntimeException(e);
        }
        return 0;
    }
}
