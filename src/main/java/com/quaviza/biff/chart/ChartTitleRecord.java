/*
 * Reads a chart title record: a FlagsPaddingRecord, a flag word, a rotation, an IndexPair, a text
 * capped at 255, and a CellFormat, in that order. The whole read sits in one try block, so a
 * failure leaves the fields assigned before it set and the later ones as they were.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.CellFormat;
import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.formula.ptg.IndexPair;
import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.TextValue;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class ChartTitleRecord extends ChartRecord
{
  private FlagsPaddingRecord flags;
  public IndexPair indexPair;
  public TextValue text;
  public CellFormat format;
  public boolean autoText;
  private boolean rotated;
  private boolean overlay;
  private int rotation;

  @Override
  public final void read(Record record)
  {
    try {
      this.flags = new FlagsPaddingRecord();
      this.flags.readFrom(record);
      // This local flags hides the field of the same name; the FlagsPaddingRecord stays in
      // this.flags.
      int flags = record.readUnsignedWord();

      this.autoText = CellReferences.testBit(flags, 0);
      this.rotated = CellReferences.testBit(flags, 1);
      this.overlay = CellReferences.testBit(flags, 2);
      this.rotation = record.readUnsignedWord();
      this.indexPair = new IndexPair();
      this.indexPair.readFrom(record);
      this.text = new TextValue(RecordConstants.TEXT_VALUE_SHORT);
      // The size is set to 255 before readFrom, which is the bound passed to the text reader.
      this.text.setSize(255);
      this.text.readFrom(record);
      this.format = new CellFormat();
      this.format.readFrom(record);
    } catch (Exception e) {
      e.printStackTrace();
      String m = e.getMessage();
    }
  }

  @Override
  public final int getType()
  {
    return 2194;
  }
}
