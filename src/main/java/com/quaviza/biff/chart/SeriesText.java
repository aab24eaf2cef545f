/*
 * Reads a series text record: a type byte, a row and a column, an extra word, and a count of
 * CellRangePair entries. getRange returns the absolute reference built from the row and column,
 * and getText returns the concatenation of every pair's string form.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.CellAddress;
import com.quaviza.formula.ptg.CellRangePair;
import com.quaviza.formula.ptg.FillPatternType;
import com.quaviza.h.cache.Record;

public final class SeriesText extends ChartRecord
{
  private byte type;
  private int extra;
  private int col;
  private String range = "";
  private String text = "";
  private int row;

  @Override
  public final void read(Record record)
  {
    this.type = record.readByte();
    this.row = record.readWord();
    this.col = record.readWord();
    this.extra = record.readWord();
    int count = record.readWord();

    // Both true arguments are passed together with row and column, and toString on the result
    // gives the range string.
    CellAddress ref = new CellAddress(this.row, this.col, true, true);

    this.range = ref.toString();

    // A count of zero leaves text as the empty initial string; otherwise each pair's string form
    // is appended in order, with no separator.
    for (int i = 0; i < count; i++) {
      CellRangePair p = new CellRangePair(FillPatternType.CELL_REF);
      p.readFrom(record);
      this.text += p.toString(true);
    }
  }

  public final String getRange()
  {
    return this.range;
  }

  public final String getText() {
    return this.text;
  }

  @Override
  public final int getType()
  {
    return 29;
  }
}
