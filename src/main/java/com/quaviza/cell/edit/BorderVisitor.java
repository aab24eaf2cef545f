package com.quaviza.cell.edit;

import com.quaviza.xls.document.BorderStyle;

/**
 * Receives each border in index order from StyleSheet.forEachBorder.
 */
public interface BorderVisitor {

    void visitBorder(BorderStyle border);
}
