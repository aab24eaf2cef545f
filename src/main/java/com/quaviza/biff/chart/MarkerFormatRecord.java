/*
 * Reads a marker record into two colours, a symbol index, three flags and a size, then writes them
 * as a c:marker element holding the symbol, the size and shape properties. read must run first,
 * because appendXml uses the colours and flags that read fills in. An automatic marker writes
 * nothing. Otherwise the fill and the border each become a solid sRGB colour or a:noFill.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.DefaultColorRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * MarkerFormat (0x1009): the marker symbol, its colours and size.
 */
public final class MarkerFormatRecord extends ChartRecord {
    /**
     * Indexed by the symbol word; appendXml writes "none" for any index past the end of this
     * array.
     */
    private static final String[] SYMBOLS = {"none", "square", "diamond", "triangle", "x", "star", "dash",
        "dot", "circle", "plus"};
    private DefaultColorRecord foreground;
    private DefaultColorRecord background;
    private int symbol;
    private boolean auto;
    private boolean noFill;
    private boolean noBorder;
    private int size;

    @Override
    public final int getType() {
        return 0x1009;
    }

    @Override
    public final void read(final Record marker) {
        (this.foreground = new DefaultColorRecord()).readFrom(marker);
        (this.background = new DefaultColorRecord()).readFrom(marker);
        // The reads consume the record in order: both colours, the symbol, the flags word, the
        // skipped bytes and then the size, so they cannot be reordered.
        this.symbol = marker.readWord();
        final int flags = marker.readWord();
        this.auto = CellReferences.testBit(flags, 0);
        this.noFill = CellReferences.testBit(flags, 4);
        this.noBorder = CellReferences.testBit(flags, 5);
        // Palette indexes of both colours, then the size in twips.
        marker.skipBytes(4);
        this.size = marker.readInt();
    }

    /**
     * Writes c:marker; an automatic marker writes nothing.
     */
    @Override
    public final int appendXml(final Document document, final Element parent) {
        if (this.auto) {
            return 0;
        }
        final Element mk = document.createElement("c:marker");
        parent.appendChild(mk);
        final Element sym = document.createElement("c:symbol");
        mk.appendChild(sym);
        sym.setAttribute("val", this.symbol < SYMBOLS.length ? SYMBOLS[this.symbol] : "none");
        final Element sz = document.createElement("c:size");
        mk.appendChild(sz);
        // Twips divided by 20 give whole points, clamped to 2..72: 100 twips give 5, 20 give 1 and
        // become 2, and 2000 give 100 and become 72.
        sz.setAttribute("val", String.valueOf(Math.max(2, Math.min(72, this.size / 20))));
        final Element spPr = document.createElement("c:spPr");
        mk.appendChild(spPr);
        // The background colour fills the marker unless noFill is set; a null colorKey also gives
        // a:noFill.
        appendFill(document, spPr, this.noFill ? null : this.background.colorKey);
        final Element ln = document.createElement("a:ln");
        spPr.appendChild(ln);
        // The border sits inside a:ln and uses the foreground colour, so noBorder writes a:ln
        // containing only a:noFill.
        appendFill(document, ln, this.noBorder ? null : this.foreground.colorKey);
        return 0;
    }

    /**
     * A null rgb writes a:noFill; any other value writes a:solidFill holding an a:srgbClr whose
     * val is that string.
     */
    private static void appendFill(final Document document, final Element parent, final String rgb) {
        if (rgb == null) {
            parent.appendChild(document.createElement("a:noFill"));
            return;
        }
        final Element fill = document.createElement("a:solidFill");
        parent.appendChild(fill);
        final Element clr = document.createElement("a:srgbClr");
        fill.appendChild(clr);
        clr.setAttribute("val", rgb);
    }
}
