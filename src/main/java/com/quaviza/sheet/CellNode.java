/*
 * Describes one cell: its type, style index, row, column span and level, its number, value,
 * formula, text and link, and a copy of itself. bind applies the cell to a sheet view controller
 * for a style edit request, and clearBounds resets its column span.
 */
package com.quaviza.sheet;

import com.quaviza.spreadsheet.adapter.FormulaSerializer;
import com.quaviza.sheet.update.StyleEditRequest;

public interface CellNode {
    void bind( SheetViewController ctx, StyleEditRequest pr);

    FormulaSerializer getFormat();

    int getCellType();

    int getStyleIndex();

    int getRowIndex();

    int getColumnIndex();

    int getStartCol();

    int getEndCol();

    int getLevel();

    void setAttribute(int attr, String val);

    double getNumber();

    String getValue();

    String getFormula();

    String getText();

    void setText( String val);

    void setFormula( String val);

    void setLink( String val);

    void setEndCol(int col);

    void setStyleIndex(int styleIndex);

    void setCellType(int type);

    void setStartCol(int col);

    void clearBounds();

    CellNode copy();
}
