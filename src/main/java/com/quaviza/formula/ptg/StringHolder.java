package com.quaviza.formula.ptg;

import com.quaviza.excel.io.BiffReader;

public class StringHolder extends Record {
    String text;

    public StringHolder() {
    }

    public StringHolder(String text) {
        this.text = text;
    }

    /**
     * Reads nothing; text is set only by the constructor.
     */
    @Override
    public void readFrom(BiffReader reader) {

    }
}
