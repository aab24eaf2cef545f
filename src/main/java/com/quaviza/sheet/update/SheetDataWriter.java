/*
 * Queues PendingUpdates as a stack and writes them into worksheet XML through one XMLModifier.
 * groupRows rebuilds RowWriters from the queue on each forEachRow or writeTo call. It links each
 * row to its neighbours and gives each cell span data from styleKeys, the map of rows and columns
 * present in the sheet. writeTo then edits present rows in place and inserts other rows next to a
 * present neighbour. processNext consumes the queue separately, one update per call.
 */
package com.quaviza.sheet.update;

import android.util.SparseArray;

import com.quaviza.sheet.CellCallback;
import com.quaviza.ooxml.common.CellReference;
import com.ximpleware.AutoPilot;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

/**
 * Queues cell updates and writes them into the sheet. A row registered in styleKeys through
 * addRow or addMergedIndex counts as already present in the sheet.
 */
public final class SheetDataWriter {
   /**
    * Row number to a LinkedList of Integer columns; SparseArray keeps keys sorted, which
    * linkNeighbors relies on through indexOfKey and keyAt.
    */
   private SparseArray styleKeys = new SparseArray();
   /**
    * Used as a stack: push and pop work at the head and iteration starts there, so the newest
    * update is visited and popped first.
    */
   private ArrayDeque pending;

   public SheetDataWriter() {
      this.pending = new ArrayDeque();
   }

   public final void push(PendingUpdate update) {
      this.pending.push(update);
   }

   public final void forEachPending(PendingVisitor visitor) {
      if(!this.pending.isEmpty()) {
         Iterator iterator = this.pending.iterator();

         while(iterator.hasNext()) {
            PendingUpdate update = (PendingUpdate)iterator.next();
            visitor.visit(update);
         }

      }
   }

   public final void forEachRow(RowVisitor visitor) {
      TreeMap rows;
      if((rows = this.groupRows()) != null && !rows.isEmpty()) {
         Iterator iterator = rows.entrySet().iterator();

         while(iterator.hasNext()) {
            RowWriter row = (RowWriter)((Map.Entry)iterator.next()).getValue();
            visitor.visit(row);
         }
      }

   }

   /**
    * Columns are appended in call order with no duplicate check; applyRowSpan treats the entry
    * after a matching column as the next present column.
    */
   public final void addMergedIndex(int row, int column) {
      LinkedList columns;
      if((columns = (LinkedList)this.styleKeys.get(row)) == null) {
         columns = new LinkedList();
         columns.add(Integer.valueOf(column));
         this.styleKeys.put(row, columns);
      } else {
         columns.add(Integer.valueOf(column));
      }
   }

   /**
    * Registers a row read from the sheet. True while it has no column registered, so its cells are
    * still to be added through addMergedIndex.
    */
   public final boolean addRow(int row) {
      if(this.styleKeys.get(row) == null) {
         this.styleKeys.put(row, new LinkedList());
      }
      return ((LinkedList)this.styleKeys.get(row)).isEmpty();
   }

   /**
    * Returns null for an empty queue. A RowWriter is created and linked to its neighbours the
    * first time its row number appears; every update then gets a CellWriter and span data.
    */
   private TreeMap groupRows() {
      if(this.pending.isEmpty()) {
         return null;
      } else {
         TreeMap treeMap = new TreeMap();
         Iterator iterator = this.pending.iterator();

         while(iterator.hasNext()) {
            PendingUpdate nxt = (PendingUpdate)iterator.next();
            RowWriter row = (RowWriter)treeMap.get(nxt.rowNum);
            if(row == null) {
               row = new RowWriter();
               row.rowIndex = nxt.rowNum;
               this.linkNeighbors(row);
               treeMap.put(nxt.rowNum, row);
            }

            CellWriter cell = row.getOrCreateCell(nxt);
            this.applyRowSpan(cell);
         }

         return treeMap;
      }
   }

   /**
    * Returns false and writes nothing to outputStream when the queue is empty; otherwise the
    * modifier is bound to nav and the whole document is output once, after all edits.
    */
   public final boolean writeTo(OutputStream outputStream, VTDNav nav, AutoPilot pilot, ProgressListener progressListener) throws com.ximpleware.VTDException, IOException {
      boolean written = false;
      XMLModifier modifier = new XMLModifier();
      TreeMap rows = this.groupRows();
      if(rows != null && !rows.isEmpty()) {
         Iterator iterator = rows.entrySet().iterator();

         written = true;
         modifier.bind(nav);
         // With no registered row, every row is serialised in order and inserted right after the
         // sheetData start tag.
         if(this.styleKeys.size() == 0) {
            StringBuffer buffer = new StringBuffer();

            while(iterator.hasNext()) {
               buffer.append(((RowWriter)((Map.Entry)iterator.next()).getValue()).toXmlString());
            }

            pilot.selectXPath("/worksheet/sheetData");
            if(-1 != pilot.evalXPath()) {
               modifier.insertAfterHead(buffer.toString());
            }
         } else {
            TreeMap prevGroups = new TreeMap();
            TreeMap nextGroups = new TreeMap();

            while(iterator.hasNext()) {
               RowWriter row = (RowWriter)((Map.Entry)iterator.next()).getValue();
               if(this.styleKeys.indexOfKey(row.rowIndex) >= 0) {
                  // the row already exists in the sheet
                  row.writeRow(modifier, nav, pilot, progressListener);
               } else if(row.prevIndex != -1) {
                  if(prevGroups.containsKey(row.prevIndex)) {
                     ((ArrayList)prevGroups.get(row.prevIndex)).add(row);
                  } else {
                     ArrayList list = new ArrayList();
                     list.add(row);
                     prevGroups.put(row.prevIndex, list);
                  }
               } else if(row.nextIndex != -1) {
                  if(nextGroups.containsKey(row.nextIndex)) {
                     ((ArrayList)nextGroups.get(row.nextIndex)).add(row);
                  } else {
                     ArrayList list = new ArrayList();
                     list.add(row);
                     nextGroups.put(row.nextIndex, list);
                  }
               }
            }

            if(!prevGroups.isEmpty()) {
               insertRowGroups(modifier, pilot, prevGroups, WriteKind.KIND_ROW);
            }

            if(!nextGroups.isEmpty()) {
               insertRowGroups(modifier, pilot, nextGroups, WriteKind.KIND_COLUMN);
            }
         }
      }

      if(written) {
         modifier.output(outputStream);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Each group's rows are concatenated in ascending order and inserted in one edit after
    * (KIND_ROW) or before (KIND_COLUMN) the anchor row; a group whose anchor is not found is left
    * out.
    */
   private static boolean insertRowGroups(XMLModifier modifier, AutoPilot pilot, TreeMap groups, int kind) throws com.ximpleware.VTDException, UnsupportedEncodingException {
      Iterator iterator = groups.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         int rowIndex = ((Integer)entry.getKey()).intValue();
         ArrayList rowList = (ArrayList)entry.getValue();
         StringBuffer buffer = new StringBuffer();
         Iterator rowIterator = rowList.iterator();

         while(rowIterator.hasNext()) {
            RowWriter row = (RowWriter)rowIterator.next();
            buffer.append(row.toXmlString());
         }

         pilot.selectXPath(RowWriter.rowPath(rowIndex));
         if(-1 != pilot.evalXPath()) {
            if(WriteKind.KIND_ROW == kind) {
               modifier.insertAfterElement(buffer.toString());
            } else if(WriteKind.KIND_COLUMN == kind) {
               modifier.insertBeforeElement(buffer.toString());
            }
         }
      }

      return true;
   }

   /**
    * For a missing row, indexOfKey returns the complement of the insertion point. With keys 2, 5
    * and 9, row 7 gives ~2, so prevIndex is 5 and nextIndex is 9. Row 1 gets only nextIndex 2, and
    * row 12 only prevIndex 9. With no keys, both stay -1.
    */
   private void linkNeighbors(RowWriter rowWriter) {
      if(this.styleKeys.size() <= 0) {
         return;
      }

      int rowIdx;
      if((rowIdx = this.styleKeys.indexOfKey(rowWriter.rowIndex)) < 0) {
         // not present: neighbours surround the insertion point
         if((rowIdx = ~rowIdx) == 0) {
            rowWriter.nextIndex = this.styleKeys.keyAt(rowIdx);
         } else if(rowIdx == this.styleKeys.size()) {
            rowWriter.prevIndex = this.styleKeys.keyAt(rowIdx - 1);
         } else {
            rowWriter.prevIndex = this.styleKeys.keyAt(rowIdx - 1);
            rowWriter.nextIndex = this.styleKeys.keyAt(rowIdx);
         }
      } else if(this.styleKeys.size() != 1) {
         if(rowIdx == 0) {
            rowWriter.nextIndex = this.styleKeys.keyAt(rowIdx + 1);
         } else if(this.styleKeys.size() - 1 == rowIdx) {
            rowWriter.prevIndex = this.styleKeys.keyAt(rowIdx - 1);
         } else {
            rowWriter.prevIndex = this.styleKeys.keyAt(rowIdx - 1);
            rowWriter.nextIndex = this.styleKeys.keyAt(rowIdx + 1);
         }
      }

   }

   /**
    * A matching column enables in-place writing and takes the following list entry as
    * cachedFormatIndex. A larger column lowers cachedFormatIndex to it, and a smaller one raises
    * cachedStyleIndex. With columns 1, 4 and 8 and a cell at 5, cachedStyleIndex ends at least 4
    * and cachedFormatIndex at most 8. A row that is unregistered or has no columns leaves the cell
    * untouched.
    */
   private void applyRowSpan(CellWriter cellWriter) {
      LinkedList columns;
      if((columns = (LinkedList)this.styleKeys.get(cellWriter.getRowIndex())) != null && !columns.isEmpty()) {
         Iterator iterator = columns.iterator();

         while(iterator.hasNext()) {
            int column = ((Integer)iterator.next()).intValue();
            if(column == cellWriter.getColumnIndex()) {
               cellWriter.enabled = true;
               if(iterator.hasNext()) {
                  cellWriter.cachedFormatIndex = ((Integer)iterator.next()).intValue();
                  break;
               }
            } else if(column > cellWriter.getColumnIndex()) {
               cellWriter.cachedFormatIndex = Math.min(cellWriter.cachedFormatIndex, column);
            } else {
               cellWriter.cachedStyleIndex = Math.max(cellWriter.cachedStyleIndex, column);
            }
         }
      }

   }

   public final boolean hasPending() {
      return this.pending != null && !this.pending.isEmpty();
   }

   /**
    * Pops the newest update and asks its row data to replace the cell; only on success does the
    * callback get the request's row and column. On an empty queue, pop throws and the exception is
    * swallowed, so the call does nothing.
    */
   public final void processNext(CellCallback callback) {
      try {
         PendingUpdate update = (PendingUpdate)this.pending.pop();
         if(update.cell.replaceCell(update.colNum, update.style)) {
            callback.onCellReady(new CellReference(update.request.rowIndex, update.request.colIndex), update.request);
         }
      } catch (NoSuchElementException e) {
         // nothing pending
      }
   }
}
