/*
 * Cell value that reads an ExpressionValue, skips seven bytes, and prints as the expression's
 * text.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class ExpressionPtg extends CellValueRecord
{
    private ExpressionValue expression;

    @Override
    public final void readFrom(Record reader)
    {
        expression = new ExpressionValue();
        expression.readFrom(reader);
        reader.skipBytes(7);
    }
    
    @Override
    public final String toString()
    {
    	String s = "";
    	// Before readFrom has run, expression is null and this prints an empty string.
    	if (expression != null)
    		s = expression.toString();
    	
    	return s;
    }

}
