/*
 * Parses an optional series group block through readGroup; readFrom reads nothing. readGroup reads
 * two words and goes on only when the first is 19; otherwise it rewinds four bytes, so the
 * caller's position is unchanged. A hit reads a header, a count, a start index, a flags word and
 * one more word. It then reads, in this order, an optional shape format, count labels and count
 * boolean words.
 */
package com.quaviza.formula.ptg;

import java.util.Vector;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class SeriesGroupRecord extends RecordStructure
{
  //######################//
 //## CLASS VARIABLES  #//
//#####################//
  
   private ObjectFormulaRecord groupHeader;

   private boolean locked;

   private boolean hasLabels;

   private boolean stacked;

   private boolean visible;

   private int modeFlag;

   private int mode;

   private int count;

   private int startIndex;

   private int extraValue;

   private ShapeStyleRecord groupFormat;

   /**
    * Neither list is ever cleared, so each hit appends to the entries left by earlier readGroup
    * calls.
    */
   private Vector labels = new Vector();

   private Vector flagList = new Vector();

   private boolean hasData = false;

  //#####################//
 //## CONSTRUCTORS #####//
//#####################//

   public SeriesGroupRecord()
   {

   }// end contructor

   @Override
   public final void readFrom(Record record)
   {
      // nothing read here, see readGroup()
   }//end readFrom()
   
   public final void readGroup(final Record record, final int type)
   {
      // there will be times where there is no such contained here
      final int nFirst = record.readWord();
      record.readWord();

      if (19 == nFirst)
      {
         hasData = true;

         groupHeader = new ObjectFormulaRecord(false);
         groupHeader.readFrom(record);

         count = record.readWord();
         startIndex = record.readWord();

         final int nFlags01 = record.readWord();
         extraValue = record.readWord();

         locked = CellReferences.testBit(nFlags01, 0);
         hasLabels = CellReferences.testBit(nFlags01, 1);
         stacked = CellReferences.testBit(nFlags01, 2);
         visible = CellReferences.testBit(nFlags01, 3);

         modeFlag = CellReferences.extractBits(nFlags01, 4, 5);
         mode = CellReferences.extractBits(nFlags01, 8, 15);

         // determine if we have our format
         if (20 == type)
         {
            // Only a caller-supplied type of 20 means a ShapeStyleRecord sits between the fixed
            // fields and the labels.
            groupFormat = new ShapeStyleRecord();
            groupFormat.readFrom(record);
         }

         // A flags word of 0x0002 sets only hasLabels, so count TEXT_HD labels follow, and with
         // bits 4-5 clear there is no flag list. A count of 0 reads neither.
         if (hasLabels == true)
         {
            // iterate through and dump the group labels            
            for (int i = 0; i < count; i++)
            {
               TextValue labelHeader = new TextValue(RecordConstants.TEXT_HD);
               labelHeader.readFrom(record);

               labels.add(labelHeader);
            }
         }

         if (modeFlag != 0)
         {
            // iterate through and dump the flag list
            for (int i = 0; i < count; i++)
            {
               boolean flag = (record.readUnsignedWord() != 0);
               flagList.add(Boolean.valueOf(flag));
            }
         }// end if
      }
      else
      {
         record.rewind(4);
      }
   }//end readGroup()

}// end class SeriesGroupRecord
