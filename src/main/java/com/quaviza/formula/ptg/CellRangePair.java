/*
 * Holds a rectangular cell area with a relative-or-absolute flag on each corner's row and column,
 * and prints it as A1 text. The area is either read from record bytes or built from two cell
 * addresses. readFrom relies on kind, which only the kind-taking constructors set, to pick its
 * byte layout.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * A cell area read in one of the FillPatternType layouts. Relative parts of an AREA_RELATIVE area
 * are signed offsets from the formula's cell.
 */
public final class CellRangePair extends RecordStructure {
    private int kind;
    public int firstRow;
    public int lastRow;
    public int firstCol;
    public int lastCol;
    /**
     * Flags default to relative, so a CELL_REF or DEFAULT_PATTERN read leaves every part relative.
     */
    public boolean firstRowRelative = true;
    public boolean lastRowRelative = true;
    public boolean firstColRelative = true;
    public boolean lastColRelative = true;

    public CellRangePair(int kind) {
        this.kind = kind;
    }

    public CellRangePair(CellAddress first, CellAddress last) {
        this.firstRow = first.row;
        this.firstCol = first.column;
        this.firstRowRelative = first.rowRelative;
        this.firstColRelative = first.columnRelative;
        this.lastRow = last.row;
        this.lastCol = last.column;
        this.lastRowRelative = last.rowRelative;
        this.lastColRelative = last.columnRelative;
    }

    /**
     * A one-cell area.
     */
    public CellRangePair(CellAddress cell, int kind) {
        this(cell, cell);
        this.kind = kind;
    }

    @Override
    public final void readFrom(Record record) {
        this.firstRow = record.readWord();
        this.lastRow = record.readWord();
        // CELL_REF stores each column in one byte and DEFAULT_PATTERN in a full word, neither with
        // flags.
        if (this.kind == FillPatternType.CELL_REF) {
            this.firstCol = record.readUnsignedByte();
            this.lastCol = record.readUnsignedByte();
        } else if (this.kind == FillPatternType.DEFAULT_PATTERN) {
            this.firstCol = record.readWord();
            this.lastCol = record.readWord();
        } else {
            int first = record.readWord();
            int last = record.readWord();
            // In the other layouts each column word carries flags: bit 15 marks the row relative,
            // bit 14 the column, and the low 14 bits hold the column, so 0xC003 is column 3 with
            // both relative.
            this.firstRowRelative = CellReferences.testBit(first, 15);
            this.firstColRelative = CellReferences.testBit(first, 14);
            this.lastRowRelative = CellReferences.testBit(last, 15);
            this.lastColRelative = CellReferences.testBit(last, 14);
            this.firstCol = first & 16383;
            this.lastCol = last & 16383;
            if (this.kind == FillPatternType.AREA_RELATIVE) {
                // offsets are signed: a row of 0xFFFF is one row up, a column of 0xFF one left
                this.firstRow = this.firstRowRelative ? (short) this.firstRow : this.firstRow;
                this.lastRow = this.lastRowRelative ? (short) this.lastRow : this.lastRow;
                this.firstCol = this.firstColRelative ? (byte) this.firstCol : this.firstCol;
                this.lastCol = this.lastColRelative ? (byte) this.lastCol : this.lastCol;
            }
        }
    }

    /**
     * "A1:B2"; with useFlags the absolute parts get "$". A one-cell area gives just "A1".
     */
    public final String toString(boolean useFlags) {
        // When useFlags is off, every part is passed as relative, so each prints without the
        // absolute marker.
        String first = CellReferences.cellRef(this.firstRow, !useFlags || this.firstRowRelative, this.firstCol, !useFlags || this.firstColRelative);
        String last = CellReferences.cellRef(this.lastRow, !useFlags || this.lastRowRelative, this.lastCol, !useFlags || this.lastColRelative);
        // The two printed texts are compared, so A1:A1 collapses to A1, while first "$A$1" and
        // last "A1" still print as a pair.
        return first.equals(last) ? first : first + ":" + last;
    }

    @Override
    public final String toString() {
        return toString(true);
    }
}
