/*
 * Reads a value axis record: a FlagsRecord block that is consumed but not kept, followed by four
 * words.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.FlagsRecord;
import com.quaviza.h.cache.Record;

public final class ValueAxisRecord extends ChartRecord
{
  private int majorUnit;
  private int minorUnit;
  private int flags;
  private int crossBetween;

  @Override
  public final void read(Record record)
  {
    // f is used only to advance past its bytes; it is discarded after this method.
    FlagsRecord f = new FlagsRecord();
    f.readFrom(record);

    this.majorUnit = record.readWord();
    this.minorUnit = record.readWord();
    this.crossBetween = record.readWord();
    // The flags field is the last word of the record and has no connection to the FlagsRecord read
    // above.
    this.flags = record.readWord();
  }

  @Override
  public final int getType()
  {
    return 2132;
  }
}
