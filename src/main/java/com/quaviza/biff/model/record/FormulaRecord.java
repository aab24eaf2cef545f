package com.quaviza.biff.model.record;

import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.formula.ptg.CellRecord;
import com.quaviza.formula.ptg.RecordStructure;
import com.quaviza.formula.ptg.SharedArrayFormulaPtg;
import com.quaviza.h.cache.Record;

/**
 * Body of a FORMULA record: the cell, the cached result, the option flags and the parsed token
 * array, whose references are relative to the cell.
 */
public final class FormulaRecord extends RecordStructure implements Cloneable {
    public CellHeader cellRef;
    public CellRecord cellRecord;
    public int flags;
    public com.quaviza.formula.ptg.FormulaRecord formula;

    @Override
    public final void readFrom(Record record) {
        this.cellRef = new CellHeader();
        this.cellRef.readFrom(record);
        this.cellRecord = new CellRecord();
        this.cellRecord.readFrom(record);
        this.flags = record.readUnsignedWord();
        // chn: a calculation-chain hint that is not kept
        record.skipBytes(4);
        // cce, rgce and the rgcb data that follows the tokens
        this.formula = new SharedArrayFormulaPtg(false, this.cellRef.getAddress());
        this.formula.readFrom(record);
    }

    /**
     * Bit 3 (fShrFmla) marks a cell that uses a shared formula.
     */
    public final boolean isShared() {
        return (this.flags & 0x8) != 0;
    }

    public final FormulaRecord copy() throws CloneNotSupportedException {
        FormulaRecord cln = (FormulaRecord) super.clone();
        cln.cellRef = this.cellRef.copy();
        return cln;
    }
}
