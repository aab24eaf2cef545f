/*
 * Content editor for MULBLANK cells, and it supplies no header. Clearing the cell changes nothing.
 * Number, formula and shared-string edits fall through to the base paths, which build new records
 * with a null header.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.sheet.CellNode;

public final class NoOpCellModifier extends CellModifier
{
  private EditableCell cell;

  public NoOpCellModifier(EditableCell cell) {
    super(cell);
    this.cell = cell;
    
  }

  @Override
  final void setBlank(CellNode cell)
  {
    StringBuilder builder = new StringBuilder("Modify Cell(").append(
      cell.getRowIndex()).append(":").append(cell.getColumnIndex()).append(") :");

    EditableCell showCell = (EditableCell)cell;
    builder.append(NumberUtil.formatType(showCell.recordType)).append("->")
      .append(NumberUtil.formatType(showCell.recordType));
    builder.append(" Do Nothing!!!");
  }

  @Override
  final CellHeader getValueRecord(CellNode cell)
  {
    return null;
  }
  
}
