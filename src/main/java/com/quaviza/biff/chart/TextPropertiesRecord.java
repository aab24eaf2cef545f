package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class TextPropertiesRecord extends ChartRecord
{
  /**
   * Created once, so every read fills the same TextBlock.
   */
  private TextBlock body = new TextBlock();

  @Override
  public final void read(Record record)
  {
    this.body.readFrom(record);
  }

  @Override
  public final int getType()
  {
    return 4118;
  }
}
