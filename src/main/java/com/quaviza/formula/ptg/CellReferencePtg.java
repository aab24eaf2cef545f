/*
 * Single-cell reference token that reads a row word and then a column word as extra data, but
 * contributes only an empty string when evaluated.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

/**
 * Reference to a single cell, stored as row and column.
 */
public final class CellReferencePtg extends FormulaToken {

    private int row, column;

    @Override
    public final void readExtra(Record reader)
    {
        row = reader.readWord();
        column = reader.readWord();
    }

    @Override
    final void evaluate(Stack results, LinkedList sharedStrings, boolean shared)
    {
        // Pushes an empty operand, so a following operator such as BinaryOperatorPtg still has a
        // string to pop.
        results.push("");
    }
}
