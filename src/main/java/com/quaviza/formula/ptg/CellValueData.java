package com.quaviza.formula.ptg;

/**
 * Bit fields unpacked from the raw 64-bit value of a cell.
 */

public final class CellValueData
{
   /**
    * the raw value; the bits of a double when the cell holds a number
    */

   long rawValue;

   /**
    * bits 40-47
    */

   int stateFlags;

   /**
    * bits 48-63; 0xFFFF marks a value that is not a number
    */

   int typeCode;

   /**
    * bits 0-7, the type of value: 1 boolean, 2 error
    */

   int valueType;

   /**
    * bits 8-15
    */

   int valueFlags;

   /**
    * used to hold either a boolean, or an error code
    */

   int errorOrBool;

   /**
    * bits 24-31
    */

   int extraA;

   /**
    * bits 32-39
    */

   int extraB;

  //###################//
 //### CONSTRUCTORS ##//
//###################//

   public CellValueData()
   {

   }


}// end chunk
