package com.quaviza.formula.ptg;

public final class NamedRecord extends TypedValue {

    public NamedRecord(final int valueKind_, final String text_) {
        super(ValueKind.KIND_INT, 0, text_);
        }
    }
