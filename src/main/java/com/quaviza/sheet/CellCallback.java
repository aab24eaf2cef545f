/*
 * Receives a cell reference together with the style edit request that concerns it.
 */
package com.quaviza.sheet;

import com.quaviza.ooxml.common.CellReference;
import com.quaviza.sheet.update.StyleEditRequest;

public interface CellCallback {
    void onCellReady( CellReference cell,  StyleEditRequest request);
}
