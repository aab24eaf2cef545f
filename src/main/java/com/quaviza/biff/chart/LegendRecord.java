/*
 * Reads a legend record: a flag word split into five booleans, an unsigned position word, and one
 * trailing byte.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class LegendRecord extends ChartRecord
{
  public boolean wrap;
  public int position;
  private boolean showLegend;
  public boolean autoPlaced;
  private boolean includeInLayout;
  public boolean showLabels;

  @Override
  public final void read(Record record)
  {
    int flags = record.readWord();

    this.showLegend = CellReferences.testBit(flags, 0);
    this.autoPlaced = CellReferences.testBit(flags, 1);
    this.includeInLayout = CellReferences.testBit(flags, 2);
    this.showLabels = CellReferences.testBit(flags, 3);
    this.wrap = CellReferences.testBit(flags, 4);
    // position is read as an unsigned word, so it stays non-negative.
    this.position = record.readUnsignedWord();
    // The trailing byte is consumed so that the stream ends at the close of the record.
    record.skipBytes(1);
  }

  @Override
  public final int getType()
  {
    return 4164;
  }
}
