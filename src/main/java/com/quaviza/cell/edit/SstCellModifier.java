/*
 * Content editor for LABELSST cells. Its header comes from the existing LabelSstRecord. A text
 * edit only points that record at a new shared-string index, so the type and header stay the same.
 * Other edits replace the record through the base paths.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.biff.model.record.LabelSstRecord;
import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.update.ModificationProcessor;
import com.quaviza.sheet.update.StyleEditRequest;

public final class SstCellModifier extends CellModifier
{
  private EditableCell cell;

  public SstCellModifier(EditableCell cell) {
    super(cell);
    this.cell = cell;
    
  }

  @Override
  final CellHeader getValueRecord(CellNode cell)
  {
    return ((LabelSstRecord) ((EditableCell)cell).record).cellRef;
  }

  @Override
  final void setSharedString(CellNode cell, StyleEditRequest request,
      ModificationProcessor layoutModel)
  {
    // The processor must be set before processModification runs. When that call returns false, the
    // old index is kept.
    request.processor = layoutModel;
    
    if (request.processModification()) {
      StringBuilder builder = new StringBuilder("Modify Cell(").append(
          cell.getRowIndex()).append(":").append(cell.getColumnIndex()).append(") :");
      
      EditableCell showCell = (EditableCell)cell;
      builder.append(NumberUtil.formatType(showCell.recordType))
        .append("->").append(NumberUtil.formatType(showCell.recordType))
        .append(" val:").append(request.getText()).append(" sst:").append(request.cellIndex);
  
      LabelSstRecord sstString = (LabelSstRecord)showCell.record;
      sstString.sstIndex = request.cellIndex;
    }
  }
}
