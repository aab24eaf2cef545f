/*
 * Reads a title record whose flag word gives an xf index in bits 0 to 11 and, in bit 15, a choice
 * between an IndexPair and inline text. The inline text reader depends on the document version.
 * The whole read is wrapped so that any failure is printed and not passed on.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.IndexPair;
import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.TextValue;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class TitleRecord extends ChartRecord
{
  public IndexPair indexPair;
  public boolean useIndexPair;
  public int xfIndex;
  public TextValue text;

  public TitleRecord()
  {
    // A TEXT_VALUE reader is prepared here; read keeps it for versions of 1536 or higher.
    this.text = new TextValue(RecordConstants.TEXT_VALUE);
  }

  @Override
  public final void read(Record record) {
    try {
      int flags = record.readWord();
      this.xfIndex = CellReferences.extractBits(flags, 0, 11);
      this.useIndexPair = CellReferences.testBit(flags, 15);
      // When bit 15 is set, only the IndexPair is read and text is left as the constructor made
      // it.
      if (this.useIndexPair) {
        this.indexPair = new IndexPair();
        this.indexPair.readFrom(record);
      } else {
        int v = record.getDocument().version;
        // Versions below 1536 swap in a TEXT_VALUE_LEGACY reader before reading.
        if (v >= 1536) {
          this.text.readFrom(record);
        } else {
          this.text = new TextValue(RecordConstants.TEXT_VALUE_LEGACY);
          this.text.readFrom(record);
        }
      }
    }
    catch (Exception e)
    {
      // The exception is printed and not rethrown, so fields assigned before the failure keep
      // their new values.
      e.printStackTrace();
      String message = e.getMessage();
    }
  }

  @Override
  public final int getType()
  {
    return 659;
  }
}
