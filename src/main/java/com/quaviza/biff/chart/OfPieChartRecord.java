/*
 * Reads the settings of an of-pie chart and writes them as chart XML in two separate calls.
 * appendXml writes c:ofPieType. appendSplitXml writes the gap width, the split settings, any
 * custom split points and the second-pie size, and the caller places it after the series. Custom
 * points come from the public customSplit field, which read does not set; it stays null unless it
 * is assigned from outside, and then no c:custSplit is written.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.BitRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class OfPieChartRecord extends ChartRecord {
    private BitRecord dataFormat;
    public CustomSplitRecord customSplit;
    private short extraSize;
    private short gapWidth;
    private int pieType;
    private short secondPieSize;
    private short splitPos;
    private int splitType;
    private int splitTypeFlag;
    private boolean hasLeaderLines;

    @Override // com.quaviza.biff.chart.ChartRecord
    public final void read(Record b) {
        // Fields are read strictly in stream order: two unsigned words, one word, four shorts, a
        // nested BitRecord, then the leader-line word.
        this.pieType = b.readUnsignedWord();
        this.splitTypeFlag = b.readUnsignedWord();
        this.splitType = b.readWord();
        this.splitPos = b.readShort();
        this.extraSize = b.readShort();
        this.secondPieSize = b.readShort();
        this.gapWidth = b.readShort();
        // The nested BitRecord reads its own bytes between the four shorts and the final word, so
        // the final word is read only after it.
        this.dataFormat = new BitRecord();
        this.dataFormat.readFrom(b);
        // Only bit 0 of the last word is kept, as hasLeaderLines; neither XML method writes it.
        this.hasLeaderLines = CellReferences.testBit(b.readWord(), 0);
    }

    @Override // com.quaviza.biff.chart.ChartRecord
    public final int getType() {
        return 4193;
    }

    @Override // com.quaviza.biff.chart.ChartRecord
    public final int appendXml(Document document, Element element) {
        Element createElement = document.createElement("c:ofPieType");
        element.appendChild(createElement);
        // A pieType of 1 gives pie; every other value, including 0 and unknown codes, gives bar.
        if (this.pieType == 1) {
            createElement.setAttribute("val", "pie");
        } else {
            createElement.setAttribute("val", "bar");
        }
        return 0;
    }

    /**
     * Writes c:gapWidth through c:secondPieSize, which follow the series and their labels in an
     * of-pie chart.
     */
    public final void appendSplitXml(Document document, Element element) {
        Element createElement2 = document.createElement("c:gapWidth");
        element.appendChild(createElement2);
        createElement2.setAttribute("val", String.valueOf((int) this.gapWidth));
        // c:splitType and c:splitPos are written only when splitTypeFlag is 0; any nonzero flag
        // omits both.
        if (this.splitTypeFlag == 0) {
            Element createElement3 = document.createElement("c:splitType");
            element.appendChild(createElement3);
            // Split types 0 to 3 map to pos, val, percent and cust; any other value writes auto.
            switch (this.splitType) {
                case 0:
                    createElement3.setAttribute("val", "pos");
                    break;
                case 1:
                    createElement3.setAttribute("val", "val");
                    break;
                case 2:
                    createElement3.setAttribute("val", "percent");
                    break;
                case 3:
                    createElement3.setAttribute("val", "cust");
                    break;
                default:
                    createElement3.setAttribute("val", "auto");
                    break;
            }
            Element createElement4 = document.createElement("c:splitPos");
            element.appendChild(createElement4);
            // splitPos is written as its signed short value, so a stored -1 gives val -1.
            createElement4.setAttribute("val", String.valueOf((int) this.splitPos));
        }
        // Custom points depend only on splitType 3 and a set customSplit, so they are written even
        // when splitTypeFlag suppressed c:splitType. Each index gives one c:secondPiePt; for
        // example, indices 0 and 2 give two elements with val 0 and val 2.
        if (this.splitType == 3 && this.customSplit != null) {
            Element createElement5 = document.createElement("c:custSplit");
            element.appendChild(createElement5);
            for (int i = 0; i < this.customSplit.points.indices.size(); i++) {
                Element createElement6 = document.createElement("c:secondPiePt");
                createElement5.appendChild(createElement6);
                createElement6.setAttribute("val", String.valueOf(this.customSplit.points.indices.get(i).intValue()));
            }
        }
        // c:secondPieSize is always appended last, after any custom split.
        Element createElement7 = document.createElement("c:secondPieSize");
        element.appendChild(createElement7);
        createElement7.setAttribute("val", String.valueOf((int) this.secondPieSize));
    }
}
