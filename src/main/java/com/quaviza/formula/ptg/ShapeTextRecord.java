/*
 * Reads formula tokens and parses them with useDefault false. readFrom uses formulaFlags as the
 * token count, while readSized takes the count from the caller.
 */
package com.quaviza.formula.ptg;

public final class ShapeTextRecord extends FormulaRecord {
    private boolean useDefault;

    public ShapeTextRecord(boolean bl) {
        super(new CellAddress());
        this.useDefault = false;
    }

    @Override
    public final void readFrom(com.quaviza.h.cache.Record recordBuffer) {
        this.tokenList.readTokens(recordBuffer, this.formulaFlags);
        this.formulaContext.parseTokens(recordBuffer, this.tokenList.tokens, this.useDefault);
    }

    /**
     * The same as readFrom, except that the token count comes from number instead of formulaFlags.
     */
    public final void readSized(com.quaviza.h.cache.Record recordBuffer, int number) {
        this.tokenList.readTokens(recordBuffer, number);
        this.formulaContext.parseTokens(recordBuffer, this.tokenList.tokens, this.useDefault);
    }
}
