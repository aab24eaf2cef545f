/*
 * Reads a fill color, a line color, a fill type, a flags word and two short-typed values for fill
 * and line style. appendXml writes only the fill: a:noFill when fillType is 0, otherwise
 * a:solidFill whose a:srgbClr takes the fill color's key. The line color and style fields are read
 * but not used in the output.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.formula.ptg.DefaultColorRecord;
import com.quaviza.formula.ptg.TypedValue;
import com.quaviza.formula.ptg.ValueKind;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ShapeFillRecord extends ChartRecord {
    private TypedValue fillStyle;
    private DefaultColorRecord color;
    public boolean autoFill;
    private TypedValue lineStyle;
    private DefaultColorRecord lineColor;
    public boolean autoLine;
    private int fillType;

    @Override
    public final int getType() {
        return 0x100A;
    }

    @Override
    public final void read(final Record marker) {
        this.color = new DefaultColorRecord();
        this.color.readFrom(marker);
        this.lineColor = new DefaultColorRecord();
        this.lineColor.readFrom(marker);
        this.fillType = marker.readWord();
        final int flags = marker.readWord();
        // Bit 0 of the flags sets autoFill and bit 1 sets autoLine.
        this.autoFill = CellReferences.testBit(flags, 0);
        this.autoLine = CellReferences.testBit(flags, 1);
        // Both style values are created fresh on each read as short kind with 0 and "", then
        // filled from the record in fill-then-line order.
        this.fillStyle = new TypedValue(ValueKind.KIND_SHORT, 0, "");
        this.fillStyle.readFrom(marker);
        this.lineStyle = new TypedValue(ValueKind.KIND_SHORT, 0, "");
        this.lineStyle.readFrom(marker);
    }

    @Override
    public final int appendXml(final Document document, final Element element) {
        // Any non-zero fillType, whatever its value, produces a solid fill.
        if (this.fillType == 0) {
            element.appendChild(document.createElement("a:noFill"));
        }
        else {
            final Element fill = document.createElement("a:solidFill");
            element.appendChild(fill);
            final Element color = document.createElement("a:srgbClr");
            fill.appendChild(color);
            color.setAttribute("val", this.color.colorKey);
        }
        return 0;
    }
}
