/*
 * Reads a data format record: series and point indexes, a floating value, line and fill indexes,
 * then two BitRecord blocks. The stream order differs from the order in which the fields are
 * declared.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.BitRecord;
import com.quaviza.formula.ptg.FloatingValueRecord;
import com.quaviza.h.cache.Record;

public final class DataFormatRecord extends ChartRecord
{
  private BitRecord firstBits;
  private BitRecord secondBits;
  public int fillIndex;
  public int lineIndex;
  private FloatingValueRecord value;
  private int pointIndex;
  public int seriesIndex;

  @Override
  public final void read(Record record)
  {
    // The series index comes first in the stream and the point index second, both as unsigned
    // words.
    this.seriesIndex = record.readUnsignedWord();
    this.pointIndex = record.readUnsignedWord();

    this.value = new FloatingValueRecord();
    this.value.readFrom(record);

    // The line index is read before the fill index; swapping these two calls would exchange the
    // two values.
    this.lineIndex = record.readUnsignedWord();
    this.fillIndex = record.readUnsignedWord();
    this.firstBits = new BitRecord();
    this.firstBits.readFrom(record);

    this.secondBits = new BitRecord();
    this.secondBits.readFrom(record);
  }

  @Override
  public final int getType()
  {
    return 4171;
  }
}
