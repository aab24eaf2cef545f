package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads a flags word and writes a c:wireframe element from its bit 0.
 */
public final class WireframeRecord extends ChartRecord
{
    private boolean hidden;
    public boolean enabled;
    
    @Override
    public final void read(final Record readMetrics) {
        final int word = readMetrics.readWord();
        hidden = CellReferences.testBit(word, 0);
        enabled = CellReferences.testBit(word, 1);
    }
    
    @Override
    public final int getType() {
        return 4159;
    }
    
    @Override
    public final int appendXml(final Document ownerDocument, final Element parent) {
        final Element element = ownerDocument.createElement("c:wireframe");
        parent.appendChild(element);
        final String s = "val";
        String s2;
        // The val is the inverse of bit 0: a word of 0 gives "1" and a word of 1 gives "0".
        // enabled, from bit 1, plays no part here.
        if (!hidden) {
            s2 = "1";
        }
        else {
            s2 = "0";
        }
        element.setAttribute(s, s2);
        return 0;
    }
}
