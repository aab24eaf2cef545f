package com.quaviza.sheet;

import android.text.TextUtils;

import com.quaviza.spreadsheet.adapter.FormulaSerializer;
import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.sheet.update.UpdateType;

/**
 * Holds a single cell. Type 7 marks a formula cell, whose parsed expression is kept in formula.
 * The interface methods map to fields: getStyleIndex/setStyleIndex use styleIndex, getRowIndex uses row,
 * getColumnIndex uses col, getStartCol/getEndCol use startCol/endCol, getValue/setText use format, and
 * getFormula/setFormula use text.
 */
public final class Cell implements CellNode, Cloneable {
    public String text = null;
    public int type = 8;
    public FormulaSerializer formula = null;
    public int styleIndex = 0;
    public int row = -1;
    public int col = -1;
    private int startCol = -1;
    private int endCol = -1;
    private String format = null;

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Makes a shallow clone. formula is deep-copied whenever it is attached, whatever type holds.
     * Returns null if cloning fails.
     */
    @Override
    public final CellNode copy() {
        Cell cell = null;
        try {
            cell = (Cell) super.clone();
            if (this.formula != null) {
                cell.formula = this.formula.copy();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cell;
    }

    /**
     * Reports 7 whenever a formula object is attached, whatever type holds.
     */
    @Override
    public final int getCellType() {
        return this.formula != null ? 7 : this.type;
    }

    @Override
    public final void setCellType(int i) {
        this.type = i;
    }

    @Override
    public final void setStyleIndex(int i) {
        this.styleIndex = i;
    }

    @Override
    public final int getStyleIndex() {
        return this.styleIndex;
    }

    @Override
    public final int getRowIndex() {
        return this.row;
    }

    @Override
    public final int getColumnIndex() {
        return this.col;
    }

    @Override
    public final int getStartCol() {
        return this.startCol;
    }

    @Override
    public final int getEndCol() {
        return this.endCol;
    }

    @Override
    public final void setStartCol(int i) {
        this.startCol = i;
    }

    @Override
    public final void setEndCol(int i) {
        this.endCol = i;
    }

    @Override
    public final String getValue() {
        return this.format;
    }

    @Override
    public final void setText(String str) {
        this.format = str;
    }

    @Override
    public final String getFormula() {
        return this.text;
    }

    /**
     * Empty text reads as 0. Text that is not numeric throws NumberFormatException.
     */
    @Override
    public final double getNumber() {
        if (TextUtils.isEmpty(this.text)) {
            return 0.0d;
        }
        return Double.parseDouble(this.text);
    }

    /**
     * Text "1" and "0" display as TRUE and FALSE whatever the type. Null or empty text is returned
     * unchanged.
     */
    @Override
    public final String getText() {
        if (TextUtils.isEmpty(this.text)) {
            return this.text;
        }
        if (this.text.equalsIgnoreCase("1")) {
            return "TRUE";
        }
        return this.text.equalsIgnoreCase("0") ? "FALSE" : this.text;
    }

    /**
     * Content edits go to the formula or value editor, depending on getCellType. Font, fill and border
     * edits go to the style editor. Any other update type changes nothing.
     */
    @Override
    public final void bind(SheetViewController sheetViewController, StyleEditRequest styleEditRequest) {
        CellBinder cellBinder = null;
        if (styleEditRequest.getUpdateType() == UpdateType.CONTENT) {
            if (getCellType() == 7) {
                cellBinder = new FormulaCellEditor(this);
            } else {
                cellBinder = new ValueCellEditor(this);
            }
        } else if (styleEditRequest.getUpdateType() == UpdateType.FONT_STYLE || styleEditRequest.getUpdateType() == UpdateType.FILL_STYLE || styleEditRequest.getUpdateType() == UpdateType.BORDER_STYLE) {
            cellBinder = new StyleCellEditor(this);
        }
        if (cellBinder != null) {
            cellBinder.bindCell(sheetViewController, this, styleEditRequest);
        }
    }

    /**
     * For a formula cell, type holds the type of the cached result.
     */
    @Override
    public final int getLevel() {
        if (this.formula != null) {
            return this.type;
        }
        throw new IllegalArgumentException("Only formula cells have cached results");
    }

    @Override
    public final FormulaSerializer getFormat() {
        return this.formula;
    }

    @Override
    public final void setFormula(String str) {
        this.text = str;
    }

    @Override
    public final void setAttribute(int i, String str) {
        this.type = i;
        this.text = str;
    }

    /**
     * Creates the formula object on first use, after which getCellType reports 7.
     */
    @Override
    public final void setLink(String str) {
        if (this.formula == null) {
            this.formula = new FormulaSerializer();
        }
        this.formula.setFormula(str);
    }

    @Override
    public final void clearBounds() {
        this.formula = null;
    }
}
