package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads a flags word of data-label switches and writes them as five c:show* elements, each with
 * val "1" or "0".
 */
public final class ChartFlagsRecord extends ChartRecord
{
    private boolean hasSmooth;
    private boolean hasDepth;
    private boolean hasLabelKey;
    private boolean hasDisplayBlanks;
    private boolean hasPlotVisible;
    private boolean hasAutoTitle;
    public boolean varyColors;
    /** Set by the writer for pie groups, where bit 2 shows the category name with the percentage. */
    public boolean pieMode;
    
    @Override
    public final void read(final Record readMetrics) {
        // Bit 3 is not kept, and bit 2 matters only through pieMode in appendXml.
        final int word = readMetrics.readWord();
        hasAutoTitle = CellReferences.testBit(word, 0);
        hasDisplayBlanks = CellReferences.testBit(word, 1);
        hasPlotVisible = CellReferences.testBit(word, 2);
        hasLabelKey = CellReferences.testBit(word, 4);
        hasSmooth = CellReferences.testBit(word, 5);
        hasDepth = CellReferences.testBit(word, 6);
    }
    
    @Override
    public final int getType() {
        return 4108;
    }

    /**
     * As AttachedLabel (0x100C): bit 0 value, 1 percent, 2 category and percent, 4 category name,
     * 5 bubble size, 6 series name.
     */
    @Override
    public final int appendXml(final Document doc, final Element parent) {
        // Bit 2 turns on both the category name and the percentage, but only when the writer has
        // set pieMode. For example, a word of 5 with pieMode gives showVal, showCatName and
        // showPercent all 1, while without pieMode only showVal is 1.
        final boolean both = pieMode && hasPlotVisible;
        appendFlag(doc, parent, "c:showVal", hasAutoTitle);
        appendFlag(doc, parent, "c:showCatName", hasLabelKey || both);
        appendFlag(doc, parent, "c:showSerName", hasDepth);
        appendFlag(doc, parent, "c:showPercent", hasDisplayBlanks || both);
        appendFlag(doc, parent, "c:showBubbleSize", hasSmooth);
        return 0;
    }

    /**
     * The element is appended before its val is set, so elements appear in call order.
     */
    private static void appendFlag(final Document doc, final Element parent, final String name, final boolean on) {
        final Element e = doc.createElement(name);
        parent.appendChild(e);
        e.setAttribute("val", on ? "1" : "0");
    }
}
