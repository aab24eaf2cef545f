/*
 * Reads a count word, then a fresh LevelRecord that takes the next word as its level. That level's
 * getValue reports raw values of 4 and above reduced by one, so 5 reads back as 4.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class IndentRecord extends RecordStructure
{
   public int count;

   public LevelRecord indent;

  //#####################//
 //### CONSTRUCTORS ####//
//#####################//
   
   public IndentRecord()
   {
      //default constructor
   }

   
   
   @Override
   public final void readFrom(Record record)
   {
	   
		new StringBuilder().append(getClass().getSimpleName()).append("->").append(record.describe());
	   
      count = record.readWord();

      indent = new LevelRecord();
      
      indent.readFrom(record);
   }

}// end class IndentRecord
