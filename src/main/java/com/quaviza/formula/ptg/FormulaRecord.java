/*
 * Holds a formula's token array and turns it into text. The text methods walk the tokens in stored
 * order, skipping nulls, and each token evaluates onto a shared stack using the formula context's
 * token list. A result exists only when exactly one entry is left. toText with a cell changes the
 * token array's context, so later calls see that cell too.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import java.util.LinkedList;
import java.util.Stack;
import java.util.Vector;

public class FormulaRecord extends RecordStructure {
    
	public FormulaRecord(final CellAddress address_) {
    	this.tokenList = new TokenArray(address_);
    	this.formulaContext = new ParsedTokenList();
    	}

    /**
     * Consumes one word from the record and keeps nothing; no tokens are filled here.
     */
    @Override public void readFrom(final Record record_) {
        record_.readWord();
    	}


    public final String toText(final boolean includesn_) {
        final Vector tokenQueue = this.tokenList.tokens;
        
        if (tokenQueue.isEmpty())
            return "";

        // Each token pushes or pops entries on this stack. A complete formula leaves a single
        // string, which is the result.
        final Stack tokenStack = new Stack();

        final LinkedList tokenList = this.formulaContext.getTokens();

        for (final FormulaToken token : (Vector<FormulaToken>) tokenQueue) {

            if (token != null) {
            	token.evaluate(tokenStack, tokenList, includesn_ );
            	}
        	}

        // Any other count, such as none or several leftover operands, gives the empty string
        // rather than a partial result.
        if(1 == tokenStack.size()){
            return (String)tokenStack.peek();        	
        	}
        
        return "";
    	}

    /**
     * The text at the given cell: the relative references, read as offsets from the address the
     * tokens were built with, are shifted to that cell.
     */
    public final String toText(final CellAddress cell_, final boolean includesn_) {
        // The new row and column stay in the context after the call, so a later toText(boolean)
        // also works relative to this cell.
        this.tokenList.context.row = cell_.row;
        this.tokenList.context.column = cell_.column;
        return toText(includesn_);
    	}

    /**
     * Walks the tokens the same way as toText(boolean), but every token is evaluated with false as
     * the flag.
     */
    public final String toPlainText(final boolean includesn_) {
        final Vector tokenQueue = this.tokenList.tokens;
        
        if (tokenQueue.isEmpty())
            return "";

        final Stack tokenStack = new Stack();

        final LinkedList tokenList = this.formulaContext.getTokens();

        for (final FormulaToken token : (Vector<FormulaToken>) tokenQueue) {

            if (token != null)
            	token.evaluate(tokenStack, tokenList, false );
            }

		if(1 == tokenStack.size()){
		    return (String)tokenStack.peek();
			}
        
        return "";
    	}

    /**
     * The ExpPtg that is the whole formula of a shared or array group's cell, or null.
     */
    public final ExpPtg getGroupToken() {
        // Only an array of exactly one token that is an ExpPtg with ptgId 1 qualifies. Checking
        // the size first keeps get(0) from running on an empty array, which gives null.
        if (this.tokenList.tokens.size() == 1 && this.tokenList.tokens.get(0) instanceof ExpPtg && ((ExpPtg) this.tokenList.tokens.get(0)).ptgId == 1)
            return (ExpPtg) this.tokenList.tokens.get(0);
        return null;
    	}

    public final boolean hasStringToken(){	
        // A null or empty token array counts as having no such token.
        if(this.tokenList.tokens == null || this.tokenList.tokens.isEmpty())
            return false;

        for (final FormulaToken obj : (Vector<FormulaToken>) tokenList.tokens) {        
            if(obj == null)
                continue;

            // Stops at the first non-null token whose ptgId is 2.
            if(2 == obj.ptgId)
                return true;
        	}
        
        return false;
    	}

    /**
     * Tokens the text methods evaluate; its context holds the cell that relative references are
     * shifted to.
     */
    TokenArray tokenList;

    ParsedTokenList formulaContext;

    int formulaFlags = 0;

    private boolean usesFormula = false;
    }
