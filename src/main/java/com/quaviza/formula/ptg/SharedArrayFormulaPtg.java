/*
 * Reads a formula body in three steps. A word gives the token byte length, tokenList then reads
 * that many bytes of tokens, and formulaContext reads their payloads.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class SharedArrayFormulaPtg extends FormulaRecord
{
    /**
     * Never set to true here, so parseTokens skips the groups gated by float_expressions.
     */
    private boolean hasCachedValue = false;

    public SharedArrayFormulaPtg(boolean canVolatile, CellAddress aCellReference)
    {
        super(aCellReference);
    }

    @Override
    public final void readFrom(Record reader)
    {
        int length = reader.readWord();
	    tokenList.readTokens(reader, length);
	    formulaContext.parseTokens(reader, tokenList.tokens, hasCachedValue);
    }
}
