package com.quaviza.formula.ptg;

import com.quaviza.office.io.RecordReader;

public final class ClientDataRecord2 extends Record { 

    @Override public final void readFrom(final RecordReader record_) {
    	record_.skipBytes(1);
    	final int size = record_.readShort();
    	record_.skipBytes(1);

        this.clientData = new TextValue(RecordConstants.TEXT_KIND );
        this.clientData.size = size;
        this.clientData.readFrom(record_);
        }

    private TextValue clientData;
    }
