/*
 * Content editor for BOOLERR cells. It supplies the header of the Cell record, so a replacement
 * record built by the shared CellModifier paths keeps that address and format.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.biff.chart.Cell;
import com.quaviza.sheet.CellNode;

public final class BoolErrCellModifier extends CellModifier
{
  private EditableCell cell;

  public BoolErrCellModifier(EditableCell cell) {
    super(cell);
    this.cell = cell;
    
  }

  @Override
  final CellHeader getValueRecord(CellNode cell)
  {
    return ((Cell) ((EditableCell)cell).record).value;
  }
}
