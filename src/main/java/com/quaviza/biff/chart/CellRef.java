/*
 * Parses a cell record (type 513) that carries only an address and a style index, with no value,
 * and writes it as an empty c element. Both writers skip the cell entirely when its style index
 * maps to nothing.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.excel.sax.SaxAttributes;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*** Cell record carrying only an address and a style
 */
public final class CellRef extends ChartRecord {
    public CellRef(final com.quaviza.excel.xml.Document context) { _context = context; }

    @Override
    public void read(Record z) {
        // The record's document replaces the constructor's context before the header is read.
        _context = z.getDocument();
        value = new com.quaviza.biff.model.ptg.CellHeader();
        value.readFrom(z);
    }

    @Override
    public int getType() { return 513; }

    @Override
    public int appendXml(final Document doc, final Element parent) {
        // With xfIndex 20 and xfOffset 15 the cell gets s="5"; at 15 or below nothing is appended.
        if (value.xfIndex > _context.xfOffset) {
            final Element cref = doc.createElement("c"); parent.appendChild(cref);
            cref.setAttribute("r", value.getAddress().toString());
            cref.setAttribute("s", String.valueOf(value.xfIndex - _context.xfOffset));
        }
        return 0;
    }

    @Override
    public int writeSax(TransformerHandler th) {
        final int styleIndex = _context.toExternalXf(value.xfIndex);
        // A negative external index from toExternalXf suppresses the element.
        if (styleIndex >= 0) {
            try {
                final SaxAttributes atts = new SaxAttributes();
                atts.addAttribute("r", value.getAddress().toString());
                atts.addAttribute("s", String.valueOf(styleIndex));
                th.startElement("", "", "c", atts);
                th.endElement("", "", "c");
            } catch (Exception e) { e.printStackTrace(); }
        }
        // Reached whether or not the write failed, because errors above are only printed, so the
        // caller sees 0 either way.
        return 0;
    }

    private com.quaviza.excel.xml.Document _context;
    public com.quaviza.biff.model.ptg.CellHeader value;
}
