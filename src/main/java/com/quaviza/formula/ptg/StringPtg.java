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
        // The stored text holds no enclosing quotes: embedded quotes are doubled and the text is
        // wrapped, so a"b becomes "a""b" and empty text becomes "".
        this.text = "\"" + textValue.value.replace("\"", "\"\"") + "\"";
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        list.push(this.text);
    }
}
