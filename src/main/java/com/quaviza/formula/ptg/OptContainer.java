/*
 * Reads a property table whose entry count is the header's instance field; since the header is
 * read before readExtra, that count is already set.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class OptContainer extends EscherContainer { /* FOPT */	
    
    public OptContainer() {
    	super(3, 61451);
        this.defaultOptId = 3022;
        }

    @Override public final void readExtra(final Record record_) {
       	this.properties = new PropertyTable();
       	this.properties.propertyCount = this.header.recordInstance;
       	this.properties.readFrom(record_);
        }

    private PropertyTable properties; /* array of FOPTEs */
    }
