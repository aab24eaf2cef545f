package com.quaviza.formula.ptg;

import android.graphics.Color;

public class ColorRecord extends RecordStructure {
    public int red;
    public int green;
    public int blue;
    private int alpha;
    private boolean hasAlpha = false;

    public String colorKey;
    private String colorName;

    public ColorRecord(boolean bl) {
    }

    public final int getRgb() {
        return Color.rgb(this.red, this.green, this.blue);
    }

    @Override
    public final void readFrom(com.quaviza.h.cache.Record recordBuffer) {
        this.red = recordBuffer.readUnsignedByte();
        this.green = recordBuffer.readUnsignedByte();
        this.blue = recordBuffer.readUnsignedByte();
        if (this.hasAlpha) {
            this.alpha = recordBuffer.readUnsignedByte();
        } else {
            this.alpha = 0;
            recordBuffer.skipBytes(1);
        }
        this.colorKey = com.quaviza.worksheet.CellReferences.toHexRgb(this.red, this.green, this.blue);
        this.colorName = com.quaviza.worksheet.CellReferences.formatHexColor(this.alpha, this.red, this.green, this.blue);
    }
}
