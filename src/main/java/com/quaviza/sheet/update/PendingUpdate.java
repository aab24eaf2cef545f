/*
 * One queued cell edit as SheetDataWriter stores it: the request, its row data, the column and a
 * cell node, with rowNum read once from rowData, which therefore must not be null.
 */
package com.quaviza.sheet.update;

import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.RowData;

public final class PendingUpdate {
   public StyleEditRequest request = null;
   RowData cell = null;
   CellNode style = null;
   int rowNum = 0;
   int colNum = 0;

   public PendingUpdate(StyleEditRequest styleEditRequest, RowData rowData, int colNum, CellNode cellNode) {
      this.request = styleEditRequest;
      this.cell = rowData;
      this.style = cellNode;
      this.rowNum = rowData.getRowIndex();
      this.colNum = colNum;
   }
}
