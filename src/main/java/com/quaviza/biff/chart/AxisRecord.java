/*
 * Parses an axis record into private fields by reading, in stream order, two ids, a signed
 * orientation, a category range, a flag word, major and minor units, two BitRecord blocks and a
 * cross value. Each read call takes the bytes that follow the previous one, so changing the order
 * of the calls would shift every later field. Nothing here writes the values back out.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.BitRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class AxisRecord extends ChartRecord
{
  private int axisType;
  private int axisId;
  private int crossId;
  private int minCategory;
  private int maxCategory;
  private int majorUnit;
  private int minorUnit;
  private int crossValue;
  private short orientation;
  private boolean autoMin;
  private boolean autoMax;
  private boolean autoMajor;
  private boolean autoMinor;
  private boolean logScale;
  private boolean reverse;
  private boolean visible;
  private boolean crossesMax;
  private boolean axisBetween;
  private BitRecord frameBits;
  private BitRecord lineBits;

  @Override
  public final void read(Record record)
  {
    this.axisId = record.readWord();
    this.crossId = record.readWord();

    this.orientation = record.readShort();

    this.minCategory = record.readWord();
    this.maxCategory = record.readWord();

    // The flag word is split into single booleans from bits 0 to 7 and bit 9, and axisType comes
    // from extractBits over bits 10 to 11. Bit 8 is not read.
    int flags = record.readWord();

    this.autoMin = CellReferences.testBit(flags, 0);
    this.autoMax = CellReferences.testBit(flags, 1);
    this.autoMajor = CellReferences.testBit(flags, 2);
    this.autoMinor = CellReferences.testBit(flags, 3);
    this.logScale = CellReferences.testBit(flags, 4);
    this.reverse = CellReferences.testBit(flags, 5);
    this.crossesMax = CellReferences.testBit(flags, 6);
    this.visible = CellReferences.testBit(flags, 7);
    this.axisBetween = CellReferences.testBit(flags, 9);
    this.axisType = CellReferences.extractBits(flags, 10, 11);

    this.majorUnit = record.readWord();
    this.minorUnit = record.readWord();

    // crossValue is read only after both BitRecord blocks, so where it lands depends on how many
    // bytes each readFrom call consumes.
    this.frameBits = new BitRecord();
    this.frameBits.readFrom(record);

    this.lineBits = new BitRecord();
    this.lineBits.readFrom(record);

    this.crossValue = record.readWord();
  }

  @Override
  public final int getType()
  {
    return 161;
  }
}
