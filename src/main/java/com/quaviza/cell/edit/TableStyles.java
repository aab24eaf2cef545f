/*
 * Reads a TABLESTYLES record (0x88E), then each TABLESTYLE (0x88F) and the TABLESTYLEELEMENT
 * records (0x890) that follow it. It writes them as a tableStyles element, either into a DOM tree
 * through toXml or as SAX events through writeTo. Both writers build their attributes from the
 * same three helpers, so the two outputs carry the same names and values. readFrom must have
 * returned true before either writer runs, since the header is set only there.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.chart.DataSourceRecord;
import com.quaviza.biff.chart.DualValueRecord;
import com.quaviza.biff.chart.PeriodRecord;
import com.quaviza.excel.sax.SaxAttributes;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * TABLESTYLES with its TABLESTYLE records, each followed by its TABLESTYLEELEMENT records.
 */
public final class TableStyles extends ChartElement {
    /**
     * Indexed by an element's thirdValue: 0 gives wholeTable, 1 headerRow and 27 pageFieldValues.
     */
    private static final String[] ELEMENT_TYPES = {"wholeTable", "headerRow", "totalRow", "firstColumn", "lastColumn", "firstRowStripe", "secondRowStripe", "firstColumnStripe", "secondColumnStripe", "firstHeaderCell", "lastHeaderCell", "firstTotalCell", "lastTotalCell", "firstSubtotalColumn", "secondSubtotalColumn", "thirdSubtotalColumn", "firstSubtotalRow", "secondSubtotalRow", "thirdSubtotalRow", "blankRow", "firstColumnSubheading", "secondColumnSubheading", "thirdColumnSubheading", "firstRowSubheading", "secondRowSubheading", "thirdRowSubheading", "pageFieldLabels", "pageFieldValues"};
    private DualValueRecord header;
    /** TABLESTYLE records; the elements of styles.get(i) are elements.get(i). */
    private Vector styles = new Vector();
    /**
     * Each entry is the Vector of PeriodRecord elements read after the TABLESTYLE at the same
     * index.
     */
    private Vector elements = new Vector();

    @Override
    public final boolean readFrom(RecordReader reader) {
        Record rec = reader.readRecord(0x88E);
        if (rec == null) {
            return false;
        }
        this.header = new DualValueRecord();
        this.header.read(rec);
        // Styles are read until the next record is not a TABLESTYLE; each style and its element
        // list are added together, so their indexes stay paired.
        while ((rec = reader.readRecord(0x88F)) != null) {
            DataSourceRecord style = new DataSourceRecord();
            style.read(rec);
            Vector items = new Vector();
            Record item;
            // Collects the element records directly after this style; a style with none gets an
            // empty list.
            while ((item = reader.readRecord(0x890)) != null) {
                PeriodRecord element = new PeriodRecord();
                element.read(item);
                items.add(element);
            }
            this.styles.add(style);
            this.elements.add(items);
        }
        // True even when no TABLESTYLE follows the header.
        return true;
    }

    private SaxAttributes headerAttributes() {
        SaxAttributes attrs = new SaxAttributes();
        // count is the number of styles read, not a value stored in the header record.
        attrs.addAttribute("count", String.valueOf(this.styles.size()));
        attrs.addAttribute("defaultTableStyle", this.header.labelData.getValue());
        attrs.addAttribute("defaultPivotStyle", this.header.valueData.getValue());
        return attrs;
    }

    private SaxAttributes styleAttributes(int i) {
        DataSourceRecord style = (DataSourceRecord) this.styles.get(i);
        SaxAttributes attrs = new SaxAttributes();
        attrs.addAttribute("name", style.blob.getValue());
        // pivot="0" is written only when hasShadow is false; otherwise the attribute is left out.
        if (!style.hasShadow) {
            attrs.addAttribute("pivot", "0");
        }
        attrs.addAttribute("count", String.valueOf(((Vector) this.elements.get(i)).size()));
        return attrs;
    }

    /**
     * null for an element type outside the known range.
     */
    private static SaxAttributes elementAttributes(PeriodRecord element) {
        // Example: a thirdValue of 28 or -1 gives null, and both writers skip that element.
        if (element.thirdValue < 0 || element.thirdValue >= ELEMENT_TYPES.length) {
            return null;
        }
        SaxAttributes attrs = new SaxAttributes();
        attrs.addAttribute("type", ELEMENT_TYPES[(int) element.thirdValue]);
        attrs.addAttribute("dxfId", String.valueOf(element.firstValue));
        return attrs;
    }

    /**
     * Copies each SAX attribute to the DOM element by its qualified name, so toXml can reuse the
     * SAX attribute builders.
     */
    private static void copy(SaxAttributes attrs, Element element) {
        for (int a = 0; a < attrs.getLength(); a++) {
            element.setAttribute(attrs.getQName(a), attrs.getValue(a));
        }
    }

    @Override
    public final int toXml(Document doc, Element parent) {
        Element list = doc.createElement("tableStyles");
        parent.appendChild(list);
        copy(headerAttributes(), list);
        for (int i = 0; i < this.styles.size(); i++) {
            Element style = doc.createElement("tableStyle");
            list.appendChild(style);
            copy(styleAttributes(i), style);
            Vector items = (Vector) this.elements.get(i);
            for (int j = 0; j < items.size(); j++) {
                SaxAttributes attrs = elementAttributes((PeriodRecord) items.get(j));
                if (attrs != null) {
                    Element element = doc.createElement("tableStyleElement");
                    style.appendChild(element);
                    copy(attrs, element);
                }
            }
        }
        return 0;
    }

    /**
     * Each start event is paired with its end event; tableStyleElement is written as an empty
     * element that carries only attributes.
     */
    public final void writeTo(TransformerHandler handler) throws SAXException {
        handler.startElement("", "", "tableStyles", headerAttributes());
        for (int i = 0; i < this.styles.size(); i++) {
            handler.startElement("", "", "tableStyle", styleAttributes(i));
            Vector items = (Vector) this.elements.get(i);
            for (int j = 0; j < items.size(); j++) {
                SaxAttributes attrs = elementAttributes((PeriodRecord) items.get(j));
                if (attrs != null) {
                    handler.startElement("", "", "tableStyleElement", attrs);
                    handler.endElement("", "", "tableStyleElement");
                }
            }
            handler.endElement("", "", "tableStyle");
        }
        handler.endElement("", "", "tableStyles");
    }
}
