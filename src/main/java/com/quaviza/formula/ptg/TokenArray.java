/*
 * Parses a run of formula tokens from a record into tokens. Each token comes from
 * FormulaToken.parse with the stored cell address as context, and reading stops at a byte limit
 * measured from the starting cursor.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.Vector;

public final class TokenArray extends RecordStructure
{
    private int length = 0;
	/**
	 * Appended to by every read method and never cleared.
	 */
	Vector tokens = new Vector();
	CellAddress context;

    public TokenArray(CellAddress anAddress)
    {
        context = anAddress;
    }

    /**
     * Loops while the cursor is before start + tokenLength and stops early on a null token. A
     * token that runs past the end is still kept, because the limit is only checked before each
     * parse.
     */
    public final void readTokens(Record reader, int tokenLength)
    {
        length = tokenLength;
        int position = reader.getCursor();
        int ending = position + length;
        while (reader.getCursor() < ending)
        {
            FormulaToken token = FormulaToken.parse(reader, context);
            if (token == null)
                break;
            tokens.add(token);
        }
    }

    /**
     * Unlike readTokens, this adds null results to tokens. Because position starts at 0, a reader
     * whose cursor is 0 on entry reads nothing.
     */
    public final void readTokensBounded(Record reader, int tokenLength)
    {
        int position = 0;
        length = tokenLength;
	    int ending = reader.getCursor() + length;
	    // stops as soon as the cursor does not advance
	    while (reader.getCursor() > position && reader.getCursor() < ending)
	    {
            position = reader.getCursor();
            FormulaToken token_parsed = FormulaToken.parse(reader, context);
		    tokens.add(token_parsed);
	    }
    }

    /**
     * Uses the length kept from the last readTokens or readTokensBounded call. On a fresh
     * TokenArray that length is 0, so ending equals the cursor and nothing is read.
     */
    @Override
    public final void readFrom(Record reader)
    {
	    int position = 0;
	    int ending = reader.getCursor() + length;
	    while (reader.getCursor() > position && reader.getCursor() < ending)
	    {
            position = reader.getCursor();
		    tokens.add(FormulaToken.parse(reader, context));
	    }
    }
}
