/*
 * Content editor for LABEL cells. It supplies the LabelRecord header, so a replacement record
 * built by the base paths keeps that address and format.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.biff.model.record.LabelRecord;
import com.quaviza.sheet.CellNode;

public final class LabelCellModifier extends CellModifier
{
  private EditableCell cell;

  public LabelCellModifier(EditableCell cell) {
    super(cell);
    this.cell = cell;
    
  }

  @Override
  final CellHeader getValueRecord(CellNode cell)
  {
    return ((LabelRecord) ((EditableCell)cell).record).cellRef;
  }
}
