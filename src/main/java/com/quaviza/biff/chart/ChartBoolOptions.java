/*
 * Reads one flag word and keeps bits 0, 1 and 2 as autoPosition, visibleLegend and overlay.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class ChartBoolOptions extends ChartRecord
{
  public boolean visibleLegend;
  public boolean autoPosition;
  private boolean overlay;

  @Override
  public final void read(Record record)
  {
    int flags = record.readWord();
    this.autoPosition = CellReferences.testBit(flags, 0);
    this.visibleLegend = CellReferences.testBit(flags, 1);
    this.overlay = CellReferences.testBit(flags, 2);
  }

  @Override
  public final int getType()
  {
    return 4189;
  }
}
