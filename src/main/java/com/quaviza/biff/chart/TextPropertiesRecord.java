package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class TextPropertiesRecord extends ChartRecord
{
  /**
   * Created once, so every read fills the same IntListRecord.
   */
  private IntListRecord body = new IntListRecord();

  @Override
  public final void read(Record record)
  {
    this.body.read(record);
  }

  @Override
  public final int getType()
  {
    return 4118;
  }
}
