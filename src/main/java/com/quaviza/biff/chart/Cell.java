/*
 * Parses a cell record (type 517) that holds a boolean or error value, and writes it as a
 * spreadsheet c element. read fills a cell header with the address and style index, then a value
 * ptg, and takes the document context from the record. appendXml writes only the address and
 * style. writeSax also writes the type and lets the value ptg emit the content between the
 * element's start and end.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.CellValuePtg;
import com.quaviza.h.cache.Record;
import com.quaviza.excel.sax.SaxAttributes;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/*** Cell record holding a boolean or error value
 */
public final class Cell extends ChartRecord implements Cloneable {

    /**
     * Delegates to copy, so a clone gets its own style and value objects but shares the document
     * context.
     */
    @Override
    public Object clone() throws CloneNotSupportedException { return copy(); }

    public Cell(com.quaviza.excel.xml.Document context) { _context = context; }

    @Override
    public void read(final Record z) {
        value = new com.quaviza.biff.model.ptg.CellHeader(); value.readFrom(z);
        style = new CellValuePtg(); style.readFrom(z);
        // Replaces the constructor's context, so later style lookups use the document the record
        // came from.
        _context = z.getDocument();
    }

    @Override
    public int getType() { return 517; }

    public Cell copy() throws CloneNotSupportedException {
        final Cell newCopy = (Cell) super.clone();
        newCopy.style = style.copy();
        newCopy.value = value.copy();
        return newCopy;
    }

    @Override
    public int appendXml(final Document doc, final Element parent) {
        final String ref = value.getAddress().toString();
        final Element cell = doc.createElement("c");
        parent.appendChild(cell);
        cell.setAttribute("r", ref);
        // The s attribute is relative to the document's XF offset and is left out at or below it:
        // xfIndex 20 with xfOffset 15 gives s="5", and xfIndex 15 gives none.
        if (value.xfIndex > _context.xfOffset) {
            cell.setAttribute("s", String.valueOf(value.xfIndex - _context.xfOffset));
        }
        return 0;
    }

    @Override
    public int writeSax(final TransformerHandler th) {
        final String ref = value.getAddress().toString();

        final SaxAttributes atts = new SaxAttributes();
        try {
            atts.addAttribute("r", ref);
            atts.addAttribute("t", style.isError ? "e" : "b");
            final int styleIndex = _context.toExternalXf(value.xfIndex);
            // A negative result from toExternalXf means the cell gets no style attribute.
            if (styleIndex >= 0) atts.addAttribute("s",String.valueOf(styleIndex));
            th.startElement("", "", "c", atts);
            style.writeSax(th);
            th.endElement("", "", "c");
        } catch (SAXException e) { throw new RuntimeException(e); }

        return 0;
    }

    private com.quaviza.excel.xml.Document _context;
    public CellValuePtg style;
    public com.quaviza.biff.model.ptg.CellHeader value;
}
