/*
 * Wraps one sheet cell around the BIFF record it was read from, and keeps that record in step with
 * its type code. parseRecord first tries a formula. If that fails, it peeks the next record type,
 * reads one of the known cell records and takes the row and column from it. The accessors switch
 * on recordType and cast the record to read the style, text, number and formula. bind uses the
 * same type code to route an edit to a CellModifier, which may replace the record. Row and column
 * are stored zero-based and reported one-based.
 */
package com.quaviza.cell.edit;

import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;
import com.quaviza.biff.model.CellContainer;
import com.quaviza.excel.biff.record.MulBlankRecord;
import com.quaviza.excel.xml.Document;
import com.quaviza.biff.chart.Cell;
import com.quaviza.biff.chart.CellRef;
import com.quaviza.biff.chart.CellValueList;
import com.quaviza.biff.chart.CellValueRecord;
import com.quaviza.biff.chart.ChartRecord;
import com.quaviza.biff.model.record.LabelRecord;
import com.quaviza.biff.model.record.LabelSstRecord;
import com.quaviza.biff.chart.SeriesValue;
import com.quaviza.sheet.CellBinder;
import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.SheetViewController;
import com.quaviza.spreadsheet.adapter.FormulaSerializer;
import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.sheet.update.UpdateType;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Element;

/**
 * Cell backed by a BIFF cell record; applies cell edits to that record.
 */
public final class EditableCell extends ChartElement implements CellNode, Cloneable
{
  /**
   * Resolved style id; -1 means not resolved yet. getStyleIndex fills it lazily and setStyleIndex sets it
   * directly.
   */
  public int              styleId = -1;

  /**
   * Code for the type of record. Every accessor switches on it, so it has to describe the record
   * currently held; -1 means nothing has been parsed yet.
   */
  public int              recordType = -1;

  /**
   * Its class depends on recordType: CellRef for BLANK, CellValueRecord for NUMBER, LabelSstRecord
   * for LABELSST, FormulaCellRecord for formulas, and so on.
   */
  public ChartRecord      record;
  /**
   * Zero-based. getRowIndex and getColumnIndex add one, and bind subtracts one from the request's
   * one-based values.
   */
  public int              rowIndex;
  public int              columnIndex;
  /**
   * Column span set through setStartCol and setEndCol; -1 until one of them is called.
   */
  public int              startCol = -1;
  public int              endCol = -1;

  /**
   * Shared string table passed to FormulaCellRecord when a formula cell is parsed.
   */
  public Vector           sharedStrings;
  /**
   * Package-private so that modifiers can build records and register style mappings. parseRecord
   * replaces it with the reader's document.
   */
  Document styles;
  /**
   * Text stored by setText and returned by getValue. It is not derived from record.
   */
  public String           cachedText = null;

  public EditableCell(Vector sst, Document styles)
  {
    this.sharedStrings = sst;
    this.styles = styles;
  }

  @Override
  public final Object clone()
  {
    // Delegates to copy, so a clone gets copied records for the types that copy handles.
    return copy();
  }

  @Override
  public final boolean readFrom(RecordReader s)
  {
    return parseRecord(null, s);
  }

  public final boolean parseRecord(CellContainer owner, RecordReader p)
  {
    // The document is taken from the reader before either the formula attempt or a typed read.
    styles = p.getDocument();

    // formula cell
    FormulaCellRecord array = new FormulaCellRecord(styles, sharedStrings);
    // Only a formula match adds the cell to owner. The typed branches below return true without
    // registering the cell.
    if (array.readRecord(p))
    {
      recordType = 0x6;
      record = array;
      rowIndex = array.address.row;
      columnIndex = array.address.column;
      if (null != owner)
        owner.add(this);
      return true;
    }

    // recordType keeps the peeked code even when no branch below matches and the method returns
    // false.
    recordType = p.peekNextType();
    
    // BLANK
    if (recordType == 0x201)
    {
      Record rec = p.readRecord(recordType);
      CellRef blank = new CellRef(p.getDocument());
      blank.read(rec);
      record = blank;
      rowIndex = blank.value.getAddress().row;
      columnIndex = blank.value.getAddress().column;
      return true;
    }
    // MULRK
    else if (recordType == 0xBD)
    {
      Record rec = p.readRecord(recordType);
      CellValueList mulrk = new CellValueList();
      mulrk.read(rec);
      record = mulrk;
      rowIndex = mulrk.sheetIndex;
      // MULRK covers a run of columns. The cell takes the first column of the run.
      columnIndex = mulrk.firstIndex;
      return true;
    }
    // RK
    else if (recordType == 0x27E)
    {
      Record rec = p.readRecord(recordType);
      SeriesValue rk = new SeriesValue(rec.getDocument());
      rk.read(rec);
      record = rk;
      rowIndex = rk.cellRef.getAddress().row;
      columnIndex = rk.cellRef.getAddress().column;
      return true;
    }
    // MULBLANK
    else if (recordType == 0xBE)
    {
      Record rec = p.readRecord(recordType);
      MulBlankRecord mulblank = new MulBlankRecord();
      mulblank.read(rec);
      record = mulblank;
      rowIndex = mulblank.row;
      // Like MULRK, the cell takes the first column of the MULBLANK run.
      columnIndex = mulblank.firstColumn;
      return true;
    }
    // BOOLERR
    else if (recordType == 0x205)
    {
      Record rec = p.readRecord(recordType);
      Cell boolerr = new Cell(styles);
      boolerr.read(rec);
      record = boolerr;
      rowIndex = boolerr.value.getAddress().row;
      columnIndex = boolerr.value.getAddress().column;
      return true;
    }
    // Number
    else if (recordType == 0x203)
    {
      Record rec = p.readRecord(recordType);
      CellValueRecord num = new CellValueRecord(rec.getDocument());
      num.read(rec);
      record = num;
      rowIndex = num.cellRef.getAddress().row;
      columnIndex = num.cellRef.getAddress().column;
      return true;
    }
    // LABELSST
    else if (recordType == 0xFD)
    {
      Record rec = p.readRecord(recordType);
      LabelSstRecord sst = new LabelSstRecord(styles);
      sst.read(rec);
      record = sst;
      rowIndex = sst.cellRef.getAddress().row;
      columnIndex = sst.cellRef.getAddress().column;
      return true;
    }
    // label cell
    else if (recordType == 0x204 || recordType == 0xD6)
    {
      // Both 0x204 and 0xD6 are read into a LabelRecord.
      Record rec = p.readRecord(recordType);
      LabelRecord label = new LabelRecord(styles);
      label.read(rec);
      record = label;
      rowIndex = label.cellRef.getAddress().row;
      columnIndex = label.cellRef.getAddress().column;
      return true;
    }

    return false;
  }

  @Override
  public final int toXml(org.w3c.dom.Document doc, Element owner)
  {
    // A cell with no record writes nothing. The return value is 0 in both cases.
    if (null != record)
    {
      record.appendXml(doc, owner);
    }
    return 0;
  }

  @Override
  public final int writeSax(TransformerHandler doc)
  {
    if (null != record)
    {
      record.writeSax(doc);
    }
    return 0;
  }

  @Override
  public final int getCellType()
  {
    // Maps the record type to a fixed code. RK and NUMBER share 2, a BOOLERR is 1 for a boolean
    // and 3 for an error, and any type not listed returns 0.
    switch (recordType)
    {
      case 0x204:
        return 0;
      case 0x205:
        return ((Cell) record).style.isError ? 3 : 1;
      case 0x27E:
        return 2;
      case 0x203:
        return 2;
      case 0x201:
        return 8;
      case 0xFD:
        return 4;
      case 0xBE:
        return 9;
      case 0x6:
        return 7;
      default:
        return 0;
    }
  }
  
  @Override
  public final void setCellType(int recordType) {
    // Sets the record type code that every accessor switches on.
    this.recordType = recordType;
  }

  @Override
  public final void setStyleIndex(int styleId) {
    // Stores the style id and skips the lazy lookup in getStyleIndex.
    this.styleId = styleId;
  }
  
  @Override
  public final int getStyleIndex()
  {
    // A result of -1 leaves the field unresolved, so the lookup runs again on the next call. This
    // happens for MULBLANK, MULRK, any unlisted type and a failed lookup. Any other id stays
    // cached after the record changes, until setStyleIndex replaces it.
    if ((-1) == styleId)
    {
      int xfId = -1;
      
      try
      {
        if (recordType == 0x201)
        {
          // The record's xf index is mapped to an external style id through the style document.
          xfId = styles.toExternalXf(((CellRef) record).value.xfIndex);
        }
        else if (recordType == 0xBE)
        {
          xfId = -1;
        }
        else if (recordType == 0x27E)
        {// RK
          xfId = styles.toExternalXf(((SeriesValue) record).cellRef.xfIndex);
        }
        else if (recordType == 0xBD)
        {// MulRk
          xfId = -1;
        }
        else if (recordType == 0x205)
        {// BoolErr
          xfId = styles.toExternalXf(((Cell) record).value.xfIndex);
        }
        else if (recordType == 0x203)
        {
          xfId = styles.toExternalXf(((CellValueRecord) record).cellRef.xfIndex);
        }
        else if (recordType == 0xFD)
        {
          xfId = styles.toExternalXf(((LabelSstRecord) record).cellRef.xfIndex);
        }
        else if (recordType == 0x204 || recordType == 0xD6)
        {
          xfId = styles.toExternalXf(((LabelRecord) record).cellRef.xfIndex);
        }
        else if (recordType == 0x6)
        {
          xfId = styles.toExternalXf(((FormulaCellRecord) record).formulaRecord.cellRef.xfIndex);
        }

      } catch (Exception ex) {
        // Any exception, such as a failed cast when the record does not match recordType, is
        // printed, and the id stays -1.
        ex.printStackTrace();
      }
      styleId = xfId;
    }
    
    return styleId;
  }

  @Override
  public final int getRowIndex()
  {
    // Example: a record at row 0 reports row 1.
    return rowIndex + 1;
  }

  @Override
  public final int getColumnIndex()
  {
    return columnIndex + 1;
  }

  @Override
  public final int getStartCol()
  {
    return startCol;
  }

  @Override
  public final void setStartCol(int col) {
    this.startCol = col;
  }

  @Override
  public final void setEndCol(int col) {
    this.endCol = col;
  }

  @Override
  public final int getEndCol()
  {
    return endCol;
  }

  @Override
  public final void setText(String text) {
    this.cachedText = text;
  }

  @Override
  public final String getValue()
  {
    return cachedText;
  }

  @Override
  public final String getFormula()
  {
    // Returns a text form of the cell's content. BLANK, MULBLANK, MULRK and unlisted types give an
    // empty string.
    String result = "";

    if (recordType == 0x201)
    {// BLANK
      result = "";
    }
    else if (recordType == 0xBE)
    {// MULBLANK
      result = "";
    }
    else if (recordType == 0x27E)
    {// RK
      // Uses Java's default double text, so 2 is returned as "2.0".
      result = String.valueOf(String.valueOf(((SeriesValue) record).numberValue.number.value));
    }
    else if (recordType == 0xBD)
    {// MULRK
      result = "";
    }
    else if (recordType == 0x205)
    {// BOOLERR
      result = ((Cell) record).style.toString();
    }
    else if (recordType == 0x203)
    {
      // NUMBER
      NumberFormat f = NumberFormat.getInstance(Locale.ROOT);
      f.setGroupingUsed(false);
      f.setMaximumFractionDigits(Integer.MAX_VALUE);
      result = f.format(((CellValueRecord) record).cellValue.bits.value);
    }
    else if (recordType == 0xFD)
    {// LABELSST
      // Returns the shared-string index as text, not the string. A negative index gives an empty
      // result.
      if (((LabelSstRecord) record).sstIndex >= 0)
        result = String.valueOf(((LabelSstRecord) record).sstIndex);
      else
        result = "";
    }
    else if (recordType == 0x204 || recordType == 0xD6)
    {// Label
      result = ((LabelRecord) record).text.getValue();
    }
    else if (recordType == 0x6)
    {
      FormulaSerializer formula = ((FormulaCellRecord) record).getFormula();
      if (null != formula)
      {
        result = formula.getValue();
      }
    }

    return result;
  }

  @Override
  public final double getNumber()
  {
    if (recordType == 0x203)
    {
      // NUMBER
      return ((CellValueRecord) record).cellValue.bits.value;
    }
    // Other types parse the text from getFormula. An RK "2.0" gives 2.0 and a LABELSST gives its
    // index as a number, while a blank's empty text throws NumberFormatException.
    return Double.parseDouble(getFormula());
  }

  @Override
  public final String getText()
  {
    String result = "";

    // Only BOOLERR cells return text here. Every other type gives an empty string.
    if (recordType == 0x205)
    {// BOOLERR
      result = ((Cell) record).style.toString();
    }
    return result;
  }

  @Override
  public final void setFormula(String formula) {
  }

  @Override
  public final void setLink(String rel) {
  }

  @Override
  public final void bind(SheetViewController layout, StyleEditRequest binder) {
    
    // The request carries one-based indexes, which are stored zero-based to match parseRecord.
    rowIndex = binder.rowIndex - 1;
    columnIndex = binder.colIndex - 1;
    CellBinder cellBinder;
    
    // Font, fill and border edits go to StyleCellModifier. Content edits choose a modifier from
    // the current record type. Any other update type, or an unlisted record type, leaves the cell
    // unchanged.
    if (binder.getUpdateType() == UpdateType.FONT_STYLE || 
        binder.getUpdateType() == UpdateType.FILL_STYLE || 
        binder.getUpdateType() == UpdateType.BORDER_STYLE ) {
      cellBinder = new StyleCellModifier(this);
    } else if (binder.getUpdateType() == UpdateType.CONTENT) {
      if (recordType == 0x201)
      {// BLANK
        cellBinder = new BlankCellModifier(this);
      }
      else if (recordType == 0xBE)
      {// MULBLANK
        cellBinder = new NoOpCellModifier(this);
      }
      else if (recordType == 0x27E)
      {// RK
        cellBinder = new RkCellModifier(this);
      }
      else if (recordType == 0xBD)
      {// MULRK
        cellBinder = new MulRkCellModifier(this);
      }
      else if (recordType == 0x205)
      {// BOOLERR
        cellBinder = new BoolErrCellModifier(this);
      }
      else if (recordType == 0x203)
      {
        // NUMBER
        cellBinder = new NumberCellModifier(this);
      }
      else if (recordType == 0xFD)
      {// LABELSST
        cellBinder = new SstCellModifier(this);
      }
      else if (recordType == 0x204)
      {// Label
        // Only 0x204 is matched, so a label read with type 0xD6 gets no content modifier and the
        // edit is ignored.
        cellBinder = new LabelCellModifier(this);
      }
      else if (recordType == 0x6)
      {
        cellBinder = new FormulaCellModifier(this);
      } else {
        cellBinder = null;
      }
    } else {
      cellBinder = null;
    }
    
    if (null != cellBinder)
      cellBinder.bindCell(layout, this, binder);
  }

  @Override
  public final int getLevel()
  {
    // Returns -1 for a non-formula cell, or for a formula record that has no serializer.
    if (recordType != 0x6)
      return -1;
    FormulaSerializer formula = ((FormulaCellRecord) record).getFormula();
    if (null == formula)
      return -1;
    return formula.getValueType();
    
  }

  @Override
  public final FormulaSerializer getFormat()
  {
    if (recordType != 0x6)
      return null;
    return ((FormulaCellRecord) record).getFormula();
  }

  @Override
  public final void setAttribute(int key, String value)
  {
    // Only formula cells accept a typed result; any other type throws.
    if (recordType != 0x6)
      throw new IllegalArgumentException("Illegal set formula result for :" + recordType + " cell.");
    FormulaSerializer formula = ((FormulaCellRecord) record).getFormula();
    if (null != formula) {
      formula.setTypedValue(key, value);
    }
  }
  
  @Override
  public final CellNode copy() {
    EditableCell cell = null;
    
    try {
      // super.clone copies fields shallowly. The record is then replaced by its copy() for
      // formula, LABELSST, NUMBER, BOOLERR and RK cells. Other types, and the styles and shared
      // strings, keep the same references as the original.
      cell = (EditableCell) super.clone();
      
      if (recordType == 0x6) {
        cell.record = ((FormulaCellRecord) record).copy();
      } else if (recordType == 0xFD) {
        cell.record = ((LabelSstRecord) record).copy();
      } else if (recordType == 0x203) {
        cell.record = ((CellValueRecord) record).copy();
      } else if (recordType == 0x205) {
        cell.record = ((Cell) record).copy();
      } else if (recordType == 0x27E)
        cell.record = ((SeriesValue) record).copy();
    } catch (CloneNotSupportedException e) {
      // On failure the exception is printed and null is returned.
      e.printStackTrace();
    }
    
    return cell;
  }

  @Override
  public final void clearBounds() {
  }
}
