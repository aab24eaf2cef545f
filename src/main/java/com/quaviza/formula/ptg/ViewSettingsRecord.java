/*
 * Reads window view settings: four skipped bytes, a window index and a window id, then a flags
 * word whose layout depends on the document version. Versions below 0x600 have no trailing bytes
 * and only five flags. Later versions skip 12 bytes after the flags and add three more flags.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class ViewSettingsRecord extends RecordStructure
{

  //#####################//
 //## CLASS VARIABLES #//
//#####################//
   private boolean scrollable;

   private boolean protectedFlag;

   private boolean frozen;

   private boolean selected;

   private boolean collapsed;

   private boolean compact;

   private boolean autoFilter;

   private boolean hiddenFlag;

   public int windowIndex;

   private int windowId;

  //#################//
 //## CONSTRUCTORS #//
//#################//

   public ViewSettingsRecord()
   {}// end default ctor

   @Override
   public final void readFrom(Record record)
   {

      // unknown bytes
      record.skipBytes(4);

      windowIndex = record.readWord();
      windowId = record.readWord();

      // version detection
      if (record.getDocument().version < 0x600)
      {
         final int nFlags = record.readUnsignedWord();

         // assign our flags
         collapsed     = CellReferences.testBit(nFlags, 0);
         protectedFlag = CellReferences.testBit(nFlags, 2);
         scrollable    = CellReferences.testBit(nFlags, 3);
         frozen        = CellReferences.testBit(nFlags, 4);
         selected      = CellReferences.testBit(nFlags, 7);

         // set binary default
         compact = false;
         // The three newer flags are set to false rather than left alone, so a reused instance
         // keeps no value from an earlier newer-format read.
         autoFilter = false;
         hiddenFlag = false;
      }
      else
      {
         // For example, flags 0x0101 in this branch set collapsed and compact, while the same word
         // in the older branch sets only collapsed.
         final int nFlags = record.readWord();

         // unknown bytes
         record.skipBytes(12);

         // assign our flags
         collapsed     = CellReferences.testBit(nFlags, 0);
         protectedFlag = CellReferences.testBit(nFlags, 2);
         scrollable    = CellReferences.testBit(nFlags, 3);
         frozen        = CellReferences.testBit(nFlags, 4);
         selected      = CellReferences.testBit(nFlags, 7);
         compact       = CellReferences.testBit(nFlags, 8);
         autoFilter    = CellReferences.testBit(nFlags, 9);
         hiddenFlag    = CellReferences.testBit(nFlags, 12);
      }//end else

   }// end readFrom()

}// end class ViewSettings
