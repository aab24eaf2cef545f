/*
 * Parses a bar chart record (type 4119) and writes its settings as chart XML elements. read takes
 * a signed overlap, a gap width word and a flag word whose bits 0 to 3 become the horizontal,
 * stacked, percent-stacked and unused flags. appendXml and appendGapXml only read those fields, so
 * read must run first. appendXml adds c:barDir and one c:grouping to the parent, while
 * appendGapXml adds the gap settings in its own call.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class BarChart extends ChartRecord {
    @Override
    public void read(Record z) {
        overlap = z.readShort();
        gapWidth = z.readWord();
        final int bf = z.readWord();
        horizontal = CellReferences.testBit(bf, 0);
        stacked = CellReferences.testBit(bf, 1);
        percentStacked = CellReferences.testBit(bf, 2);
        unusedFlag = CellReferences.testBit(bf, 3);
    }

    @Override
    public int getType() { return 4119; }

    @Override
    public int appendXml(Document doc, Element parent) {
        final Element torientation = doc.createElement("c:barDir");
        parent.appendChild(torientation);
        if (horizontal) torientation.setAttribute("val", "bar");
        else torientation.setAttribute("val", "col");
        // Percent-stacked wins when both stacking bits are set, and with neither set the grouping
        // is standard, so a c:grouping element is written in every case.
        if (stacked || percentStacked) {
            final Element tgrouping = doc.createElement("c:grouping");
            parent.appendChild(tgrouping);
            if (percentStacked) tgrouping.setAttribute("val", "percentStacked");
            else if (stacked) tgrouping.setAttribute("val", "stacked");
        } else {
            final Element tgrouping = doc.createElement("c:grouping");
            parent.appendChild(tgrouping);
            tgrouping.setAttribute("val", "standard");
        }
        return 0;
    }

    /**
     * Writes c:gapWidth and c:overlap, which follow the series and their labels in a bar chart; a
     * 3-D bar chart (flat false) has no overlap.
     */
    public void appendGapXml(Document doc, Element parent, boolean flat) {
        final Element tgapwidth = doc.createElement("c:gapWidth");
        parent.appendChild(tgapwidth);
        tgapwidth.setAttribute("val", String.valueOf(gapWidth));
        if (overlap != 0 && flat) {
            final Element toverlap = doc.createElement("c:overlap");
            parent.appendChild(toverlap);
            // The stored overlap is written negated, so a stored -25 gives val 25; a zero overlap
            // writes no element.
            toverlap.setAttribute("val", String.valueOf(- overlap));
        }
    }

    private short overlap;
    private int gapWidth;
    private boolean horizontal, stacked, percentStacked, unusedFlag;
}
