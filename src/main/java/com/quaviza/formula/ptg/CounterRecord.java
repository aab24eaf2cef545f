package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * Optional counter; a zero leading word means none, and counter keeps its prior value.
 */
public final class CounterRecord extends RecordStructure
{

   private int counter;

   public CounterRecord()
   {

   }

   @Override
   public final void readFrom(Record pRecord)
   {
      //there will be times where there is no such contained here
      if (0 == pRecord.peekUnsignedWord() )
         return;

      // The two leading words are skipped; the counter is the third, 6 bytes in all.
      pRecord.readWord();
      pRecord.readWord();

      counter = pRecord.readWord();

   }

}// end class Counter
