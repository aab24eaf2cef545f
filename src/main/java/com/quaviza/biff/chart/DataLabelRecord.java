package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.CellAddress;
import com.quaviza.formula.ptg.CellRangePair;
import com.quaviza.formula.ptg.FillPatternType;
import com.quaviza.formula.ptg.SharedArrayFormulaPtg;
import com.quaviza.h.cache.Record;

public final class DataLabelRecord extends ChartRecord
{
  public SharedArrayFormulaPtg formula;
  public CellRangePair range;
  private int labelFlags;

  public DataLabelRecord(CellAddress address)
  {
    // The formula is bound to the address given here before any read.
    this.range = new CellRangePair(FillPatternType.CELL_REF);
    this.formula = new SharedArrayFormulaPtg(false, address);
  }

  @Override
  public final void read(Record record) {
    // Order is range, one reserved byte, the count of cells using the formula (one byte), then
    // the formula.
    this.range.readFrom(record);
    record.skipBytes(1);
    this.labelFlags = record.readUnsignedByte();
    this.formula.readFrom(record);
  }

  @Override
  public final int getType()
  {
    return 1212;
  }
}
