/*
 * Numeric cell value that reads one double and prints it with String.valueOf, so the value 3
 * prints as "3.0".
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * Number
 */
public final class NumberPtg extends CellValueRecord {

	private double number;

    @Override
    public final void readFrom(Record reader)
    {
        number = reader.readDouble();
    }

    @Override
    public final String toString()
    {
        return String.valueOf(number);
    }
}
