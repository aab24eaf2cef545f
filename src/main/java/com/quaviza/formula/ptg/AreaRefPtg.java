/*
 * Renders a sheet-qualified cell reference as formula text, reading it in one of two record
 * layouts chosen by the document version. readExtra must run before evaluate, because it fills the
 * sheet indices, the extern index and lastCell that evaluate formats. evaluate pushes at most one
 * string onto the stack, and pushes nothing when no branch applies, such as an empty externSheets
 * list. When the queue starts with an AreaReferencePtg, it pushes an empty string and consumes
 * that queue entry instead.
 */
package com.quaviza.formula.ptg;

import android.text.TextUtils;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;
import com.quaviza.excel.biff.ExternSheet;

import java.util.LinkedList;
import java.util.Stack;

public final class AreaRefPtg extends ValueToken {
    private int externIndex;
    private int externSheet;
    private CellAddress firstCell;
    private int firstSheet;
    private CellAddress lastCell;
    private int lastSheet;
    private CellAddress origin;

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        if (queue != null && !queue.isEmpty() && (queue.getFirst() instanceof AreaReferencePtg)) {
            list.push("");
            queue.pop();
            return;
        }
        String cellAddress = this.lastCell.toString();
        // Below version 1536 the old extern field is copied into externIndex by this condition. An
        // old record whose value is not 65535 therefore falls through to the extern lookup below,
        // while 65535 builds the prefix from the sheet indices.
        if (this.sheet.version < 1536 && (this.externIndex = this.externSheet) == 65535) {
            String str;
            // A firstSheet of -1 yields "#REF", which then gets "!" appended like any other
            // prefix.
            if (-1 == this.firstSheet) {
                str = "#REF";
            } else {
                str = CellReferences.quoteName(this.sheet.getSheet(this.firstSheet).name, "");
                // A span over two sheets renders as two quoted names joined by a colon, before the
                // "!".
                if (this.firstSheet != this.lastSheet) {
                    str = str + ":" + CellReferences.quoteName(this.sheet.getSheet(this.lastSheet).name, "");
                }
            }
            if (str != null && !str.isEmpty()) {
                str = str + "!";
            }
            list.push(str + cellAddress);
        }
        // The prefix is the ExternSheet name at externIndex. When that name is empty and z is set,
        // the prefix becomes "#REF!".
        if (this.externIndex != 65535 && !this.sheet.externSheets.isEmpty()) {
            String str2 = ((ExternSheet) this.sheet.externSheets.get(this.externIndex)).sheetName;
            if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(cellAddress)) {
                str2 = str2 + "!";
            }
            if (z && TextUtils.isEmpty(str2)) {
                str2 = "#REF!";
            }
            list.push(str2 + cellAddress);
        }
    }

    /**
     * origin is only stored here. firstCell and lastCell start as separate addresses of different
     * kinds.
     */
    public AreaRefPtg(CellAddress cellAddress) {
        this.firstCell = new CellAddress(ReferenceKind.KIND_2);
        this.lastCell = new CellAddress(ReferenceKind.KIND_1);
        this.origin = cellAddress;
    }

    @Override
    public final void readExtra(Record record) {
        // The old layout is an extern word, 8 skipped bytes, and the first and last sheet words.
        // Then comes a row word, where bits 15 and 14 flag a relative row and column and bits 0 to
        // 13 hold the row, and finally a column byte.
        if (record.getDocument().version < 1536) {
            this.externSheet = record.readWord();
            record.skipBytes(8);
            this.firstSheet = record.readWord();
            this.lastSheet = record.readWord();
            int i = record.readWord();
            int column = record.readByte();
            this.lastCell.rowRelative = CellReferences.testBit(i, 15);
            this.lastCell.columnRelative = CellReferences.testBit(i, 14);
            this.lastCell.column = column;
            this.lastCell.row = CellReferences.extractBits(i, 0, 13);
            return;
        }
        this.externIndex = record.readWord();
        this.lastCell.readFrom(record);
        // From here on, firstCell is the same object as lastCell.
        this.firstCell = this.lastCell;
    }
}
