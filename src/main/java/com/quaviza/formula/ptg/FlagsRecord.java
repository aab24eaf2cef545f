/*
 * Reads a sequence word, then passes the next word to a ReadFlagsRecord, which keeps its bits 0
 * and 1 as two flags; two words are read in all.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class FlagsRecord extends RecordStructure
{
   private ReadFlagsRecord flags;

   private int sequence;

   public FlagsRecord()
   {
      // default constructor
   }

   @Override
   public final void readFrom(Record pRecord)
   {

      // get our sequence
      this.sequence = pRecord.readWord();

      flags = new ReadFlagsRecord();
      flags.readFrom(pRecord);
   }

}// end class Flags
