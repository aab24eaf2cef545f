/*
 * Reads one cell as a CellHeader followed by a BitRecord value and writes it as a c element with
 * r, an optional s and a v value, through DOM or SAX. The sheet passed to the constructor drives
 * the style-index mapping in both output paths. The copy method, which clone delegates to, gives
 * each clone its own cellRef and cellValue.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.formula.ptg.BitRecord;
import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.excel.sax.SaxAttributes;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class CellValueRecord extends ChartRecord implements Cloneable {
    public CellHeader cellRef;
    public BitRecord cellValue;
    private com.quaviza.excel.xml.Document sheet;

    /**
     * The sheet must be non-null before appendXml or writeSax runs, because both read its xf data.
     */
    public CellValueRecord(final com.quaviza.excel.xml.Document sheet) {
        super();
        this.sheet = sheet;
    }

    @Override
    public final int getType() {
        return 0x203;
    }

    /**
     * The header is read before the value because that is their order in the record.
     */
    @Override
    public final void read(final Record marker) {
        (this.cellRef = new CellHeader()).readFrom(marker);
        (this.cellValue = new BitRecord()).readFrom(marker);
    }

    public final CellValueRecord copy() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the clone shares the same sheet. The two record
        // fields are then replaced with their own copies.
        final CellValueRecord cln = (CellValueRecord) super.clone();
        cln.cellValue = this.cellValue.copy();
        cln.cellRef = this.cellRef.copy();
        return cln;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    public final int appendXml(final Document document, final Element parent) {
        final String cellId = this.cellRef.getAddress().toString();
        final Element cell = document.createElement("c");
        parent.appendChild(cell);
        cell.setAttribute("r", cellId);
        // The style index is written relative to the sheet's offset and only when greater. For
        // example, 12 with offset 10 gives s="2".
        if (this.cellRef.xfIndex > this.sheet.xfOffset) {
            cell.setAttribute("s", String.valueOf(this.cellRef.xfIndex - this.sheet.xfOffset));
        }
        final Element valueElement = document.createElement("v");
        cell.appendChild(valueElement);
        valueElement.setTextContent(String.valueOf(this.cellValue.bits.value));
        return 0;
    }

    @Override
    public final int writeSax(final TransformerHandler handler) {
        final String cellId = this.cellRef.getAddress().toString();
        final SaxAttributes cellAttrs = new SaxAttributes();
        try {
            cellAttrs.addAttribute("r", cellId);
            // toExternalXf decides the SAX style. A negative result means no s attribute is
            // written.
            final int xfIndex = this.sheet.toExternalXf(this.cellRef.xfIndex);
            if (xfIndex >= 0) {
                cellAttrs.addAttribute("s", String.valueOf(xfIndex));
            }
            handler.startElement("", "", "c", cellAttrs);
            handler.startElement("", "", "v", null);
            final String v = String.valueOf(this.cellValue.bits.value);
            handler.characters(v.toCharArray(), 0, v.length());
            handler.endElement("", "", "v");
            handler.endElement("", "", "c");
        }
        catch (SAXException e) {
            // SAX failures are rethrown unchecked because writeSax declares no checked exception.
            throw new RuntimeException(e);
        }
        return 0;
    }
}
