/*
 * Reads a series data label: a SERIES_REF range, a flag word whose bit 0 gives autoText, four
 * skipped bytes, and an array formula. The range and formula objects are created in the
 * constructor and filled in by read.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.CellAddress;
import com.quaviza.formula.ptg.CellRangePair;
import com.quaviza.formula.ptg.FillPatternType;
import com.quaviza.formula.ptg.SharedArrayFormulaPtg;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class SeriesDataLabel extends ChartRecord
{
  public SharedArrayFormulaPtg formula;
  public boolean autoText;
  public CellRangePair range;

  /**
   * Both range and formula must exist before read, because read calls readFrom on them. The
   * address is passed into the formula reader.
   */
  public SeriesDataLabel(CellAddress address)
  {
    this.range = new CellRangePair(FillPatternType.SERIES_REF);
    this.formula = new SharedArrayFormulaPtg(false, address);
  }

  @Override
  public final void read(Record record) {
    // Order is range, a flag word with autoText in bit 0, four skipped bytes, then the array
    // formula.
    this.range.readFrom(record);

    int flags = record.readWord();
    this.autoText = CellReferences.testBit(flags, 0);

    // These four bytes between the flag word and the formula are consumed without being stored.
    record.skipBytes(4);

    this.formula.readFrom(record);
  }

  @Override
  public final int getType()
  {
    return 545;
  }
}
