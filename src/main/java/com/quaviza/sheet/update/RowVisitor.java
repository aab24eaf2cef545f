/*
 * Callback that forEachRow runs on each grouped row, in ascending row order.
 */
package com.quaviza.sheet.update;

public interface RowVisitor {
   void visit(RowWriter row);
}
