/*
 * Applies font, fill and border edits to a cell. After the request is processed, its style id is
 * stored on the cell. A new style index is allocated after the existing styles and mapped to that
 * id. The index is then written into the xf field of the header of the record the cell holds, and
 * the cell's type code decides which record class to cast.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.chart.Cell;
import com.quaviza.biff.chart.CellRef;
import com.quaviza.biff.chart.CellValueRecord;
import com.quaviza.biff.model.record.LabelRecord;
import com.quaviza.biff.model.record.LabelSstRecord;
import com.quaviza.biff.chart.SeriesValue;
import com.quaviza.sheet.CellBinder;
import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.SheetViewController;
import com.quaviza.sheet.update.StyleEditRequest;

public final class StyleCellModifier implements CellBinder
{
  private EditableCell cell;

  public StyleCellModifier(EditableCell cell) {
    this.cell = cell;
    
  }

  @Override
  public final void bindCell(SheetViewController layoutModel, CellNode cellNode,
      StyleEditRequest binder)
  {
    binder.processor = layoutModel.getSheetInfo();
    
    if (binder.processModification()) {
      // This call must come first, because the block below reads cell.styleId, which setStyleIndex
      // has just set.
      cellNode.setStyleIndex(binder.styleId);
      EditableCell cell = (EditableCell) cellNode;
      try {
        int xssfStyle = cell.styleId;
        // A new hssf style index is allocated after the existing styles
        int xfId = (-1 == xssfStyle)?-1:(cell.styles.addedStyleCount + cell.styles.xfCount + 1);
        
        // Example: xfCount 20 and addedStyleCount 2 give index 23. A style id of -1 writes -1 and
        // skips the mapping.
        if (-1 != xssfStyle)
          cell.styles.putStyleMapping(xfId, cell.styleId);
        
        new StringBuilder("[styleedit] setCellStyleId, mapping xssf style ID:").append(xssfStyle).append(" hssf style ID:").append(xfId);
        
        // MULBLANK, MULRK and unlisted types keep their xf index; only the style id stored on the
        // cell changes.
        if (cell.recordType == 0x201)
        {
          ((CellRef) cell.record).value.xfIndex = xfId;
        }
        else if (cell.recordType == 0x27E)
        {// RK
          ((SeriesValue) cell.record).cellRef.xfIndex = xfId;
        }
        else if (cell.recordType == 0x205)
        {// BoolErr
          ((Cell) cell.record).value.xfIndex = xfId;
        }
        else if (cell.recordType == 0x203)
        {
          ((CellValueRecord) cell.record).cellRef.xfIndex = xfId;
        }
        else if (cell.recordType == 0xFD)
        {
          ((LabelSstRecord) cell.record).cellRef.xfIndex = xfId;
        }
        else if (cell.recordType == 0x204 
            || cell.recordType == 0xD6)
        {
          ((LabelRecord) cell.record).cellRef.xfIndex = xfId;
        }
        else if (cell.recordType == 0x6)
        {
          ((FormulaCellRecord) cell.record).formulaRecord.cellRef.xfIndex = xfId;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
