package com.quaviza.formula.ptg;

import com.quaviza.excel.biff.ExternSheet;
import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;
import java.util.Vector;

/**
 * PtgNameX: a name in another workbook or an add-in, given as EXTERNSHEET index and name index.
 * It renders as the EXTERNNAME text they point to (e.g. EOMONTH, which FunctionVarPtg calls), or
 * like a missing NamePtg.
 */
public final class NameXPtg extends ValueToken {
    private int externIndex;
    private int index;

    @Override
    public final void readExtra(Record record) {
        this.externIndex = record.readWord();
        this.index = record.readWord();
        record.skipBytes(2);
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        if (this.externIndex < this.sheet.externSheets.size()) {
            Vector names = ((ExternSheet) this.sheet.externSheets.get(this.externIndex)).names;
            if (this.index > 0 && this.index <= names.size()) {
                list.push(names.get(this.index - 1));
                return;
            }
        }
        list.push("#UNDEFINED_NAME(" + String.valueOf(this.index) + ")!");
    }
}
