/*
 * A ColorRecord built with false that adds no behaviour of its own.
 */
package com.quaviza.formula.ptg;

public final class DefaultColorRecord extends ColorRecord {
    public DefaultColorRecord() {
        super(false);
    }
}
