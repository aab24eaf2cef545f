/*
 * Callback that receives each fill format from StyleSheet.forEachFill, in id order.
 */
package com.quaviza.cell.edit;

import com.quaviza.excel.biff.FillFormat;

public interface FillVisitor {

    void visitFill(FillFormat fill);
}
