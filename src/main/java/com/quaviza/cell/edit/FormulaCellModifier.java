/*
 * Content editor for cells that already hold a formula record. Its header comes from the formula
 * record. A formula edit rewrites the existing serializer's text instead of building a new record,
 * so the cell's type, record and reference stay the same. Other edits replace the record through
 * the base paths.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.sheet.CellNode;
import com.quaviza.spreadsheet.adapter.FormulaSerializer;
import com.quaviza.sheet.update.StyleEditRequest;

public final class FormulaCellModifier extends CellModifier
{
  private EditableCell cell;

  public FormulaCellModifier(EditableCell cell) {
    super(cell);
    this.cell = cell;
    
  }

  @Override
  final CellHeader getValueRecord(CellNode cell)
  {
    return ((FormulaCellRecord) ((EditableCell)cell).record).formulaRecord.cellRef;
  }
  
  @Override
  final void setFormula(CellNode cell, StyleEditRequest binder) {
    binder.setMessage("HFRP002");
    StringBuilder builder = new StringBuilder("Modify Cell(").append(
      cell.getRowIndex()).append(":").append(cell.getColumnIndex()).append(") :");

    EditableCell showCell = (EditableCell)cell;
    builder.append(NumberUtil.formatType(showCell.recordType))
      .append("->").append(NumberUtil.formatType(0x6))
      .append(" val:").append(binder.getText());
  
    FormulaCellRecord array = (FormulaCellRecord)showCell.record;
    FormulaSerializer formula = array.getFormula();
    // As in the base path, setEdited marks the formula as changed before the new text is stored.
    formula.setEdited(true);
    formula.setFormula(binder.getFormula());
  }


}
