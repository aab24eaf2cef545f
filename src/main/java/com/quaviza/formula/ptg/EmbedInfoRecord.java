/*
 * Reads one skipped byte, a length word, another skipped byte, then that many 8-bit chars into
 * clientData.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class EmbedInfoRecord extends RecordStructure { 

    @Override public final void readFrom(final Record record_) {
    	record_.skipBytes(1);
    	final int size = record_.readShort();
    	record_.skipBytes(1);

        this.clientData = new TextValue(RecordConstants.TEXT_KIND );
        // This layout stores no length of its own, so the size must be set before readFrom.
        this.clientData.size = size;
        this.clientData.readFrom(record_);
        }

    private TextValue clientData;
    }
