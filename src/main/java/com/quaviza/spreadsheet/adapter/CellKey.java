/*
 * Immutable 1-based row and column pair that keys SheetAdapter's cell cache; two keys are equal
 * when both coordinates match.
 */
package com.quaviza.spreadsheet.adapter;

final class CellKey {

    private int cachedHash = -1;
    private final int col;
    private final int row;

    protected CellKey(int row, int col) {
        this.row = row;
        this.col = col;
    }

    @Override
    public final int hashCode() {
        // Computed on first call; for example, row 2 and column 3 give 631 * 37 + 3 = 23350.
        if (this.cachedHash == -1) {
            this.cachedHash = ((this.row + 629) * 37 + this.col);
        }
        return this.cachedHash;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CellKey)) {
            return false;
        }
        CellKey other = (CellKey) obj;
        return (this.row == other.row) && (this.col == other.col);
    }
}
