/*
 * Callback for palette colours as strings, passed to IndexedColorsRecord.writeColors by
 * StyleSheet.visitColors.
 */
package com.quaviza.cell.edit;

public interface ColorVisitor {

    void visitColor(String color);
}
