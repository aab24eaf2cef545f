package com.quaviza.formula.ptg;

import java.util.Vector;

public final class ShapeGroupRecord extends EscherContainer {
    private Vector items = new Vector();

    public ShapeGroupRecord() {
        super('\u0000', '\uf001');
        defaultOptId = 3013;
    }

    @Override
    public final void readExtra(com.quaviza.h.cache.Record recordBuffer) {
        for (int i = 0; i < header.recordInstance; ++i) {
            BlipRecord blipBlock = new BlipRecord();
            blipBlock.readFrom(recordBuffer);
            items.add(blipBlock);
        }
        while (true) {
            RecordHeader peekHeader = new RecordHeader();
            peekHeader.readFrom(recordBuffer);
            recordBuffer.rewind(8);
            if (peekHeader.recordType != '\uf007') break;
            BlipRecord additionalBlip = new BlipRecord();
            additionalBlip.readFrom(recordBuffer);
            if (!additionalBlip.valid || additionalBlip.recordType == '\uf01f') continue;
            items.add(additionalBlip);
        }
    }
}
