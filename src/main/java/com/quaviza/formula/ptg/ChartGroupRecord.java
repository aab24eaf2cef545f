package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * Optional group read through readExtended, because readFrom does nothing.
 */
public final class ChartGroupRecord extends RecordStructure
{
  //#####################//
 //## CLASS VARIABLES #//
//#####################//
  
   private ObjectFormulaRecord header;

   /**
    * -1 means the value was not present in the data.
    */
   private long startValue = -1L;

   private long endValue = -1L;

   private boolean hasData = false;

  //#######################//
 //## CONSTRUCTORS #######//
//#######################//

   public ChartGroupRecord()
   {

   }

   @Override
   public final void readFrom(final Record record)
   {
      // handy no-op


   }

   /**
    * flags must already hold data read from this record, because its extended bits choose the
    * trailing fields.
    */
   public final void readExtended(final Record record,final ChartFlagsRecord flags)
   {
      // there will be times where there is no such contained here
      // so let's check quickly, if we find it, we have the data
      // if not, we need to back up where we were
      final short sFirst = record.readShort();
      final short sSecond = record.readShort();

      // Only the first short is tested; the second is read just to advance.
      if (9 == sFirst)
      {
         hasData = true;

         // read our range or array size
         final short sArraySize = record.readShort();

         // possibly it's actually '0' no body there
         if (sArraySize > 0)
         {
            // read the header
            this.header = new ObjectFormulaRecord(false);
            this.header.readFrom(record);

            // startValue is read only when the header holds a string token.
            if (header.textData.hasStringToken()==true)
            {
               startValue = record.readUnsignedInt();
            }

            // endValue follows startValue, so the order of these checks must stay.
            if (flags.hasExtendedB)
            {
               endValue = record.readUnsignedInt();
            }

            if (flags.hasExtendedA)
            {
               new PrefixedStringRecord().readFrom(record);
            }
         }
      }
      else
      {
         // won't hurt to back up, and it's good style
         record.rewind(4);
      }
   }// end readExtended()

}// end class ChartGroup
