package com.quaviza.formula.ptg;

import com.quaviza.excel.io.BiffReader;

/**
 * Number
 */
public final class NumberPtg extends CellValueRecord {

	private double number;

    @Override
    public final void readFrom(BiffReader reader)
    {
        number = reader.readDouble();
    }

    @Override
    public final String toString()
    {
        // Java formatting is used, so 1 renders as "1.0".
        return String.valueOf(number);
    }
}
