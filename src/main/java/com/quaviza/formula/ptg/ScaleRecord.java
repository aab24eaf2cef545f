package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * Fixed-point value: a 16-bit fraction word followed by a signed 16-bit integer part.
 */
public final class ScaleRecord extends RecordStructure
{
   private int fraction;

   private short integer;

   public double scale;

  //######################//
 //### CONSTRUCTORS #####//
//######################//
   
   public ScaleRecord()
   {
      //default constructor
   }
   
  //###########################//
 //### PUBLIC METHODS #########//
//###########################//
   
   
   @Override
   public final void readFrom(Record record)
   {
      //we know it should be 4 bytes long

      fraction = record.readWord();
      // Example: integer 2 and fraction 32768 give 2.5; integer -1 and fraction 32768 give -0.5.
      integer = record.readShort();

      // integer part plus a 16-bit fraction
      scale = integer + fraction / 65536.0F;

   }
}
