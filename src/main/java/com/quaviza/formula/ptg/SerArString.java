/*
 * String cell value read as a TextValue and printed as a quoted formula literal.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class SerArString extends CellValueRecord
{
    private TextValue string = null;

    @Override
    public final void readFrom(Record reader)
    {
        string = new TextValue(RecordConstants.DEFAULT_TEXT_TYPE);
        string.readFrom(reader);
    }
    
    @Override
    public final String toString()
    {
    	// Embedded quotes are doubled, so a"b prints as "a""b". This fails if readFrom has not set
    	// string.
    	return "\""+string.value.replace("\"", "\"\"")+"\"";
    }
}
