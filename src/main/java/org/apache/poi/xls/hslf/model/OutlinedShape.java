package org.apache.poi.xls.hslf.model;

import com.quaviza.error.DocumentContext;

import org.apache.poi.b.a.a.ArgbColor;
import org.apache.poi.ddf.EscherContainerRecord;

/**
 * A shape with a line: colour, width, dash, compound style and arrow heads from the line
 * properties (448-511).
 */
public abstract class OutlinedShape extends DrawingShape {
    protected OutlinedShape(DocumentContext context, EscherContainerRecord shapeRecord, DrawingShape parent) {
        super(context, shapeRecord, parent);
    }

    /**
     * Line colour, or null when the line is off (bit 0x8 of property 511).
     */
    public final ArgbColor getLineStyle() {
        if ((getPropertyValue((short) 511) & 0x8) == 0) {
            return null;
        }
        ArgbColor color = getColor((short) 448, (short) 449, -1, false, false);
        return color == null ? ArgbColor.BLACK : color;
    }

    /**
     * Line width in points; the default is 9525 EMU, 0.75 pt.
     */
    public final double getLineWidth() {
        int emu = getPropertyValue((short) 459);
        return (emu == 0 ? 9525 : emu) / 12700.0;
    }

    public final int getDashStyle() {
        return getPropertyValue((short) 462);
    }

    public final int getCompoundStyle() {
        return getPropertyValue((short) 461);
    }

    /**
     * Arrow head at the start, -1 for none.
     */
    public final int getHeadEndType() {
        int type = getPropertyValue((short) 464);
        return type == 0 ? -1 : type;
    }

    public final int getTailEndType() {
        int type = getPropertyValue((short) 465);
        return type == 0 ? -1 : type;
    }
}
