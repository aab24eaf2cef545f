package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

public final class StringPtg extends ValueToken {
    private String text;

    @Override
    public final void readExtra(Record record) {
        TextValue textValue = new TextValue(RecordConstants.FORMULA_STRING);
        textValue.readFrom(record);
        this.text = textValue.value;
        int indexOf = this.text.indexOf("\"");
        int lastIndexOf = this.text.lastIndexOf("\"");
        if (indexOf == 0 && lastIndexOf >= this.text.length() - 1) {
            this.text = this.text.substring(1);
        } else if (indexOf > 0) {
            this.text = this.text.replace("\"", "\"\"");
        }
        // Text without quotes is simply wrapped, so abc becomes "abc" and empty text becomes "".
        this.text = "\"" + this.text + "\"";
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        list.push(this.text);
    }
}
