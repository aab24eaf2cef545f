package com.quaviza.cell.edit;

import com.quaviza.xls.document.FillStyle;

/**
 * Receives each fill in index order from StyleSheet.forEachFill.
 */
public interface FillVisitor {

    void visitFill(FillStyle fill);
}
