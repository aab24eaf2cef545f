/*
 * Renders a fixed-arity function call. readExtra reads the function record, and evaluate pops the
 * arguments and pushes Name(args).
 */
package com.quaviza.formula.ptg;

import org.apache.poi.ss.formula.function.FunctionMetadataRegistry;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

public final class FunctionPtg extends FormulaToken {
    private ChartNameRecord function;

    @Override
    public final void readExtra(Record record) {
        this.function = new ChartNameRecord();
        this.function.readFrom(record);
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        ChartNameRecord chartNameRecord;
        ChartNameRecord chartNameRecord2 = this.function;
        // The argument count is the registry's minimum parameter count for nameIndex.
        int i = FunctionMetadataRegistry.getFunctionByIndex(chartNameRecord2.nameIndex).getMinParams();
        String str = "";
        // Pops at most i entries, stopping early if the stack runs out. Each earlier entry is
        // prefixed, so stack [A, B] with two parameters gives "A,B". With zero parameters or an
        // empty stack the call renders with empty parentheses.
        if (i > 0 && list.size() > 0) {
            String str2 = str + (String) list.pop();
            int i2 = 0;
            while (i2 < i - 1 && list.size() > 0) {
                str2 = (String) list.pop() + "," + str2;
                i2++;
            }
            str = str2;
        }
        chartNameRecord = this.function;
        list.push(chartNameRecord.getName() + "(" + str + ")");
    }
}
