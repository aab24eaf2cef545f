package com.quaviza.formula.ptg;

public final class ClientAnchorRecord extends EscherContainer {
    private short scaleX1;
    private short scaleY1;
    private short scaleX2;
    private short scaleY2;
    private boolean hasFill;
    private boolean hasLine;
    private int xNum;
    private int xDen;
    private int yNum;
    private int yDen;
    private int remTop;
    private int remLeft;
    private int remBottom;
    private int leftFraction;

    public ClientAnchorRecord() {
        super('\u0000', '\uf010');
        defaultOptId = 3016;
        remTop = 0;
        remLeft = 0;
        remBottom = 0;
        leftFraction = 0;
    }

    @Override
    public final void readExtra(com.quaviza.h.cache.Record recordBuffer) {
        int flags;
        if (recordBuffer.getDocument().version < 1536) {
            flags = recordBuffer.readUnsignedByte();
            hasLine = com.quaviza.worksheet.CellReferences.testBit(flags, 0);
            hasFill = com.quaviza.worksheet.CellReferences.testBit(flags, 1);
        } else {
            flags = recordBuffer.readWord();
            hasLine = com.quaviza.worksheet.CellReferences.testBit(flags, 0);
            hasFill = com.quaviza.worksheet.CellReferences.testBit(flags, 1);
        }
        xNum = recordBuffer.readWord();
        scaleX1 = recordBuffer.readShort();
        xDen = recordBuffer.readWord();
        scaleY1 = recordBuffer.readShort();
        yNum = recordBuffer.readWord();
        scaleX2 = recordBuffer.readShort();
        yDen = recordBuffer.readWord();
        scaleY2 = recordBuffer.readShort();
    }
}
