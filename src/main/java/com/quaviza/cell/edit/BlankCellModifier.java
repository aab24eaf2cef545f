/*
 * Content editor for cells read from a BLANK record. It supplies the CellRef header to the shared
 * CellModifier paths, and clearing a cell that is already blank does nothing.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.biff.chart.CellRef;
import com.quaviza.sheet.CellNode;

public final class BlankCellModifier extends CellModifier
{
  private EditableCell cell;

  public BlankCellModifier(EditableCell cell) {
    super(cell);
    this.cell = cell;
    
  }

  @Override
  final CellHeader getValueRecord(CellNode cell)
  {
    return ((CellRef) ((EditableCell)cell).record).value;
  }

  @Override
  final void setBlank(CellNode cell)
  {
    // The cell is already blank.
  }
}
