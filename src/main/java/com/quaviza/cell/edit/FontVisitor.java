/*
 * Callback that receives each font record from StyleSheet.forEachFont, in list order.
 */
package com.quaviza.cell.edit;

import com.quaviza.excel.biff.record.FontRecord;

public interface FontVisitor {

    void visitFont(FontRecord font);
}
