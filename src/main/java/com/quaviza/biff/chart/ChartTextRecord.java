/*
 * Reads chart text by skipping a two-byte prefix and then parsing a CHART_TEXT TextValue.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.TextValue;
import com.quaviza.h.cache.Record;

public final class ChartTextRecord extends ChartRecord
{
  public TextValue text;

  @Override
  public final void read(Record record)
  {
    // The two prefix bytes are consumed without being stored.
    record.skipBytes(2);
    this.text = new TextValue(RecordConstants.CHART_TEXT);
    this.text.readFrom(record);
  }

  @Override
  public final int getType()
  {
    return 4109;
  }
}
