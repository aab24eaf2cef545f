package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * Sequence word, flag word and 8 skipped bytes: 12 bytes in all.
 */
public final class FlagsPaddingRecord extends RecordStructure
{
   private int sequence;

   private ReadFlagsRecord flags;

  //##################//
 //### CONSTRUCTORS ##
//##################//
   public FlagsPaddingRecord()
   {
      //default constructor
   }

   /**
    * readFrom overwrites this sequence with the value read.
    */
   public FlagsPaddingRecord(final int p_sequence)
   {
      this.sequence = p_sequence;
   }// end alt constructor

   @Override
   public final void readFrom(Record record)
   {
      //get our sequence
      this.sequence = record.readWord();
      
      flags = new ReadFlagsRecord();
      flags.readFrom(record);
      
      //skip the next eight
      record.skipBytes(8);
   }



}// end class FlagsPadding
