package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class LevelRecord extends RecordStructure implements Cloneable
{
   private int level = 0;

 //################//
//## CONSTRUCTORS #
//################//

  public LevelRecord()
  {
    //nop
  }

  
 //#####################//
//### PUBLIC METHODS #//
//#####################//
  
  @Override
  public final Object clone()
  {
    // On CloneNotSupportedException the trace is printed and null is returned.
    Object tmp = null;

    try
    {
      tmp = super.clone();
    }
    catch (CloneNotSupportedException cne)
    {
      cne.printStackTrace();
    }
    return (tmp);
  }// end clone()
  
  
  
  
  /**
   * Sets the nested level for the formatting
   * @param p_nLevel the raw level
   */

  public final void setValue(int p_nLevel)
  {
    this.level = p_nLevel;
  }



  /**
   * returns a bumped down value of the level
   * 
   * @return the level, reduced by one from 4 upwards
   */

  public final int getValue()
   {
     //values 4 and beyond are "bumped down" by 1
      if (this.level < 4) return level;
      // Example: 3 and 4 both give 3, and 5 gives 4, so two raw levels share one value.
      return level - 1;
   }

   @Override
   public final void readFrom(Record record)
   {
      level = record.readWord();
   }

}// end class
