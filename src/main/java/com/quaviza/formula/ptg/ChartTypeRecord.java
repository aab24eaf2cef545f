/*
 * Parses one chart formula body. It reads a length word, and when that length is positive and data
 * remains, it reads a token type that selects one of five token classes. The parsed token is
 * appended to the inherited token list.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class ChartTypeRecord extends FormulaRecord
{
   private FormulaToken bodyRecord;

   public ChartTypeRecord()
   {
      super(new CellAddress());
   }

   @Override
   public final void readFrom(Record record)
   {
      int nLen = record.readWord();
      
      if (nLen > 0 && !record.isAtEnd())
      {

         int type = record.readUnsignedWord();
         
         // Codes other than 28 and 58 to 61 leave bodyRecord unset, so no token is read or added.
         switch(type)
         {
            case 28:
               bodyRecord = new ReferenceToken();
               break;
               
            case 58:
               bodyRecord = new AreaErrorToken(new CellAddress());
               break;
               
            case 59:
               bodyRecord = new RefErrorToken3d(new CellAddress());
               break;
               
            case 60:
               bodyRecord = new RefErrorTokenShort();
               break;
               
            case 61:
               bodyRecord = new RefErrorToken();
               break;
               
         }// end switch
         
         if (bodyRecord != null)
         {
            bodyRecord.readFrom(record);
            this.tokenList.tokens.add(bodyRecord);// add directly
         }

      }// end if
      
      if (record.getDataSize() > record.getPosition())
      {
         int len = record.getRemaining();
         
         // When fewer than 100 bytes remain, each is read in turn, so the position ends at the end
         // of the data; otherwise the position stays where it is.
         if (len < 100)
         {
            char[] foo = new char[len];
            
            for (int i = 0; i < len; i++)
               foo[i] = (char)record.readByte();
         }
   
      }
   }

}
