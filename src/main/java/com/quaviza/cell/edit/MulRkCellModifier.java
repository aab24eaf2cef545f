/*
 * Content editor for MULRK cells. The first entry of the record's refs list supplies the header
 * for any replacement record built by the base paths.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.biff.chart.CellValueList;
import com.quaviza.sheet.CellNode;

public final class MulRkCellModifier extends CellModifier
{
  private EditableCell cell;

  public MulRkCellModifier(EditableCell cell) {
    super(cell);
    this.cell = cell;
    
  }

  @Override
  final CellHeader getValueRecord(CellNode cell)
  {
    return  (CellHeader) ((CellValueList) ((EditableCell)cell).record).refs.get(0);
  }

}
