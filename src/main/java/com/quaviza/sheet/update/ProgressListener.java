/*
 * Reports a cell update by row and column; handed down from writeTo.
 */
package com.quaviza.sheet.update;

public interface ProgressListener {
   void onCellUpdated(int row, int column);
}
