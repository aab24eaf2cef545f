/*
 * Reads a chart formula as a single TextValue, choosing the reader variant from the document
 * version.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.TextValue;
import com.quaviza.h.cache.Record;

public final class ChartFormulaRecord extends ChartRecord
{
  public TextValue formula = new TextValue(RecordConstants.TEXT_VALUE);

  @Override
  public final void read(Record record) {
    // For versions below 1536, the TEXT_VALUE reader from the field initializer is replaced by
    // TEXT_VALUE_WIDE; at 1536 or above the initial reader is used unchanged.
    if (record.getDocument().version < 1536) {
      this.formula = new TextValue(RecordConstants.TEXT_VALUE_WIDE);
    }
    this.formula.readFrom(record);
  }

  @Override
  public final int getType()
  {
    return 519;
  }
}
