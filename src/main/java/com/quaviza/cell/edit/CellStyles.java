/*
 * Reads the workbook's cell style list and writes it as the cellStyles element of styles.xml,
 * either into a DOM tree or as SAX events. readFrom collects each STYLE record together with the
 * STYLEEXT read directly after it. Both writers pass every entry through fillAttributes, which
 * names the style and maps its XF index through the CellXfs given at construction. positionOf
 * searches that CellXfs' style XF list at write time, so the list must already be filled for xfId
 * to come out as a position.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.chart.CellFormat;
import com.quaviza.biff.chart.ChartTitleRecord;
import com.quaviza.biff.chart.TitleRecord;
import com.quaviza.excel.sax.SaxAttributes;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The STYLE records, each with the STYLEEXT that may follow it. Every entry is a map holding one
 * STYLE record as key and its STYLEEXT, or null, as value.
 */
public final class CellStyles extends ChartElement {
    /**
     * Indexed by the built-in style id of a STYLE record; ids 1 and 2 are outline levels whose
     * names get a level number appended by nameOf.
     */
    private static final String[] BUILTIN_NAMES = {"Normal", "RowLevel_", "ColLevel_", "Comma", "Currency", "Percent", "Comma [0]", "Currency [0]", "Hyperlink", "Followed Hyperlink"};
    public Vector entries = new Vector();
    /**
     * Counts the entries added by readFrom; the writers use entries.size() instead.
     */
    public int entryCount = 0;
    private CellXfs xfs;

    /**
     * xfs, which may be null, turns a style's XF index into its position among the style XFs.
     */
    public CellStyles(CellXfs xfs) {
        this.xfs = xfs;
    }

    @Override
    public final boolean readFrom(RecordReader reader) {
        Record rec;
        // Each STYLE may be followed by at most one STYLEEXT, and a missing STYLEEXT is stored as
        // a null value; the loop stops at the first record that is not a STYLE.
        while ((rec = reader.readRecord(0x293)) != null) {
            TitleRecord style = new TitleRecord();
            style.read(rec);
            ChartTitleRecord ext = null;
            Record extRec = reader.readRecord(0x892);
            if (extRec != null) {
                ext = new ChartTitleRecord();
                ext.read(extRec);
            }
            // Each map holds exactly one pair, so each entry yields one cellStyle element.
            HashMap entry = new HashMap();
            entry.put(style, ext);
            this.entries.add(entry);
            this.entryCount++;
        }
        // False when no STYLE record came first, so the caller can tell the rule was absent.
        return !this.entries.isEmpty();
    }

    /**
     * The style's name: the STYLEEXT name, the user-defined name, or the name of the built-in
     * style (outline levels get their level added, e.g. "RowLevel_2").
     */
    private static String nameOf(TitleRecord style, ChartTitleRecord ext) {
        // An empty or absent STYLEEXT name falls through to the STYLE record's own name.
        if (ext != null && ext.text != null && ext.text.getValue() != null && !ext.text.getValue().isEmpty()) {
            return ext.text.getValue();
        }
        if (!style.useIndexPair) {
            return style.text.getValue();
        }
        int id = style.indexPair.indexFirst;
        // An id outside the table, e.g. 12, gets the name "Style 12" rather than failing.
        if (id < 0 || id >= BUILTIN_NAMES.length) {
            return "Style " + id;
        }
        if (id == 1 || id == 2) {
            // The stored level is zero-based: id 2 with indexSecond 0 gives "ColLevel_1", while
            // iLevel is written as 0.
            return BUILTIN_NAMES[id] + (style.indexPair.indexSecond + 1);
        }
        return BUILTIN_NAMES[id];
    }

    /**
     * Finds xfIndex among the style XFs by linear search; e.g. style XFs with xfIndex 0, 3 and 5
     * map 5 to 2. Without xfs, or with no match, the BIFF index is returned unchanged.
     */
    private int positionOf(int xfIndex) {
        if (this.xfs != null) {
            for (int i = 0; i < this.xfs.records.size(); i++) {
                if (((CellFormat) this.xfs.records.get(i)).xfIndex == xfIndex) {
                    return i;
                }
            }
        }
        return xfIndex;
    }

    /**
     * Attributes are added in the order name, xfId, builtinId, iLevel, and both writers keep that
     * order.
     */
    private void fillAttributes(TitleRecord style, ChartTitleRecord ext, SaxAttributes attrs) {
        attrs.addAttribute("name", nameOf(style, ext));
        attrs.addAttribute("xfId", String.valueOf(positionOf(style.xfIndex)));
        if (style.useIndexPair) {
            attrs.addAttribute("builtinId", String.valueOf(style.indexPair.indexFirst));
            if (style.indexPair.indexFirst == 1 || style.indexPair.indexFirst == 2) {
                attrs.addAttribute("iLevel", String.valueOf(style.indexPair.indexSecond));
            }
        }
    }

    @Override
    public final int toXml(Document doc, Element parent) {
        Element list = doc.createElement("cellStyles");
        parent.appendChild(list);
        // count is the number of entries, matching the one cellStyle written per entry.
        list.setAttribute("count", String.valueOf(this.entries.size()));
        for (int i = 0; i < this.entries.size(); i++) {
            Iterator it = ((HashMap) this.entries.get(i)).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry e = (Map.Entry) it.next();
                SaxAttributes attrs = new SaxAttributes();
                fillAttributes((TitleRecord) e.getKey(), (ChartTitleRecord) e.getValue(), attrs);
                Element style = doc.createElement("cellStyle");
                list.appendChild(style);
                // Copies the SAX attribute list onto the DOM element so the DOM and SAX outputs
                // share fillAttributes.
                for (int a = 0; a < attrs.getLength(); a++) {
                    style.setAttribute(attrs.getQName(a), attrs.getValue(a));
                }
            }
        }
        return 0;
    }

    /**
     * Streams the same elements as toXml; each cellStyle is opened and closed at once since it has
     * no children.
     */
    public final void writeTo(TransformerHandler handler) throws SAXException {
        SaxAttributes attrs = new SaxAttributes();
        attrs.addAttribute("count", String.valueOf(this.entries.size()));
        handler.startElement("", "", "cellStyles", attrs);
        for (int i = 0; i < this.entries.size(); i++) {
            Iterator it = ((HashMap) this.entries.get(i)).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry e = (Map.Entry) it.next();
                attrs = new SaxAttributes();
                fillAttributes((TitleRecord) e.getKey(), (ChartTitleRecord) e.getValue(), attrs);
                handler.startElement("", "", "cellStyle", attrs);
                handler.endElement("", "", "cellStyle");
            }
        }
        handler.endElement("", "", "cellStyles");
    }
}
