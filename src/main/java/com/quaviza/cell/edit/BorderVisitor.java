/*
 * Callback that receives each border format from StyleSheet.forEachBorder, in id order.
 */
package com.quaviza.cell.edit;

import com.quaviza.excel.biff.BorderFormat;

public interface BorderVisitor {

    void visitBorder(BorderFormat border);
}
