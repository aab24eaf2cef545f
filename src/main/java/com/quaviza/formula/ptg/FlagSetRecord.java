/*
 * Extends the option record read with 32 boolean flags taken from its extraData value. readFrom
 * first lets the superclass read its part of the record. It then tests bits 31 down to 0 of
 * extraData one by one, storing bit N in flagBitN. No extra bytes are read here, so after readFrom
 * the record position is wherever the superclass read left it.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class FlagSetRecord extends OptionRecord
{

  //###########################//
 //## CLASS VARIABLES #######//
//###########################//
  
   private boolean flagBit31;

   /**
    * Each flagBitN field mirrors bit N of extraData after the latest readFrom and is false before
    * any read. Every field is overwritten on each read, so no flag carries over from an earlier
    * record.
    */
   private boolean flagBit30;

   private boolean flagBit29;

   private boolean flagBit28;

   private boolean flagBit27;

   private boolean flagBit26;

   private boolean flagBit25;

   private boolean flagBit24;

   private boolean flagBit23;

   private boolean flagBit22;

   private boolean flagBit21;

   private boolean flagBit20;

   private boolean flagBit19;

   private boolean flagBit18;

   private boolean flagBit17;

   private boolean flagBit16;

   private boolean flagBit15;

   private boolean flagBit14;

   private boolean flagBit13;

   private boolean flagBit12;

   private boolean flagBit11;

   private boolean flagBit10;

   private boolean flagBit9;

   private boolean flagBit8;

   private boolean flagBit7;

   private boolean flagBit6;

   private boolean flagBit5;

   private boolean flagBit4;

   private boolean flagBit3;

   private boolean flagBit2;

   private boolean flagBit1;

   private boolean flagBit0;

  //############################//
 //## CONSTRUCTORS ###########//
//############################//
   
   public FlagSetRecord()
   {
      // nop
   }// end constructor

   @Override
   public final void readFrom(Record pRecord)
   {
      // The superclass read runs before any bit test. The tests below use only extraData, never
      // the record, so they consume no bytes.
      super.readFrom(pRecord);

      // assign to flags from our extra data
      flagBit31 = CellReferences.testLongBit(this.extraData, 31);
      // Bits are tested from high to low, but each test stands alone, so the order of these lines
      // does not change the result. Adding a flag takes one more field and one more testLongBit
      // call with its bit number.
      flagBit30 = CellReferences.testLongBit(this.extraData, 30);
      flagBit29 = CellReferences.testLongBit(this.extraData, 29);
      flagBit28 = CellReferences.testLongBit(this.extraData, 28);
      flagBit27 = CellReferences.testLongBit(this.extraData, 27);
      flagBit26 = CellReferences.testLongBit(this.extraData, 26);
      flagBit25 = CellReferences.testLongBit(this.extraData, 25);
      flagBit24 = CellReferences.testLongBit(this.extraData, 24);
      flagBit23 = CellReferences.testLongBit(this.extraData, 23);
      flagBit22 = CellReferences.testLongBit(this.extraData, 22);
      flagBit21 = CellReferences.testLongBit(this.extraData, 21);
      flagBit20 = CellReferences.testLongBit(this.extraData, 20);
      flagBit19 = CellReferences.testLongBit(this.extraData, 19);
      flagBit18 = CellReferences.testLongBit(this.extraData, 18);
      flagBit17 = CellReferences.testLongBit(this.extraData, 17);
      flagBit16 = CellReferences.testLongBit(this.extraData, 16);
      flagBit15 = CellReferences.testLongBit(this.extraData, 15);
      flagBit14 = CellReferences.testLongBit(this.extraData, 14);
      flagBit13 = CellReferences.testLongBit(this.extraData, 13);
      flagBit12 = CellReferences.testLongBit(this.extraData, 12);
      flagBit11 = CellReferences.testLongBit(this.extraData, 11);
      flagBit10 = CellReferences.testLongBit(this.extraData, 10);
      flagBit9 = CellReferences.testLongBit(this.extraData, 9);
      flagBit8 = CellReferences.testLongBit(this.extraData, 8);
      flagBit7 = CellReferences.testLongBit(this.extraData, 7);
      flagBit6 = CellReferences.testLongBit(this.extraData, 6);
      flagBit5 = CellReferences.testLongBit(this.extraData, 5);
      flagBit4 = CellReferences.testLongBit(this.extraData, 4);
      flagBit3 = CellReferences.testLongBit(this.extraData, 3);
      flagBit2 = CellReferences.testLongBit(this.extraData, 2);
      flagBit1 = CellReferences.testLongBit(this.extraData, 1);
      flagBit0 = CellReferences.testLongBit(this.extraData, 0);
   }// end readFrom()

}// end class FlagSet
