/*
 * Renders a defined name. readExtra reads a 1-based index and skips padding whose size depends on
 * the version. evaluate either takes the next NameEntry from the queue or looks the index up in
 * the sheet's definedNames.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.spreadsheet.adapter.NameRef;

import java.util.LinkedList;
import java.util.Stack;

public final class NamePtg extends ValueToken {
    private int index;

    @Override
    public final void readExtra(Record record) {
        this.index = record.readWord();
        // Below version 1536, 12 bytes follow the index; later versions have 2.
        if (record.getDocument().version < 1536) {
            record.skipBytes(12);
        } else {
            record.skipBytes(2);
        }
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        NameEntry nameEntry;
        // A NameEntry at the head of the queue takes precedence and is consumed, so each entry
        // serves one NamePtg, in queue order.
        if (queue.isEmpty() || !(queue.peekFirst() instanceof NameEntry)) {
            String str = null;
            // The index is 1-based, so index 1 reads element 0. An index past the list, or a null
            // or empty name, pushes #UNDEFINED_NAME(n)!.
            if (this.index <= this.sheet.definedNames.size()) {
                str = ((NameRef) this.sheet.definedNames.get(this.index - 1)).name;
            }
            if (str == null || str.isEmpty()) {
                list.push("#UNDEFINED_NAME(" + String.valueOf(this.index) + ")!");
                return;
            }
            list.push(str);
            return;
        }
        nameEntry = (NameEntry) queue.pollFirst();
        list.push(nameEntry.name);
    }
}
