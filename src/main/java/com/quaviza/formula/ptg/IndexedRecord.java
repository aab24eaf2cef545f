/*
 * Reads a sequence word and discards the word after it. A CellRangePair built with the default
 * fill pattern then reads the range that follows.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class IndexedRecord extends RecordStructure
{

   private int sequence;

   private CellRangePair reference = null;

   public IndexedRecord()
   {
      // default constructor
   }

   @Override
   public final void readFrom(Record pRecord)
   {
      sequence = pRecord.readWord();

      pRecord.readWord();

      reference = new CellRangePair(FillPatternType.DEFAULT_PATTERN);

      reference.readFrom(pRecord);
   }

}// end class Indexable
