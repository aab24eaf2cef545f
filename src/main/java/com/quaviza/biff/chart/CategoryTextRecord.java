/*
 * Reads a category text record: a FlagsPaddingRecord, an int type, an int whose low bits become
 * index, and a formula extension that is present only for one type value. The fields are read in
 * that stream order.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.formula.ptg.FormulaExtensionRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class CategoryTextRecord extends ChartRecord
{
  private FlagsPaddingRecord flags = null;
  private FormulaExtensionRecord formulaExtension;
  private int index = 0;

  @Override
  public final void read(Record record) {
    String s = getClass().getSimpleName() + "->" + record.describe();
    this.flags = new FlagsPaddingRecord();
    this.flags.readFrom(record);

    // The int is widened to long and compared against 40L below.
    long extensionType = record.readInt();

    int v1 = record.readInt();
    // Only bits 0 to 6 of the second int are kept as index; the rest of that int is dropped.
    int v2 = CellReferences.extractBits(v1, 0, 6);
    this.index = v2;

    // a type of 40 is followed by a formula extension
    if (40L == extensionType) {
      this.formulaExtension = new FormulaExtensionRecord();
      this.formulaExtension.readFrom(record);
    }
  }

  @Override
  public final int getType() {
    return 2146;
  }
}
