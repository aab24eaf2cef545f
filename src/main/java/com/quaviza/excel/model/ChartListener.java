package com.quaviza.excel.model;

import com.quaviza.cell.edit.EditableCell;

/**
 * Told of every cell read from a sheet substream.
 */
public interface ChartListener {

    void onCell(EditableCell cell);
}
