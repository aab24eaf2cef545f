/*
 * Reads a series name record: a FlagsPaddingRecord, an index word, two skipped bytes, an unsigned
 * handle, and an optional length-prefixed name.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.TextValue;
import com.quaviza.h.cache.Record;

public final class SeriesNameRecord extends ChartRecord
{
  private String name;
  private FlagsPaddingRecord flags;
  private long handle;
  private int index;

  @Override
  public final void read(Record record)
  {
    this.flags = new FlagsPaddingRecord();
    this.flags.readFrom(record);

    this.index = record.readWord();
    record.skipBytes(2);
    // The unsigned int is kept in a long so that values above the int range stay positive.
    this.handle = record.readUnsignedInt();

    int nameLength = record.readInt();
    // A length of zero or less reads no name bytes and leaves name null.
    if (nameLength > 0) {
      TextValue textName = new TextValue(RecordConstants.TEXT_VALUE_NAME);
      textName.setSize(nameLength);
      textName.readFrom(record);
      this.name = textName.getValue();
    }
  }

  @Override
  public final int getType()
  {
    return 2212;
  }
}
