/*
 * A TypedValue built from a value kind and text, with 0 as the middle argument.
 */
package com.quaviza.formula.ptg;

public final class NamedRecord extends TypedValue {

    public NamedRecord(final int valueKind_, final String text_) {
        super(valueKind_, 0, text_);
        }
    }
