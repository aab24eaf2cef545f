/*
 * Reads two consecutive words into width and height.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class FrameDimensions extends ChartRecord
{
  public int width;
  public int height;

  @Override
  public final void read(Record record)
  {
    this.width = record.readWord();
    this.height = record.readWord();
  }

  @Override
  public final int getType() {
    return 160;
  }
}
