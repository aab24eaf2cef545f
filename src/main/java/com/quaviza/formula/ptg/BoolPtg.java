/*
 * Boolean cell value that reads one byte as the value and skips seven more, then prints as TRUE or
 * FALSE.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class BoolPtg extends CellValueRecord
{
    private int value;

    @Override
    public final void readFrom(Record reader)
    {
        value = reader.readByte();
        reader.skipBytes(7);
    }
    
    @Override
    public final String toString()
    {
    	String s;
    	// Only a positive value prints TRUE; zero or a negative value prints FALSE.
    	if (value > 0)
    		s = "TRUE";
    	else
    		s = "FALSE";
    	return s;
    }
}
