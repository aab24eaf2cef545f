/*
 * Carries the double read by FloatingValueRecord, together with a reference back to that record.
 */
package com.quaviza.formula.ptg;

final class FloatingValueHolder {
    private FloatingValueRecord owner;
    double value;

    FloatingValueHolder(FloatingValueRecord record) {
        this.owner = record;
    }
}
