/*
 * Decodes a chart axis tick record from a Record stream and writes its tick settings as chart XML.
 * read consumes the payload strictly in order: four unsigned bytes, an embedded
 * DefaultColorRecord, 16 skipped bytes, a flags word and two more words. appendXml uses only the
 * first three bytes. It turns each into a val attribute on c:majorTickMark, c:minorTickMark and
 * c:tickLblPos, appended to the parent in that order.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.DefaultColorRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class AxisTicksRecord extends ChartRecord
{
    private int labelOffset;
    public DefaultColorRecord text;
    private int offsetX;
    private boolean crossFlag;
    private int tickMarkCopy;
    private boolean reversedFlag;
    private int labelPosType;
    private int majorTickType;
    private int minorTickType;
    public boolean hasDeleted;
    public int tickSpacing;
    public int axisId;
    public int tickMark;
    
    @Override
    public final void read(final Record readMetrics) {
        majorTickType = readMetrics.readUnsignedByte();
        minorTickType = readMetrics.readUnsignedByte();
        labelPosType = readMetrics.readUnsignedByte();
        offsetX = readMetrics.readUnsignedByte();
        (text = new DefaultColorRecord()).readFrom(readMetrics);
        readMetrics.skipBytes(16);
        // Bits 0, 1 and 5 become flags. tickMark is whatever CellReferences.extractBits returns
        // for positions 2 to 4, and axisId is its result for positions 14 to 15.
        final int word = readMetrics.readWord();
        reversedFlag = CellReferences.testBit(word, 0);
        crossFlag = CellReferences.testBit(word, 1);
        tickMark = CellReferences.extractBits(word, 2, 4);
        hasDeleted = CellReferences.testBit(word, 5);
        axisId = CellReferences.extractBits(word, 14, 15);
        labelOffset = readMetrics.readWord();
        tickSpacing = readMetrics.readWord();
        // tickMarkCopy holds the value just decoded, not a separate field from the stream.
        tickMarkCopy = tickMark;
    }
    
    @Override
    public final int getType() {
        return 4126;
    }
    
    @Override
    public final int appendXml(final Document ownerDocument, final Element parent) {
        final Element element = ownerDocument.createElement("c:majorTickMark");
        parent.appendChild(element);
        switch (majorTickType) {
            case 0: {
                element.setAttribute("val", "none");
                break;
            }
            case 1: {
                element.setAttribute("val", "in");
                break;
            }
            case 2: {
                element.setAttribute("val", "out");
                break;
            }
            case 3: {
                element.setAttribute("val", "cross");
                break;
            }
        }
        final Element element2 = ownerDocument.createElement("c:minorTickMark");
        parent.appendChild(element2);
        switch (minorTickType) {
            case 0: {
                element2.setAttribute("val", "none");
                break;
            }
            case 1: {
                element2.setAttribute("val", "in");
                break;
            }
            case 2: {
                element2.setAttribute("val", "out");
                break;
            }
            case 3: {
                element2.setAttribute("val", "cross");
                break;
            }
        }
        final Element element3 = ownerDocument.createElement("c:tickLblPos");
        parent.appendChild(element3);
        switch (labelPosType) {
            case 0: {
                element3.setAttribute("val", "none");
                break;
            }
            case 1: {
                element3.setAttribute("val", "low");
                break;
            }
            case 2: {
                element3.setAttribute("val", "high");
                break;
            }
            case 3: {
                element3.setAttribute("val", "nextTo");
                break;
            }
        }
        return 0;
    }
}
