package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.DefaultColorRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Decodes data-label options from a Record and writes the label switches as chart XML. read fills
 * position, size, text, angle and pie fields from the stream in a fixed order. appendXml uses only
 * the flags word plus two fields set by the writer, sepEnabled and pieMode. It always appends
 * c:showVal, c:showSerName, c:showCatName, c:showPercent and c:showBubbleSize in that order, with
 * val "1" or "0".
 */
public final class DataLabelOptions extends ChartRecord
{
    private int colIndex;
    private int rowIndex;
    private int formatIndex;
    private int height;
    private boolean showWithinPlot;
    public boolean deletedFlag;
    private boolean showLeaderLines;
    private boolean smoothFlag;
    public boolean autoText;
    public int width;
    public DefaultColorRecord text;
    private int pieSliceIndex;
    public int pieSliceFlag;
    public int explosion;
    public short angle;
    private boolean showBubbleSize;
    private boolean showPercentFlag;
    public boolean sepEnabled;
    private boolean showSeriesName;
    public int x;
    public int y;
    private boolean showValueFlag;
    public boolean showLegendKey;
    /** Set by the writer for pie groups, where bit 11 also shows the percentage. */
    public boolean pieMode;
    private boolean showLabelKey;
    
    @Override
    public final void read(final Record readMetrics) {
        final StringBuilder append = new StringBuilder().append(this.getClass().getSimpleName()).append("->");
        append.append(readMetrics.describe());
        // Two unsigned bytes, a word and the embedded DefaultColorRecord come before the four
        // signed 32-bit ints for x, y, width and height, and the flags word follows them.
        rowIndex = readMetrics.readUnsignedByte();
        colIndex = readMetrics.readUnsignedByte();
        formatIndex = readMetrics.readWord();
        (text = new DefaultColorRecord()).readFrom(readMetrics);
        x = readMetrics.readInt();
        y = readMetrics.readInt();
        width = readMetrics.readInt();
        height = readMetrics.readInt();
        // Only bits 0 to 6 and 11 to 14 are kept; bits 7 to 10 and 15 are dropped.
        final int word = readMetrics.readWord();
        autoText = CellReferences.testBit(word, 0);
        deletedFlag = CellReferences.testBit(word, 1);
        showValueFlag = CellReferences.testBit(word, 2);
        showLeaderLines = CellReferences.testBit(word, 3);
        showLabelKey = CellReferences.testBit(word, 4);
        showWithinPlot = CellReferences.testBit(word, 5);
        smoothFlag = CellReferences.testBit(word, 6);
        showLegendKey = CellReferences.testBit(word, 11);
        showPercentFlag = CellReferences.testBit(word, 12);
        showBubbleSize = CellReferences.testBit(word, 13);
        showSeriesName = CellReferences.testBit(word, 14);
        // angle is read signed. The next word yields pieSliceIndex from positions 0 to 3 and
        // pieSliceFlag from 14 to 15 via CellReferences.extractBits, and explosion is a plain word
        // after it.
        angle = readMetrics.readShort();
        final int word2 = readMetrics.readWord();
        pieSliceIndex = CellReferences.extractBits(word2, 0, 3);
        pieSliceFlag = CellReferences.extractBits(word2, 14, 15);
        explosion = readMetrics.readWord();
    }
    
    @Override
    public final int getType() {
        return 4133;
    }
    
    @Override
    public final int appendXml(final Document ownerDocument, final Element parent) {
        final Element element = ownerDocument.createElement("c:showVal");
        parent.appendChild(element);
        final String s = "val";
        String s2;
        if (showValueFlag) {
            s2 = "1";
        }
        else {
            s2 = "0";
        }
        element.setAttribute(s, s2);
        // sepEnabled is never set by read, so it stays false unless a caller sets it. Bit 14
        // drives exactly one of showSerName and showCatName, and the other is written as 0. With
        // sepEnabled it drives showSerName; without it, it drives showCatName, so bit 14 set and
        // sepEnabled false gives showCatName val 1.
        if (sepEnabled) {
            final Element element2 = ownerDocument.createElement("c:showSerName");
            parent.appendChild(element2);
            final String s3 = "val";
            String s4;
            if (showSeriesName) {
                s4 = "1";
            }
            else {
                s4 = "0";
            }
            element2.setAttribute(s3, s4);
            final Element element3 = ownerDocument.createElement("c:showCatName");
            parent.appendChild(element3);
            element3.setAttribute("val", "0");
        }
        else {
            final Element element4 = ownerDocument.createElement("c:showSerName");
            parent.appendChild(element4);
            element4.setAttribute("val", "0");
            final Element element5 = ownerDocument.createElement("c:showCatName");
            parent.appendChild(element5);
            final String s5 = "val";
            String s6;
            if (showSeriesName) {
                s6 = "1";
            }
            else {
                s6 = "0";
            }
            element5.setAttribute(s5, s6);
        }
        final Element element6 = ownerDocument.createElement("c:showPercent");
        parent.appendChild(element6);
        final String s7 = "val";
        String s8;
        // The percentage shows when bit 12 is set, or when bit 11 is set and the writer marked a
        // pie group. Bit 11 alone outside pie mode leaves val 0.
        if (showPercentFlag || (pieMode && showLegendKey)) {
            s8 = "1";
        }
        else {
            s8 = "0";
        }
        element6.setAttribute(s7, s8);
        final Element element7 = ownerDocument.createElement("c:showBubbleSize");
        parent.appendChild(element7);
        final String s9 = "val";
        String s10;
        if (showBubbleSize) {
            s10 = "1";
        }
        else {
            s10 = "0";
        }
        element7.setAttribute(s9, s10);
        return 0;
    }
}
