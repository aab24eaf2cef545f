package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * A record part that reads nothing.
 */
public final class EmptyRecord extends RecordStructure
{
	
	/**
	 * Placeholder part that consumes no bytes.
	 */
	public EmptyRecord()
	{
		//nop
	}//end ctor

	@Override
	public final void readFrom(Record pRecord)
	{
		//No operation, do nothing
	}
}
