/*
 * Reads a run of numeric cells for consecutive indices and writes each one as a c element with r,
 * an optional s and a v value. The read method stores each parsed RkNumberValue in items and its
 * CellHeader in refs at the same position. appendXml (DOM) and writeSax (SAX) both walk these
 * parallel vectors. Both output methods use the sheet captured by read, so read must run first.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.formula.ptg.RkNumberValue;
import com.quaviza.excel.sax.SaxAttributes;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class CellValueList extends ChartRecord {
    public Vector items = new Vector();
    public Vector refs = new Vector();
    public int sheetIndex;
    public com.quaviza.excel.xml.Document sheet;
    public int firstIndex;

    @Override
    public final int getType() {
        return 0x00BD;
    }

    @Override
    public final void read(final Record marker) {
        // The last index is peeked from the record's final word before anything else is read. For
        // example, firstIndex 2 and lastIndex 5 read four values. A lastIndex below firstIndex
        // reads none.
        final int lastIndex = marker.peekLastUnsignedWord();
        sheetIndex = marker.readWord();
        firstIndex = marker.readWord();
        for (int cellIndex = firstIndex; cellIndex <= lastIndex; cellIndex++) {
            final RkNumberValue numberValue = new RkNumberValue();
            numberValue.readFrom(marker);
            items.add(numberValue);
            refs.add(new CellHeader(sheetIndex, cellIndex, numberValue.xfIndex));
        }
        // This consumes the trailing word that was only peeked earlier.
        marker.skipBytes(2);
        // The owning document is kept for xf-index mapping when the output methods run.
        sheet = marker.getDocument();
    }

    @Override
    public final int appendXml(final Document document, final Element parent) {
        final int count = refs.size();
        for (int i = 0; i < count; i++) {
            final CellHeader cellRef = (CellHeader) refs.get(i);
            final RkNumberValue rkNumberValue = (RkNumberValue) items.get(i);
            final String cellId = cellRef.getAddress().toString();
            final Element cell = document.createElement("c");
            parent.appendChild(cell);
            cell.setAttribute("r", cellId);
            // A style is written only when the xf index exceeds the sheet's offset, and it is
            // written as the difference. For example, xfIndex 20 with offset 15 gives s="5". An
            // equal index omits s.
            if (cellRef.xfIndex > sheet.xfOffset) {
                cell.setAttribute("s", String.valueOf(cellRef.xfIndex - sheet.xfOffset));
            }
            final Element valueElement = document.createElement("v");
            cell.appendChild(valueElement);
            valueElement.setTextContent(String.valueOf(rkNumberValue.number.value));
        }
        return 0;
    }

    @Override
    public final int writeSax(final TransformerHandler handler) {
        final int count = refs.size();
        for (int i = 0; i < count; i++) {
            final CellHeader cellRef = (CellHeader) refs.get(i);
            final RkNumberValue rkNumberValue = (RkNumberValue) items.get(i);
            final String cellId = cellRef.getAddress().toString();
            final SaxAttributes cellAttrs = new SaxAttributes();
            try {
                cellAttrs.addAttribute("r", cellId);
                // The SAX path maps the index through toExternalXf instead and omits s when the
                // result is negative.
                final int xfIndex = sheet.toExternalXf(cellRef.xfIndex);
                if (xfIndex >= 0) {
                    cellAttrs.addAttribute("s", String.valueOf(xfIndex));
                }
                handler.startElement("", "", "c", cellAttrs);
                handler.startElement("", "", "v", null);
                handler.characters(String.valueOf(rkNumberValue.number.value).toCharArray(), 0, String.valueOf(rkNumberValue.number.value).length());
                handler.endElement("", "", "v");
                handler.endElement("", "", "c");
            }
            catch (SAXException e) {
                // SAXException is checked, so it is wrapped to fit writeSax's signature.
                throw new RuntimeException(e);
            }
        }
        return 0;
    }
}
