/*
 * Content editor for NUMBER cells. Its header comes from the CellValueRecord. A numeric edit
 * overwrites the stored double in place, so the record and type code are kept. Other edits replace
 * the record through the base paths.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.biff.chart.CellValueRecord;
import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.update.StyleEditRequest;

public final class NumberCellModifier extends CellModifier
{
  private EditableCell cell;

  public NumberCellModifier(EditableCell cell) {
    super(cell);
    this.cell = cell;
    
  }

  @Override
  final CellHeader getValueRecord(CellNode cell)
  {
    return ((CellValueRecord) ((EditableCell)cell).record).cellRef;
  }
  
  @Override
  final void setNumber(CellNode cell, StyleEditRequest binder) {
    StringBuilder builder = new StringBuilder("Modify Cell(").append(
      cell.getRowIndex()).append(":").append(cell.getColumnIndex()).append(") :");

    EditableCell showCell = (EditableCell)cell;
    builder.append(NumberUtil.formatType(showCell.recordType))
      .append("->").append(NumberUtil.formatType(showCell.recordType))
      .append(" val:").append(binder.getText());
  
    CellValueRecord showValue = (CellValueRecord)showCell.record;
    // Text that does not parse throws here, before the stored value changes.
    double value = Double.valueOf(binder.getText());
    showValue.cellValue.bits.value = value;
  }
  
}
