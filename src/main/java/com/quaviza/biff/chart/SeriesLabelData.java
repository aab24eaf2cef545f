/*
 * Reads three unsigned word indexes, skips one byte, reads a BitRecord block, then reads a count
 * word.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.BitRecord;
import com.quaviza.h.cache.Record;

public final class SeriesLabelData extends ChartRecord
{
  private int seriesIndex;
  private int pointIndex;
  private int formatIndex;
  private BitRecord bits;
  private int count;

  @Override
  public final void read(Record record)
  {
    this.seriesIndex = record.readUnsignedWord();
    this.pointIndex = record.readUnsignedWord();
    this.formatIndex = record.readUnsignedWord();
    // One byte between formatIndex and the BitRecord is consumed without being stored.
    record.skipBytes(1);

    this.bits = new BitRecord();
    this.bits.readFrom(record);

    this.count = record.readWord();
  }

  @Override
  public final int getType()
  {
    return 4187;
  }
}
