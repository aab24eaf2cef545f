/*
 * Row and column pair that keys WrappedSheetView's cell cache; it hashes like CellKey but is a
 * separate type, so the two never compare equal.
 */
package com.quaviza.spreadsheet.adapter;

final class CellPosition {
    private int cachedHash = -1;
    private final int col;
    private final int row;

    protected CellPosition(int row, int col) {
        this.row = row;
        this.col = col;
    }

    @Override
    public final int hashCode() {
        // Computed on first call and kept; for example, row 0 and column 0 give 629 * 37 = 23273.
        if (this.cachedHash == -1) {
            this.cachedHash = ((this.row + 629) * 37 + this.col);
        }
        return this.cachedHash;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CellPosition)) {
            return false;
        }

        CellPosition other = (CellPosition) obj;
        return (this.row == other.row) && (this.col == other.col);
    }
}
