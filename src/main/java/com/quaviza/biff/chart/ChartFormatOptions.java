/*
 * Reads a chart frame format record: four position and size words, four skipped bytes, then two
 * flag words. Each flag word is split into a small integer and several booleans.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class ChartFormatOptions extends ChartRecord
{
  public int xPosition;
  public int yPosition;
  public int width;
  public int height;
  public int lineStyle;
  public boolean visible;
  public boolean rounded;
  public boolean autoScale;
  public boolean shadow;
  public int fillPattern;
  public boolean swapped;
  public boolean autoFill;
  private boolean useDefault;

  @Override
  public final void read(Record record)
  {
    this.xPosition = record.readWord();
    this.yPosition = record.readWord();
    this.width = record.readWord();
    this.height = record.readWord();
    // These four bytes lie between height and the first flag word and are consumed without being
    // stored.
    record.skipBytes(4);
    int flags = record.readWord();
    // lineStyle takes bits 0 to 2, and bit 3 is not read.
    this.lineStyle = CellReferences.extractBits(flags, 0, 2);
    this.visible = CellReferences.testBit(flags, 4);
    this.rounded = CellReferences.testBit(flags, 5);
    this.shadow = CellReferences.testBit(flags, 6);
    this.autoScale = CellReferences.testBit(flags, 7);
    // The same local is reused for the second flag word once the first has been fully decoded.
    flags = record.readWord();
    // fillPattern takes bits 0 to 11, and the three booleans use bits 12 to 14.
    this.fillPattern = CellReferences.extractBits(flags, 0, 11);
    this.swapped = CellReferences.testBit(flags, 12);
    this.autoFill = CellReferences.testBit(flags, 13);
    this.useDefault = CellReferences.testBit(flags, 14);
  }

  @Override
  public final int getType()
  {
    return 520;
  }
}
