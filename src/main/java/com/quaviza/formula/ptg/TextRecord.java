package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * Optional text part built from a Guid, present only when its 4-byte header matches.
 */
public final class TextRecord extends RecordStructure
{

   private String text;

   private boolean wrapped;

   private boolean hasData;

  //#####################//
 //## CONSTRUCTORS #####//
//#####################//

   public TextRecord()
   { }// end default ctor

   @Override
   public final void readFrom(final Record record)
   {
      // there will be times where there is no such contained here
      final int nFirst = record.readWord();
      final int nSecond = record.readWord();

      // Both words must match for a hit.
      if ((13 == nFirst) && (22 == nSecond))
      {
         hasData = true;

         final Guid g = new Guid();
         g.readFrom(record);

         final int nWrap = record.readWord();
         wrapped = (nWrap != 0);

         // The text comes from the Guid; no string bytes are read here.
         text = g.formatGuid();

         // unknown bytes
         record.skipBytes(4);
      }
      else
      {
         // Undoes the two header words so the next reader starts at the same byte.
         record.rewind(4);
      }
   }// end readFrom()

}// end class Text
