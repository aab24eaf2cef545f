/*
 * Reads a connector rule body after the header: six unsigned ints, namely two shape ids, two site
 * indexes and a start point, in that order.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class ConnectorRuleRecord extends EscherContainer {

    /**
     * Version 0 and type 0xF012 only seed the header; readFrom replaces both with the values read.
     */
    public ConnectorRuleRecord() { super(0, 0xF012); }

    @Override public final void readExtra(final Record record_) {
        this.firstShapeId = record_.readUnsignedInt();
        this.secondShapeId = record_.readUnsignedInt();

        this.firstSiteIndex = record_.readUnsignedInt();
        this.secondSiteIndex = record_.readUnsignedInt();

        this.startX = record_.readUnsignedInt();
        this.startY = record_.readUnsignedInt();
        }

    private long firstShapeId;
    private long secondShapeId;

    private long firstSiteIndex;
    private long secondSiteIndex;

    private long startX;
    private long startY;
    }
