/*
 * Reads a property table just as OptContainer does, using the header's instance field as the entry
 * count, but with default option id 3027 and seeded with version 3 and type 0xF122.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class TertiaryOptContainer extends EscherContainer { /* TertiaryOptContainer */
    
    public TertiaryOptContainer() {
    	super(3, 0xF122);
        this.defaultOptId = 3027;
        }

    @Override public final void readExtra(final Record record_) {
       	this.properties = new PropertyTable();
       	this.properties.propertyCount = this.header.recordInstance;
       	this.properties.readFrom(record_);
        }

    private PropertyTable properties;

    }
