/*
 * Content editor for RK cells. A numeric edit writes the parsed double into the existing record's
 * number and keeps the RK type code. Other edits replace the record through the base paths, which
 * reuse the RK header.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.biff.chart.SeriesValue;
import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.update.StyleEditRequest;

public final class RkCellModifier extends CellModifier
{
  private EditableCell cell;

  public RkCellModifier(EditableCell cell) {
    super(cell);
    this.cell = cell;
    
  }

  @Override
  final CellHeader getValueRecord(CellNode cell)
  {
    return  ((SeriesValue) ((EditableCell)cell).record).cellRef;
  }

  @Override
  final void setNumber(CellNode cell, StyleEditRequest binder) {
    StringBuilder builder = new StringBuilder("Modify Cell(").append(
      cell.getRowIndex()).append(":").append(cell.getColumnIndex()).append(") :");

    EditableCell showCell = (EditableCell)cell;
    builder.append(NumberUtil.formatType(showCell.recordType))
      .append("->").append(NumberUtil.formatType(showCell.recordType))
      .append(" val:").append(binder.getText());
  
    // The value is written through this modifier's own cell. EditableCell.bind makes that the same
    // cell as the argument.
    double value = Double.valueOf(binder.getText());
    ((SeriesValue) this.cell.record).numberValue.number.value = value;
  }
}
