/*
 * Keeps a sheet's rows in an ordered list of SheetRowBlock objects, built on demand from a queue
 * of pending start row ids. Lookups by pixel position or row id binary-search that list; a miss
 * submits a BLOCK render task to the host unless a search pass is parsing, and some callers fall
 * back to synthetic rows of the default height. Edits reach the owning row through process, and
 * writing emits each block's XML, then the stored bytes of rows not yet built.
 */
package com.quaviza.sheet;

import android.os.Bundle;

import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import com.quaviza.render2.RenderTask;
import com.quaviza.render2.RenderTaskType;
import com.quaviza.sheet.update.ModificationProcessor;
import com.quaviza.sheet.update.ProgressListener;
import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.spreadsheet.adapter.FormulaSerializer;

import org.apache.poi.ss.util.CellRangeAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SheetRowProvider implements ModificationProcessor {
	private final String TAG = "SheetRowPrvd";
	/**
	 * Opens a SpreadsheetML worksheet and its sheetData element; WORKSHEET_FOOTER closes both in
	 * reverse order.
	 */
	public static String WORKSHEET_HEADER = "<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\" xmlns:x14ac=\"http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac\" mc:Ignorable=\"x14ac\"><sheetData>";
	public static String WORKSHEET_FOOTER = "</sheetData></worksheet>";

	/**
	 * Kept in ascending row id and position order as genRowBlock appends blocks; both binary
	 * searches depend on that order.
	 */
	private Vector rowBlocks = new Vector();
	/**
	 * A row numbered above rowCount is estimated at knownRowsHeight plus whole default heights;
	 * any other missing row sits (row - 1) default heights down.
	 */
	public int rowCount = 0;
	public int lastRow = 0;   // the max changed row idx
	public float knownRowsHeight = 0;
	private float lastPos = 0;

	protected SheetViewController host = null;
	
	/**
	 * True only while searchBlocks parses a block, so lookups that miss during that parse queue no
	 * further BLOCK load tasks.
	 */
	private AtomicBoolean inRecalc = new AtomicBoolean(false);
	private SheetView sheet = null;
	public boolean dirty = false;
	/** The array formulas read so far, the first cell's formula of each by its range. */
	private ConcurrentHashMap arrayGroups = new ConcurrentHashMap();

	public SheetRowProvider(SheetViewController host, SheetView sheet) {
		this.host = host;
		this.sheet = sheet;
	}

	public final void addRowBlock(SheetRowBlock rowBlock) {
		new StringBuilder("addRowBlock ...id:").append(rowBlock.sheetIndex);
		rowBlocks.add(rowBlock);
        dirty = true;
	}
	/**
	 * Start row ids of blocks not yet built, in order; a block spans from the head id to one
	 * before the next id, and the last one up to pendingLimit.
	 */
	ConcurrentLinkedQueue pendingRowIds = new ConcurrentLinkedQueue();
	/**
	 * Last row id of the final pending block, -1 while unknown; with -1 a single remaining id
	 * cannot be turned into a block.
	 */
	private volatile int pendingLimit = -1;
	
	public final void setPendingLimit(int max) {
		pendingLimit = max;
	}

	public final void clearRowBlocks() {
		rowBlocks.clear();
	}

	public final int getRowBlockCount() {
		return rowBlocks.size();
	}
	
	public boolean applyToBlocks(MergeRegistry provider) {
		boolean ret = false;
		for(Object obj : rowBlocks) { // iterate all blocks
			SheetRowBlock block = (SheetRowBlock) obj;
			block.acceptVisitor(provider);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Returns null when genRowBlock has nothing buildable. dirty is set only when this was the
	 * last pending block, and the host is told the vertical span the new block covers.
	 */
	public final SheetRowBlock pollNextBlock() {
		// 1. Create
		SheetRowBlock block = genRowBlock();
		if (block == null) {
			return block;
		}
		rowBlocks.add(block);
		if(pendingRowIds.isEmpty()) {
			dirty = true;
		}

		// 2. Notify
		host.onModificationTouch(sheet, block.top, block.bottom);
		
		return block;
	}

	/**
	 * With top 100 and bottom 500, a block spanning 40 to 90 is recycled while one spanning 90 to
	 * 150 is kept.
	 */
	public final void recycleBlocksInRange(float top, float bottom) {
		for (Object obj : rowBlocks) { // iterate all blocks
			SheetRowBlock block = (SheetRowBlock) obj;
			// recycle blocks lying outside [top, bottom]
			if (block.bottom < top || block.top > bottom) {
				new StringBuilder("recycleBlocks, Block:").append(block.sheetIndex).append(" recycled.");
				block.recycle();
			}
		}
	}

	private SheetRowBlock searchBlockByPos(float top) {
		SheetRowBlock target = null;
		int left = 0;
		int right = rowBlocks.size() - 1;
		while(left <= right) {
			host.checkModifiable();
			int mid = (right - left) / 2 + left;
			target = (SheetRowBlock) rowBlocks.get(mid);
			if(target.containsY(top)) {
				break;
			} else {
				// Only a parsed block's top steers the search: a parsed block at or above top
				// sends it to later blocks, while an unparsed block narrows it to earlier ones.
				boolean overflow = target.state == BlockState.STATE_PARSED && Float.compare(top, target.top) >= 0;
				if(!overflow) {
					right = mid - 1;
				} else {
					left = mid + 1;
				}
				target = null;
			}
		}

		// 2. for missed, trigger load
		if (target == null && !inRecalc.get()) {
			RenderTask task = new RenderTask(sheet, RenderTaskType.BLOCK);
			host.submitTask(task);
		}
		return target;
	}

	/**
	 * Same search as searchBlockByPos keyed on row id: only a parsed block's firstRowId moves the
	 * search right, and a miss submits a BLOCK task unless inRecalc is set.
	 */
	private SheetRowBlock searchBlockByRowId(int rowId) {
		int left = 0;
		int right = rowBlocks.size() - 1;
		while(left <= right) {
			host.checkModifiable();
			int mid = (right - left) / 2 + left;
			SheetRowBlock target = (SheetRowBlock) rowBlocks.get(mid);
			if(target.containsRowId(rowId)) {
				return target;
			}
			boolean greater = target.state == BlockState.STATE_PARSED && rowId >= target.firstRowId;
			if(!greater) {
				right = mid - 1;
			} else {
				left = mid + 1;
			}
		}

		// for missed, trigger load
		if (!inRecalc.get()) {
			RenderTask task = new RenderTask(sheet, RenderTaskType.BLOCK);
			host.submitTask(task);
		}

		return null;
	}

	/**
	 * Example: ids 1, 201, 401 with pendingLimit 600 give blocks 1 to 200, 201 to 400 and 401 to
	 * 600, the last marked isBottomBlock. Returns null when the queue is empty, or holds one id
	 * while pendingLimit is -1.
	 */
	private SheetRowBlock genRowBlock() {
		// 0. Pick Row
		if(pendingRowIds.isEmpty()) {
			return null;
		}
		if(pendingRowIds.size() == 1 && pendingLimit == -1) {
			return null;
		} 
		int from = (Integer) pendingRowIds.poll();
		int to;
		if(pendingRowIds.isEmpty()) {
			to = pendingLimit;
		} else {
			to = (Integer) pendingRowIds.peek() - 1;
		}
		
		// 1. Create
		SheetRowBlock newBlock = null;		
		try {
			SheetRowBlock last = null;
			if (!rowBlocks.isEmpty()) {
				last = (SheetRowBlock) rowBlocks.get(rowBlocks.size() - 1);
			}
			if (last == null) {		
				newBlock = new SheetRowBlock(host, 0, this, null);
				newBlock.setOffsets(from, to);
			} else {
				newBlock = new SheetRowBlock(host, last.sheetIndex + 1, this, last);
				newBlock.setOffsets(from, to);
				last.linkNext(newBlock);
			}
			if(pendingRowIds.isEmpty()) {
				newBlock.isBottomBlock = true;
			}
			newBlock.parse();
			newBlock.acceptVisitor(((SheetProvider) sheet).mergeModel);

			new StringBuilder("genRowBlock, rowBlock:").append(newBlock.sheetIndex).append(" rowId:")
					.append(newBlock.firstRowId).append(", ").append(newBlock.lastRowId);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return newBlock;
	}

	/**
	 * Example: rowCount 100, knownRowsHeight 2500, default height 20 and row 103 give top 2500 + 2
	 * * 20 = 2540, bottom 2560; row 3 gives top 40. Row 0 or below gets zero height at 0.
	 */
	private RowData createEmptyRow(int rowIdx) {
		float defaultHeight = host.getDefaultRowHeight();
		float top;
		if(rowIdx <= 0) {
			RowData emptyRow = new RowData(host, rowIdx, 0, 0, 0, null, false, null, -1);
			emptyRow.synthetic = true;
			return emptyRow;
		} else if(rowIdx > rowCount) {
			top = knownRowsHeight + ((rowIdx - rowCount - 1) * defaultHeight);
		} else {
			top = ((rowIdx - 1) * defaultHeight);
		}
		RowData emptyRow =  new RowData(host, rowIdx, top, top + defaultHeight, defaultHeight, null, false, null, -1);
		emptyRow.synthetic = true;
		return emptyRow;
	}

	/**
	 * Walks row ids from the row at top up to lastRow, all through the first block, skipping
	 * hidden rows; stops at the first id with no row or once a row's bottom reaches bottom.
	 */
	public ArrayList getRowsInRange(float top, float bottom) {
		if (rowBlocks == null || rowBlocks.isEmpty()) {
			return null;
		}
		SheetRowBlock firstBlock = (SheetRowBlock) rowBlocks.get(0);
		int startIdx = firstBlock.getRowByYAxis(top);
		ArrayList rows = new ArrayList();
		while(startIdx <= lastRow) {
			RowData row = firstBlock.getRowByRowId(startIdx);
			if(row == null) {
				break;
			}
			startIdx++;
			if(row.hidden) {
				continue;
			}
			rows.add(row);
			if(Float.compare(row.bottom, bottom) >= 0) {
				break;
			}
		}
		return rows;
	}
	
	/**
	 * Returns null when no block contains top. Under the HUGE strategy the block is looked up
	 * again whenever the next row id leaves it, and a missing block yields synthetic rows.
	 */
	public ArrayList getRowsByPos(float top, float bottom, boolean includeHiddenRows) {
		new StringBuilder("getRowsByPos top:").append(top).append(" bottom:").append(bottom);
		SheetRowBlock block = getBlockByPos(top);
		if (block == null) {
			new StringBuilder("getRowBlockByPos failed, pos, top:").append(top);
			return null;
		}
		int startIdx = block.getRowByYAxis(top);
		ArrayList rows = new ArrayList();
		while (true) {
			if(sheet.getLoadStrategy() == LoadStrategy.HUGE && block != null && !block.containsRowId(startIdx)) {
				block = getBlockByRowId(startIdx);
			}
			if (block == null) {
				new StringBuilder("getRowBlockByRowId not ready, rowIdx:").append(startIdx);
				RowData row = createEmptyRow(startIdx);
				rows.add(row);
				startIdx++;

				if (Float.compare(row.bottom, bottom) >= 0) {
					break;
				}
				continue;
			}
			RowData row = block.getRowExtending(startIdx);
			if (row == null) {
				new StringBuilder("Error getRowBlockByRowId not found, rowIdx:").append(startIdx).append(" rowBlock:").append(block.sheetIndex).append(" bottom:").append(block.isBottomBlock).append(" max:").append(block.lastVisibleRowId);
				break;
			}
			startIdx++;
			if(row.hidden) {
				// A hidden row is kept only when it is frozen and includeHiddenRows is false;
				// every other hidden row is skipped.
				if(includeHiddenRows || !row.isFrozen()) {
					continue;
				}				
			}
			rows.add(row);
			if(Float.compare(row.bottom, bottom) >= 0) {
				break;
			}
		}
		return rows;
	}
	
	/**
	 * Visits the rows from top to bottom, using the default row height for rows that are not available.
	 */
	public boolean visitRowsByPos(float top, float bottom, boolean includeHiddenRows, RowSectionVisitor visitor) {
		new StringBuilder("visitRowsByPos top:").append(top).append(" bottom:").append(bottom);
		SheetRowBlock block = getBlockByPos(top);
		if (block == null) {
			new StringBuilder("visitRowsByPos failed, pos, top:").append(top);
			return false;
		}
		int startIdx = block.getRowByYAxis(top);
		// Stepped back one so the increment at the top of each pass lands on the first row.
		startIdx--;
		float expectedTop = 0;
		float defaultHeight = host.getDefaultRowHeight();
		for(;;) {
			startIdx++;
			if(sheet.getLoadStrategy() == LoadStrategy.HUGE && block != null && !block.containsRowId(startIdx)) {
				block = getBlockByRowId(startIdx);
			}
			// A missing block or row is visited at its estimated place and default height,
			// computed as in createEmptyRow.
			if (block == null) {
				if(startIdx > rowCount) {
					expectedTop = knownRowsHeight + ((startIdx - rowCount - 1) * defaultHeight);
				} else {
					expectedTop = ((startIdx - 1) * defaultHeight);
				}
				visitor.visitRow(startIdx, expectedTop, defaultHeight);
				expectedTop += defaultHeight;
				if(Float.compare(expectedTop, bottom) >= 0) {
					break;
				}
				continue;
			}
			RowData row = block.getRowByRowId(startIdx);
			if (row == null) {
				if(startIdx > rowCount) {
					expectedTop = knownRowsHeight + ((startIdx - rowCount - 1) * defaultHeight);
				} else {
					expectedTop = ((startIdx - 1) * defaultHeight);
				}
				visitor.visitRow(startIdx, expectedTop, defaultHeight);
				expectedTop += defaultHeight;
				if(Float.compare(expectedTop, bottom) >= 0) {
					break;
				}
				continue;
			}
			// Skipped hidden rows leave expectedTop unchanged, so the stop test reuses the bottom
			// of the last row visited.
			if(row.hidden) {
				if(includeHiddenRows || !row.isFrozen()) {
					if(Float.compare(expectedTop, bottom) >= 0) {
						break;
					}
					continue;
				}				
			}
			visitor.visitRow(row.rowNum, row.getTop(), row.height);
			expectedTop = row.getBottom();
			if(Float.compare(expectedTop, bottom) >= 0) {
				break;
			}
		}	
		
		return true;
	}

	private SheetRowBlock getBlockByPos(float pos) {
		return searchBlockByPos(pos);
	}
	
	private SheetRowBlock getBlockByRowId(int rowId) {
		return searchBlockByRowId(rowId);
	}

	/**
	 * Uses the block's row when one is found, otherwise estimates from the default height.
	 * Example: rowCount 100, knownRowsHeight 2500, height 20: pos 2545 gives 100 + ceil(45 / 20) =
	 * 103, and pos 50 gives 3.
	 */
	public int getRowIndexByPos(float pos) {
		SheetRowBlock block = searchBlockByPos(pos);
		if(block != null) {
			int ret = block.getRowByYAxis(pos);
			if(-1 != ret) {
				return ret;
			}
		}
		if(pos > knownRowsHeight) {
			return (int) (rowCount + Math.ceil((pos - knownRowsHeight) / host.getDefaultRowHeight()));
		} else {
			return (int) Math.ceil(pos / host.getDefaultRowHeight());
		}
	}

	/**
	 * Falls back to a synthetic default-height row when no block holds the row; the missed lookup
	 * also queues a block load.
	 */
	public RowData getRow(int row) {
		new StringBuilder("get:").append(row);
		SheetRowBlock target = getBlockByRowId(row);
		if (target != null) {
			return target.getRowExtending(row);
		} else {
			return createEmptyRow(row);
		}
	}
	
	final public Bundle getRowBundle(int row) {
		SheetRowBlock block = searchBlockByRowId(row);
		if (block != null) {
			return block.getRowBounds(row);
		} else {
			return null;
		}
	}
	
	/**
	 * Resumes at block index sms.keyword, -1 meaning the first. Unparsed blocks are parsed with
	 * inRecalc set. The last block marks the search complete once isAtEnd says so; an earlier
	 * block ends the pass unless isAtEnd lets it move on.
	 */
	@SuppressWarnings("unchecked")
	public void searchBlocks(SearchState sms, SheetRenderer smr) {
		int idx = sms.keyword;
		if (rowBlocks.isEmpty()) {
			sms.complete = true;
			return;
		}
		if (-1 == idx) {
			idx = 0;
		}
		for (int i = idx; i < rowBlocks.size(); i++) {
			// 1. Parse
			SheetRowBlock block = (SheetRowBlock) rowBlocks.get(i);
			if (block.state == BlockState.STATE_INIT) {
				try {
					inRecalc.set(true);
					block.parse();
				} catch (DocumentException e) {
					e.printStackTrace();
				} finally {
					inRecalc.set(false);
				}
			}
			// 2. Fill rows
			long start = System.currentTimeMillis();
			block.fillRows(sms, smr);
			
			new StringBuilder("Search block:").append(i).append(" cost:").append(System.currentTimeMillis() - start);
			// 3. Check Boundary
			if (i == rowBlocks.size() - 1) { // last
				boolean complete = block.isAtEnd(sms);
				if (complete) {
					sms.complete = true;
					new StringBuilder("Search block:").append(i).append(" completed!");
					break;
				}
			} else {
				boolean complete = block.isAtEnd(sms);
				if (!complete) {
					// false:rows is enough, true:enter next block;
					break;
				}
			}
		}
	}

	/**
	 * Routes an edit to the row holding dm.rowIndex, raising lastRow when the row is past it.
	 * Returns false when no block holds the row or a DocumentException is thrown.
	 */
	@Override
	public boolean process(StyleEditRequest dm) {
		try {
			SheetRowBlock block = searchBlockByRowId(dm.rowIndex);
			if (block == null) {
				host.logInfo(ErrorCode.INVALID_STATE, "handleModification search row block failed. total blocks:" + rowBlocks.size() + " search row:" + dm.rowIndex + " max row:" + rowCount);
				// not found
				return false;
			}
			if (dm.rowIndex > lastRow) {
				lastRow = dm.rowIndex;
			}
			dm.processor = block.getRowExtending(dm.rowIndex);
			return dm.processModification();
		} catch (DocumentException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private ArrayDeque modStack = new ArrayDeque();
	
	public final void pushModification(SheetRowBlock block) {
		modStack.push(block);
	}
	
	/**
	 * True while a block holds edits for the file, which clearRevert keeps: they can no longer be
	 * reverted but are still to be written.
	 */
	public final boolean hasPendingWrites() {
		for (Object obj : rowBlocks) {
			if (((SheetRowBlock) obj).getRowWriter().hasPending()) {
				return true;
			}
		}
		return false;
	}

	public final void clearModifications() {
		modStack.clear();	
	}
	
	public final boolean hasModifications() {
		return !modStack.isEmpty();
	}
	
	/**
	 * Pops the most recent block and gives it the callback; with multiple true it keeps popping
	 * until the stack is empty, which ArrayDeque.pop signals with NoSuchElementException.
	 */
	public final void applyModifications(boolean multiple, CellCallback callback) {
		while(true) {
			try {
				((SheetRowBlock) modStack.pop()).setCellCallback(callback);			
				if(!multiple) {
					break;
				}
			} catch (NoSuchElementException nse) {
				// nomore element
				break;
			}			
		}
	}
	
	public final boolean writeModifiedBlocks(OutputStream os, ProgressListener progress) throws com.ximpleware.VTDException, IOException {
		new StringBuilder("SheetRowBlock flushModification ... mRowBlockList:").append(rowBlocks.size());
		for (Object obj : rowBlocks) {
			String xml = ((SheetRowBlock) obj).toXmlString(progress);
			if (xml == null) {
				continue;
			}
			new StringBuilder("SheetRowBlock flushModification ... modifiedXML:").append(xml);
			
			os.write(xml.getBytes());
		}
		// blocks not built yet go out as the file holds them
		if (!pendingRowIds.isEmpty() && pendingLimit >= 0) {
			// Opened per call and closed in finally even when readRange throws; a null result adds
			// nothing.
			InputStream in = getInputStream();
			byte[] rest;
			try {
				rest = StreamUtils.readRange(in, (Integer) pendingRowIds.peek(), pendingLimit);
			} finally {
				in.close();
			}
			if (rest != null) {
				os.write(rest);
			}
		}
		 
		return true;
	}
	
	/**
	 * Writes the whole sheet from one block, allowed only under the NORMAL strategy with exactly
	 * one block; otherwise it logs NO_PERMISSION and returns false.
	 */
	public final boolean writeSingleBlock(OutputStream os, ProgressListener progress) throws com.ximpleware.VTDException, IOException {
		new StringBuilder("SheetRowBlock flushModification ... mRowBlockList:").append(rowBlocks.size());
		
		if(sheet.getLoadStrategy() != LoadStrategy.NORMAL) {
			host.logInfo(ErrorCode.NO_PERMISSION, "Unexpected mode:" + sheet.getLoadStrategy());
			return false;
		}
		if(rowBlocks.size() != 1) {
			host.logInfo(ErrorCode.NO_PERMISSION, "Unexpected block size:" + rowBlocks.size());
			return false;			
		}
		
		((SheetRowBlock) rowBlocks.get(0)).writeTo(os, progress);
		
		return true;
	}

	final public InputStream getInputStream() {
		if(sheet instanceof SheetProvider) {
			return ((SheetProvider)sheet).openSheetStream();
		}
		return null;
	}
	
	/**
	 * Registers the shared formula only when the sheet is a SheetProvider; for other sheets the
	 * call does nothing.
	 */
	final public void bindRowStream(int index, FormulaSerializer ser) {
		if(sheet instanceof SheetProvider) {
			((SheetProvider)sheet).putSharedFormula(index, ser);
		}
	}
	
	/**
	 * Keeps an array formula read at its first cell; the rows of its range read before it join
	 * the group now, the others as they are read.
	 */
	final public void addArrayGroup(FormulaSerializer group) {
		arrayGroups.put(group.getRef(), group);
		CellRangeAddress range = CellRangeAddress.valueOf(group.getRef());
		for (Object obj : rowBlocks) {
			SheetRowBlock block = (SheetRowBlock) obj;
			// Range rows are 0-based and row ids 1-based, hence the + 1, and the loop is clipped
			// to the block. Example: B3:C5 covers rows 2 to 4, ids 3 to 5, so a block of ids 1 to
			// 4 visits 3 and 4.
			for (int r = Math.max(range.getFirstRow() + 1, block.firstRowId); r <= Math.min(range.getLastRow() + 1, block.lastRowId); r++) {
				RowData row = block.getRowExtending(r);
				if (row != null && row.loaded) {
					row.joinArrayGroups();
				}
			}
		}
	}

	final public Collection getArrayGroups() {
		return arrayGroups.values();
	}

	/**
	 * Hands the visitor to every block in list order, each through iterateRows from 0.
	 */
	public void visitRows(RowSectionVisitor vis) {
		for (Object obj : rowBlocks) {
			SheetRowBlock block = (SheetRowBlock) obj;
			block.iterateRows(0, vis);
        }
    }
}
