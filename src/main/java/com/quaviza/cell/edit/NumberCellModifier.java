package com.quaviza.cell.edit;

import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.biff.model.record.NumberRecord;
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
    return ((NumberRecord) ((EditableCell)cell).record).cellRef;
  }
  
  @Override
  final void setNumber(CellNode cell, StyleEditRequest binder) {
    StringBuilder builder = new StringBuilder("Modify Cell(").append(
      cell.getIndex()).append(":").append(cell.getStyleId()).append(") :");

    EditableCell showCell = (EditableCell)cell;
    builder.append(NumberUtil.recordName(showCell.recordType))
      .append("->").append(NumberUtil.recordName(showCell.recordType))
      .append(" val:").append(binder.getText());
  
    NumberRecord showValue = (NumberRecord)showCell.record;
    double value = Double.valueOf(binder.getText());
    showValue.data.bits.value = value;
  }
  
}
