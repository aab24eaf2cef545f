package com.quaviza.formula.ptg;

public final class ClientAnchorRecord extends EscherContainer {
    private short firstColumnOffset;
    private short firstRowOffset;
    private short lastColumnOffset;
    private short lastRowOffset;
    private boolean keepOnResize;
    private boolean keepOnMove;
    private int firstColumn;
    private int firstRow;
    private int lastColumn;
    private int lastRow;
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
            keepOnMove = com.quaviza.worksheet.CellReferences.testBit(flags, 0);
            keepOnResize = com.quaviza.worksheet.CellReferences.testBit(flags, 1);
        } else {
            flags = recordBuffer.readWord();
            keepOnMove = com.quaviza.worksheet.CellReferences.testBit(flags, 0);
            keepOnResize = com.quaviza.worksheet.CellReferences.testBit(flags, 1);
        }
        firstColumn = recordBuffer.readWord();
        firstColumnOffset = recordBuffer.readShort();
        firstRow = recordBuffer.readWord();
        firstRowOffset = recordBuffer.readShort();
        lastColumn = recordBuffer.readWord();
        lastColumnOffset = recordBuffer.readShort();
        lastRow = recordBuffer.readWord();
        lastRowOffset = recordBuffer.readShort();
    }
}
