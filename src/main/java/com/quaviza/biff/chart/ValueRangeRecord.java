/*
 * Reads six consecutive words, in the order minimum, maximum, major unit, minor unit, crosses-at
 * and flags, into public fields.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class ValueRangeRecord extends ChartRecord
{
  public int minimum;
  public int maximum;
  public int majorUnit;
  public int minorUnit;
  public int crossesAt;
  public int flags;

  @Override
  public final void read(Record record)
  {
    // Each of the six values comes from readWord, in declaration order, with no skipped bytes
    // between them.
    this.minimum = record.readWord();
    this.maximum = record.readWord();
    this.majorUnit = record.readWord();
    this.minorUnit = record.readWord();
    this.crossesAt = record.readWord();
    this.flags = record.readWord();
  }

  @Override
  public final int getType()
  {
    return 4099;
  }
}
