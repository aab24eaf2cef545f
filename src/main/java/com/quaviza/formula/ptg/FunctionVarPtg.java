/*
 * Renders a variable-argument call. readExtra reads an argument-count byte and the function
 * record, and evaluate pops that many arguments and pushes Name(args). When nameIndex is 255, the
 * name itself is popped from beneath the arguments.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

public final class FunctionVarPtg extends FormulaToken {
    private int argCount;
    private ChartNameRecord function;
    private boolean isExternal;

    @Override
    public final void readExtra(Record record) {
        this.argCount = record.readByte();
        this.function = new ChartNameRecord();
        this.function.readFrom(record);
        // isExternal is set from bit 15 of nameIndex.
        this.isExternal = (this.function.nameIndex & 32768) != 0;
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        ChartNameRecord chartNameRecord;
        ChartNameRecord chartNameRecord2;
        String name = this.function.getName();
        int i = this.argCount;
        chartNameRecord = this.function;
        // With nameIndex 255, one counted argument is the name entry, so one fewer is popped as an
        // argument.
        if (i > 0 && 255 == chartNameRecord.nameIndex) {
            i--;
        }
        int size = list.size();
        String str = "";
        // After the first pop the loop expects i-1 more entries, and peek on an empty Stack throws
        // EmptyStackException. For example, count 3 on stack [X, A, B, C] gives "A,B,C" and leaves
        // X.
        if (i > 0 && !list.isEmpty()) {
            str = "" + (String) list.peek();
            list.pop();
            for (int i2 = 0; i2 < i - 1; i2++) {
                str = (String) list.peek() + "," + str;
                list.pop();
            }
        }
        chartNameRecord2 = this.function;
        // Index 255 means the function name was pushed on the stack by a preceding token.
        if (255 == chartNameRecord2.nameIndex && list.size() > 0) {
            name = (String) list.peek();
            // These seven names get the "_xll." prefix, so WEEKS renders as _xll.WEEKS(...).
            if ("WEEKS".equals(name) || "DAYSINYEAR".equals(name) || "DAYSINMONTH".equals(name) || "ISLEAPYEAR".equals(name) || "MONTHS".equals(name) || "WEEKSINYEAR".equals(name) || "YEARS".equals(name)) {
                name = "_xll." + name;
            }
            list.pop();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append("(");
        sb.append(str);
        sb.append(")");
        list.push(sb.toString());
    }
}
