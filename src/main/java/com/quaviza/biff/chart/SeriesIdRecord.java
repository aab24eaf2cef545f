/*
 * Reads a single word into the public id field.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class SeriesIdRecord extends ChartRecord
{
  public int id;

  @Override
  public final void read(Record record)
  {
    this.id = record.readWord();
  }

  @Override
  public final int getType()
  {
    return 4165;
  }
}
