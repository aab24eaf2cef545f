/*
 * A KIND_SHORT typed value that holds str. The constructor ignores i and passes 0.
 */
package com.quaviza.formula.ptg;

public final class ExternalNamePtg extends TypedValue {

    public ExternalNamePtg(int i, String str) {
        super(ValueKind.KIND_SHORT, 0, str);
    }
}
