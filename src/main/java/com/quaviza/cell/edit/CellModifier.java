/*
 * Base class for content edits, with one subclass per record type. bindCell reads the edit request
 * and chooses a blank, number, formula or shared-string path. Each base path builds a new record
 * around the cell's existing header from getValueRecord, then changes the cell's type code and
 * record together. Subclasses supply getValueRecord, and they override the path that matches the
 * record they already hold so that it edits that record in place. New records take their style
 * document from the cell given to the constructor.
 */
package com.quaviza.cell.edit;

import com.quaviza.formula.ptg.BitRecord;
import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.formula.ptg.CellRecord;
import com.quaviza.formula.ptg.CellValueData;
import com.quaviza.biff.chart.CellRef;
import com.quaviza.biff.chart.CellValueRecord;
import com.quaviza.biff.model.record.FormulaRecord;
import com.quaviza.biff.model.record.LabelSstRecord;
import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.sheet.CellBinder;
import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.SheetViewController;
import com.quaviza.spreadsheet.adapter.FormulaSerializer;
import com.quaviza.sheet.update.ModificationProcessor;
import com.quaviza.sheet.update.StyleEditRequest;

public abstract class CellModifier implements CellBinder
{
  /**
   * EditableCell.bind passes the same cell here and to bindCell. Only its styles document is read
   * through this field.
   */
  private EditableCell cell;

  public CellModifier(EditableCell cell) {
    this.cell = cell;
    
  }
  
  @Override
  public final void bindCell(SheetViewController layoutModel, CellNode cell,
      StyleEditRequest binder) {
    
    // Order matters: empty text is checked first, and the number check comes before the formula
    // check, so text that passes both is stored as a NUMBER.
    if (binder.isTextEmpty())
      setBlank(cell);
    else if (binder.isNumber()) 
      setNumber(cell, binder);
    else if (binder.isFormula())
      setFormula(cell, binder);
    else
      setSharedString(cell, binder, layoutModel.getLayoutInfo());
  }
  
  void setBlank(CellNode cell) {
    StringBuilder builder = new StringBuilder("Modify Cell(").append(
      cell.getRowIndex()).append(":").append(cell.getColumnIndex()).append(") :");
    
    EditableCell showCell = (EditableCell)cell;
    builder.append(NumberUtil.formatType(showCell.recordType)).append("->")
        .append(NumberUtil.formatType(0x201));
 
    CellRef blank = new CellRef(this.cell.styles);
    
    // Reusing the old header carries the cell's address and xf index into the new BLANK record.
    blank.value = getValueRecord(cell);
    cell.setCellType(0x201);
    
    // The type code and the record are changed together because getCellType, getStyleIndex and
    // getFormula cast record according to recordType.
    showCell.record = blank;
  }

  void setNumber(CellNode cell, StyleEditRequest binder) {
    StringBuilder builder = new StringBuilder("Modify Cell(").append(
        cell.getRowIndex()).append(":").append(cell.getColumnIndex()).append(") :");
      
      EditableCell showCell = (EditableCell)cell;
      builder.append(NumberUtil.formatType(showCell.recordType))
        .append("->").append(NumberUtil.formatType(0x203))
        .append(" val:").append(binder.getText());
    
    CellValueRecord showValue = new CellValueRecord(this.cell.styles);
    showValue.cellRef = getValueRecord(cell);
    // Text that does not parse throws NumberFormatException here, before the cell's type or record
    // has changed.
    double value = Double.valueOf(binder.getText());
    // The new record may have no value holder, so a BitRecord is created before the parsed double
    // is stored in its bits.
    if (null == showValue.cellValue) {
      showValue.cellValue = new BitRecord();
    }
    showValue.cellValue.bits.value = value;
    cell.setCellType(0x203);
    showCell.record = showValue;
  }

  void setSharedString(CellNode cell, StyleEditRequest request, ModificationProcessor layoutModel) {
    // The processor must be set before processModification runs. When that call returns false the
    // cell keeps its old record; otherwise the new index is read from request.cellIndex.
    request.processor = layoutModel;
    
    if (request.processModification()) {
      StringBuilder builder = new StringBuilder("Modify Cell(").append(
          cell.getRowIndex()).append(":").append(cell.getColumnIndex()).append(") :");
      
      EditableCell showCell = (EditableCell)cell;
      builder.append(NumberUtil.formatType(showCell.recordType))
        .append("->").append(NumberUtil.formatType(0xFD))
        .append(" val:").append(request.getText()).append(" sst:").append(request.cellIndex);
  
      LabelSstRecord sstString = new LabelSstRecord(this.cell.styles);
      sstString.sstIndex = request.cellIndex;
      sstString.cellRef = getValueRecord(cell);
      cell.setCellType(0xFD);
      showCell.record = sstString;
    }
  }

  void setFormula(CellNode cell, StyleEditRequest binder) {
    binder.setMessage("HFRP002");
    StringBuilder builder = new StringBuilder("Modify Cell(").append(
      cell.getRowIndex()).append(":").append(cell.getColumnIndex()).append(") :");

    EditableCell showCell = (EditableCell)cell;
    builder.append(NumberUtil.formatType(showCell.recordType))
      .append("->").append(NumberUtil.formatType(0x6))
      .append(" val:").append(binder.getText());
  
    // The formula record is assembled from empty parts. Only the header, the reference text and
    // the formula text come from the cell and the request.
    FormulaCellRecord array = new FormulaCellRecord(this.cell.styles, null);
    array.formulaRecord = new FormulaRecord();
    array.formulaRecord.cellRecord = new CellRecord();
    array.formulaRecord.cellRecord.cellValue = new CellValueData();
    CellHeader rank = getValueRecord(cell);
    array.formulaRecord.cellRef = rank;
    array.formula = new FormulaSerializer();
    array.formula.setEdited(true);
    // The reference string comes from the address of the reused header, which ties the formula to
    // the same cell.
    array.formula.setRef(rank.getAddress().toString());
    array.formula.setFormula(binder.getFormula());
      
    cell.setCellType(0x6);
    showCell.record = array;
    
  }

  /**
   * Returns the header of the record the cell currently holds. Implementations cast record to
   * their own class, so the cell's type must match the subclass that EditableCell.bind chose.
   */
  abstract CellHeader getValueRecord(CellNode cell);
}
