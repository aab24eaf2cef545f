/*
 * read sets only axisId from one word; labelData and formatRecord are public and are not assigned
 * here.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class SeriesAxisLink extends ChartRecord
{
  public SeriesLabelData labelData;
  public DataFormatRecord formatRecord;
  public int axisId;

  @Override
  public final void read(Record record)
  {
    this.axisId = record.readWord();
  }

  @Override
  public final int getType()
  {
    return 4170;
  }
}
