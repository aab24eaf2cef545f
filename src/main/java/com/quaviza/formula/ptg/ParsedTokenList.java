/*
 * Second pass over already-parsed formula tokens. For selected ptgIds it creates a payload token,
 * lets that token read from the shared reader in descriptor order, and appends it to tokens.
 * readFrom reads nothing, so parseTokens is the only way the list gets filled.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

public final class ParsedTokenList extends RecordStructure {

	/**
	 * Never cleared, so each parseTokens call appends to what earlier calls added.
	 */
	private final LinkedList tokens = new LinkedList();

    @Override
    public final void readFrom(Record reader)
    {

    }

    /**
     * Null or empty tokenArray does nothing. float_expressions must be true for the UnknownPtg,
     * AreaReferencePtg and NameXExtraPtg groups; the ArrayPtg, MemAreaPtg and ExtendedPtg groups
     * are created either way.
     */
    public final void parseTokens(Record reader, Vector tokenArray, boolean float_expressions)
    {
        if (tokenArray != null && !tokenArray.isEmpty())
        {
            Iterator i = tokenArray.iterator();
            while (i.hasNext())
            {
                FormulaToken tokenDescriptor = (FormulaToken) i.next();
                // Null descriptors are skipped without reading anything.
                if (tokenDescriptor == null)
	                continue;
                FormulaToken token = null;
                // only these token ids carry a payload that is read here
                switch(tokenDescriptor.ptgId)
                {
                    // Unlisted ids create no token and consume nothing from the reader.
                    default:
                        break;

                    case 32:
                    case 64:
                    case 96:
                        token = new ArrayPtg();
                        break;

                    case 35:
                    case 67:
                    case 99:
                        if (float_expressions)
                        	token = new UnknownPtg();
                        break;

                    case 38:
                    case 70:
                    case 102:
                        token = new MemAreaPtg();
                        break;

                    case 2840:
                    case 3352:
                    case 3864:
                        token = new ExtendedPtg();
                        break;

                    case 58:
                    case 59:
                    case 60:
                    case 61:
                    case 90:
                    case 91:
                    case 92:
                    case 93:
                    case 122:
                    case 123:
                    case 124:
                    case 125:
                    	if (float_expressions)
                    		token = new AreaReferencePtg();
                        break;

                    case 57:
                    case 89:
                    case 121:
                    	if (float_expressions)
                    		token = new NameXExtraPtg();
                        break;

                }

                // Payloads are read strictly in descriptor order, so the record's payload bytes
                // must follow the same order as the token array.
                if (token != null)
                {
                    token.readFrom(reader);
                    tokens.add(token);
                }
            }
        }
    }

    /**
     * Returns the field itself, so callers see and can change the live list.
     */
    public final LinkedList getTokens()
    {
        return tokens;
    }
}
