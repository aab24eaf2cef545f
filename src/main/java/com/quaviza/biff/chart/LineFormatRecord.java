/*
 * Reads a chart line's colour, pattern, weight and automatic flag, then writes them as a DrawingML
 * a:ln element. appendXml writes nothing for an automatic line and only a:noFill for pattern 5.
 * Otherwise it sets the width from the weight and adds a solid fill from the colour key and a
 * preset dash from the pattern.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.DefaultColorRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * LineFormat (0x1007): colour, pattern and weight of a line, axis line or border.
 */
public final class LineFormatRecord extends ChartRecord {
    public DefaultColorRecord color;
    public int pattern;
    public short weight;
    public boolean auto;

    @Override
    public final int getType() {
        return 0x1007;
    }

    @Override
    public final void read(final Record marker) {
        (this.color = new DefaultColorRecord()).readFrom(marker);
        this.pattern = marker.readWord();
        // Read signed, so weight -1 stays negative: appendXml turns it into 3175 EMU, and weights
        // 0, 1 and 2 into 12700, 25400 and 38100.
        this.weight = marker.readShort();
        this.auto = CellReferences.testBit(marker.readWord(), 0);
        // The trailing palette index repeats the colour above.
        marker.skipBytes(2);
    }

    /**
     * Writes a:ln. An automatic line writes nothing, pattern 5 writes a line without fill.
     */
    @Override
    public final int appendXml(final Document document, final Element parent) {
        if (this.auto) {
            return 0;
        }
        final Element ln = document.createElement("a:ln");
        parent.appendChild(ln);
        if (this.pattern == 5) {
            ln.appendChild(document.createElement("a:noFill"));
            // Returning here leaves the line without a width, colour or dash.
            return 0;
        }
        // Hairline, single, double and triple weights in EMU.
        ln.setAttribute("w", String.valueOf(this.weight < 0 ? 3175 : 12700 * (this.weight + 1)));
        final Element fill = document.createElement("a:solidFill");
        ln.appendChild(fill);
        final Element clr = document.createElement("a:srgbClr");
        fill.appendChild(clr);
        // The colour key is written as the srgbClr value as it stands.
        clr.setAttribute("val", this.color.colorKey);
        final Element dash = document.createElement("a:prstDash");
        ln.appendChild(dash);
        // Pattern 0 and any value outside 1 to 4 fall through to solid; pattern 5 never gets here.
        switch (this.pattern) {
            case 1:
                dash.setAttribute("val", "dash");
                break;
            case 2:
                dash.setAttribute("val", "sysDot");
                break;
            case 3:
                dash.setAttribute("val", "dashDot");
                break;
            case 4:
                dash.setAttribute("val", "lgDashDotDot");
                break;
            default:
                dash.setAttribute("val", "solid");
        }
        return 0;
    }
}
