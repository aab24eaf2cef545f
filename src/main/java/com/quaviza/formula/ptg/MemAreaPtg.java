package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;
import java.util.Vector;

/**
 * PtgExtraMem, the extra data of a PtgMemArea: a count of areas, then the areas.
 */
public final class MemAreaPtg extends FormulaToken {
    private Vector areas = new Vector();

    /**
     * Replaces the base readFrom: extra data has no id.
     */
    @Override
    public final void readFrom(Record record) {
        int count = record.readWord();
        for (int i = 0; i < count; i++) {
            CellRangePair area = new CellRangePair(FillPatternType.DEFAULT_PATTERN);
            area.readFrom(record);
            this.areas.add(area);
        }
    }

    @Override
    final void evaluate(Stack<String> stack, LinkedList<FormulaToken> queue, boolean strict) {
    }
}
