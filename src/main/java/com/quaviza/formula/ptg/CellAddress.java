/*
 * Holds one cell reference, as a row and a column plus whether each is relative. Several
 * constructors build it: the int constructor chooses, from a ReferenceKind, how readFrom reads the
 * row and column (CoordinateMode) and how it decodes the column word's high bits (RangeFormKind).
 * The String constructor parses text through CellReferences.parseCellRef, and toString turns the
 * fields back into text once and caches the result.
 */
package com.quaviza.formula.ptg;

import com.quaviza.worksheet.CellReferences;

public final class CellAddress extends RecordStructure {
    /**
     * Filled by the first toString call and never refreshed, so changing row, column or the flags
     * afterwards leaves the cached text stale.
     */
    private String cachedText = "";
    private boolean bit14Flag;
    private int columnType;
    public int column;
    public boolean columnRelative;
    private int formKind;
    private int rowType;
    public int row;
    public boolean rowRelative;

    public CellAddress() {
        this.row = 0;
        this.column = 0;
        this.rowRelative = true;
        this.columnRelative = true;
        this.bit14Flag = false;
    }

    /**
     * Kinds 1, 3 and 4 read both row and column as unsigned words, while kind 2 reads the column
     * signed; kind 4 decodes with FORM_1 and the others with FORM_2. Any other kind leaves all
     * three modes 0, so readFrom reads no bytes, sets row to 0 and leaves column as it was.
     */
    public CellAddress(int referenceKind) {
        if (ReferenceKind.KIND_1 == referenceKind) {
            this.rowType = CoordinateMode.UNSIGNED_WORD;
            this.columnType = CoordinateMode.UNSIGNED_WORD;
            this.formKind = RangeFormKind.FORM_2;
        } else if (ReferenceKind.KIND_2 == referenceKind) {
            this.rowType = CoordinateMode.UNSIGNED_WORD;
            this.columnType = CoordinateMode.SIGNED_WORD;
            this.formKind = RangeFormKind.FORM_2;
        } else if (ReferenceKind.KIND_3 == referenceKind) {
            this.rowType = CoordinateMode.UNSIGNED_WORD;
            this.columnType = CoordinateMode.UNSIGNED_WORD;
            this.formKind = RangeFormKind.FORM_2;
        } else if (ReferenceKind.KIND_4 == referenceKind) {
            this.rowType = CoordinateMode.UNSIGNED_WORD;
            this.columnType = CoordinateMode.UNSIGNED_WORD;
            this.formKind = RangeFormKind.FORM_1;
        }
    }

    public CellAddress(int row, int column, boolean isRelativeRow, boolean isRelativeColumn) {
        this.row = row;
        this.column = column;
        this.rowRelative = isRelativeRow;
        this.columnRelative = isRelativeColumn;
    }

    public CellAddress(String cellReference) {
        this.bit14Flag = false;
        CellReferences.parseCellRef(cellReference, this);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof CellAddress) {
            CellAddress other = (CellAddress) obj;
            if (this.row == other.row && this.column == other.column) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final String toString() {
        if (this.cachedText.isEmpty()) {
            this.cachedText = CellReferences.cellRef(this.row, this.rowRelative, this.column, this.columnRelative);
        }
        return this.cachedText;
    }

    @Override
    public final void readFrom(com.quaviza.h.cache.Record b) {
        int rowValue = 0;
        if (this.rowType == CoordinateMode.UNSIGNED_WORD) {
            rowValue = b.readWord();
        } else if (this.rowType == CoordinateMode.SIGNED_WORD) {
            rowValue = b.readShort();
        }
        if (this.columnType == CoordinateMode.UNSIGNED_WORD) {
            this.column = b.readWord();
        } else if (this.columnType == CoordinateMode.SIGNED_WORD) {
            this.column = b.readShort();
        }
        this.row = rowValue;
        this.bit14Flag = false;
        // FORM_2 packs the flags into the column word: bit 15 marks the row relative, bit 14 the
        // column relative, and the low 14 bits are the column. For example, 0xC005 gives both
        // relative and column 5.
        if (this.formKind == RangeFormKind.FORM_2) {
            this.rowRelative = (this.column & 32768) != 0;
            this.columnRelative = (this.column & 16384) != 0;
            this.column = this.column & 0x3FFF;
        } else if (this.formKind == RangeFormKind.FORM_3) {
            this.column = this.column;
            this.rowRelative = true;
            this.columnRelative = true;
        } else if (this.formKind == RangeFormKind.FORM_1) {
            this.rowRelative = (this.column & 32768) != 0;
            this.columnRelative = this.rowRelative;
            this.bit14Flag = (this.column & 16384) != 0;
            this.column = this.column & 0x3FFF;
        }
    }
}
