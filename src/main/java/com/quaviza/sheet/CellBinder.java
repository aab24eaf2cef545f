/*
 * Binds a cell node to a sheet view controller for a style edit request.
 */
package com.quaviza.sheet;

import com.quaviza.sheet.update.StyleEditRequest;

public interface CellBinder {
    void bindCell( SheetViewController view, CellNode cell,  StyleEditRequest request);
}
