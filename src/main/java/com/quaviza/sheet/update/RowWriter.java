/*
 * Collects the pending edits of one sheet row as CellWriters keyed by column and turns them into
 * XML edits. For a row already in the sheet, writeRow rewrites enabled cells in place and batches
 * the others beside an existing neighbour cell found by XPath. For a new row, toXmlString
 * serialises the whole row element. SheetDataWriter fills rowIndex, prevIndex and nextIndex and
 * decides which path a row takes.
 */
package com.quaviza.sheet.update;

import com.quaviza.ooxml.common.CellReference;
import com.ximpleware.AutoPilot;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class RowWriter {
   /**
    * Keyed by Integer column, so iteration runs left to right; created on the first
    * getOrCreateCell, which writeRow and toXmlString rely on.
    */
   public TreeMap cells = null;
   /**
    * Nearest existing sheet rows before and after this one, or -1 when there is none.
    */
   int prevIndex = -1;
   int nextIndex = -1;
   int rowIndex = -1;
   private TreeMap headGroups = null;
   private TreeMap tailGroups = null;

   public final int getRowIndex() {
      return this.rowIndex;
   }

   /**
    * A repeated column reuses the same CellWriter, and init runs again with each update.
    */
   public final CellWriter getOrCreateCell(PendingUpdate pendingUpdate) {
      if(this.cells == null) {
         this.cells = new TreeMap();
      }

      CellWriter cellWriter;
      if((cellWriter = (CellWriter)this.cells.get(pendingUpdate.colNum)) == null) {
         cellWriter = new CellWriter();
         this.cells.put(pendingUpdate.colNum, cellWriter);
      }

      cellWriter.init(pendingUpdate);
      return cellWriter;
   }

   /**
    * Cells marked enabled, which applyRowSpan does for registered columns, are written in place.
    * Each other cell joins a group keyed by its anchor column, so that each group becomes one
    * insertion, with its cells in column order. Always returns true.
    */
   public final boolean writeRow(XMLModifier modifier, VTDNav nav, AutoPilot pilot, ProgressListener listener) throws com.ximpleware.VTDException, UnsupportedEncodingException {
      Iterator iterator = this.cells.entrySet().iterator();

      while(iterator.hasNext()) {
         CellWriter cell = (CellWriter)((Map.Entry)iterator.next()).getValue();
         if(cell.enabled) {
            cell.writeCell(modifier, nav, pilot, listener);
         } else if(cell.cachedStyleIndex != -1) {
            if(this.headGroups == null) {
               this.headGroups = new TreeMap();
            }

            if(this.headGroups.containsKey(cell.cachedStyleIndex)) {
               ArrayList group = (ArrayList)this.headGroups.get(cell.cachedStyleIndex);
               group.add(cell);
            } else {
               ArrayList group = new ArrayList();
               group.add(cell);
               this.headGroups.put(cell.cachedStyleIndex, group);
            }
         } else {
            if(this.tailGroups == null) {
               this.tailGroups = new TreeMap();
            }

            if(this.tailGroups.containsKey(cell.cachedFormatIndex)) {
               ArrayList group = (ArrayList)this.tailGroups.get(cell.cachedFormatIndex);
               group.add(cell);
            } else {
               ArrayList group = new ArrayList();
               group.add(cell);
               this.tailGroups.put(cell.cachedFormatIndex, group);
            }
         }
      }

      if(this.headGroups != null && !this.headGroups.isEmpty()) {
         this.insertCellGroups(modifier, pilot, this.headGroups, WriteKind.KIND_ROW);
      }

      if(this.tailGroups != null && !this.tailGroups.isEmpty()) {
         this.insertCellGroups(modifier, pilot, this.tailGroups, WriteKind.KIND_COLUMN);
      }

      return true;
   }

   /**
    * Each group is inserted at the c element whose r is the column letters followed by this row
    * number. A key of -1 targets the row element instead, through insertAfterHead.
    */
   private boolean insertCellGroups(XMLModifier modifier, AutoPilot pilot, TreeMap groups, int kind) throws com.ximpleware.VTDException, UnsupportedEncodingException {
      Iterator iterator = groups.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         int column = ((Integer)entry.getKey()).intValue();
         ArrayList cellList = (ArrayList)entry.getValue();
         StringBuffer buffer = new StringBuffer();
         Iterator cellIterator = cellList.iterator();

         while(cellIterator.hasNext()) {
            CellWriter cell = (CellWriter)cellIterator.next();
            buffer.append(cell.toXml());
         }

         if(column != -1) {
            // For row 7 and a column whose letters are C, the path is
            // /worksheet/sheetData/row[@r='7']/c[@r='C7']; if nothing matches, the group is left
            // out.
            String cellRef = CellReference.columnLetters(column) + this.rowIndex;
            String path = "/worksheet/sheetData/row[@r=\'" + this.rowIndex + "\']/c[@r=\'" + cellRef + "\']";
            pilot.selectXPath(path);
            if(-1 != pilot.evalXPath()) {
               if(WriteKind.KIND_ROW == kind) {
                  modifier.insertAfterElement(buffer.toString());
               } else if(WriteKind.KIND_COLUMN == kind) {
                  modifier.insertBeforeElement(buffer.toString());
               }
            }
         } else {
            pilot.selectXPath(rowPath(this.rowIndex));
            if(-1 != pilot.evalXPath()) {
               modifier.insertAfterHead(buffer.toString());
            }
         }
      }

      return true;
   }

   /**
    * Serialises the whole row for places where no row element exists yet, with cells in column
    * order and a trailing newline.
    */
   public final StringBuffer toXmlString() {
      StringBuffer buffer;
      (buffer = new StringBuffer()).append("<row r=\"" + this.rowIndex + "\" >");
      Iterator iterator = this.cells.entrySet().iterator();

      while(iterator.hasNext()) {
         CellWriter cell = (CellWriter)((Map.Entry)iterator.next()).getValue();
         buffer.append(cell.toXml());
      }

      buffer.append("</row>\n");
      return buffer;
   }

   public static String rowPath(int rowIndex) {
      return "/worksheet/sheetData/row[@r=\'" + rowIndex + "\']";
   }
}
