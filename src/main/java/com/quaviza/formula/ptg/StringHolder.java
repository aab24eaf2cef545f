/*
 * Holds a text string given to the constructor; readFrom reads nothing from the record.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public class StringHolder extends RecordStructure {
    String text;

    public StringHolder() {
    }

    public StringHolder(String text) {
        this.text = text;
    }

    @Override
    public void readFrom(Record reader) {

    }
}
