package com.quaviza.style;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import com.quaviza.render2.RenderTaskType;
import com.quaviza.sheet.AnchorRect;
import com.quaviza.sheet.CellCallback;
import com.quaviza.sheet.CellFilter;
import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.CellStyle;
import com.quaviza.sheet.ColumnSpan;
import com.quaviza.sheet.LoadState;
import com.quaviza.sheet.LoadStrategy;
import com.quaviza.sheet.RowData;
import com.quaviza.sheet.RowRangeList;
import com.quaviza.sheet.RowSection;
import com.quaviza.sheet.SearchState;
import com.quaviza.sheet.SheetRenderer;
import com.quaviza.sheet.SheetSettings;
import com.quaviza.sheet.SheetView;
import com.quaviza.sheet.SheetViewController;
import com.quaviza.sheet.SheetViewState;
import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.spreadsheet.adapter.FormulaSerializer;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.Vector;

import com.quaviza.sheet.RowSectionVisitor;

/**
 * Sheet view over a delegate that keeps its own list of filtered rows with recomputed positions.
 * Most other queries go straight to the delegate.
 */
public final class FilteredSheet implements SheetView{
	
	SheetView delegate;
	private SheetViewController view;
	private ColumnFilters filters;
	private ColumnFilter filter;
	int lastRow;
	private int firstRow;
	RowRangeList rows;
	private SheetViewState layout;
	float contentBottom;
	int lastSourceRow;
	
	protected SheetRenderer formatter;
	private volatile LoadState state;
	
	/**
	 * A view over delegate that shows the rows the filters of delegate's sheet keep, sharing its
	 * layout (scroll, zoom, pages). It is empty until onParse(APPLY_FILTER) lays the rows out.
	 */
	public FilteredSheet(SheetViewController view, SheetView delegate, ColumnFilters filters) {
		this.view = view;
		this.delegate = delegate;
		this.filters = filters;
		this.rows = new RowRangeList();
		this.layout = delegate.getLayout();
		this.formatter = view.getViewController();
		this.state = LoadState.INIT;
	}
	
	@Override
	public final LoadState getLoadState(){return state;}
	@Override
	public final void setLoadState(LoadState state){this.state = state;}

	@Override
	public void close() {
	}

	@Override
	public final LoadStrategy getLoadStrategy() {
		return delegate.getLoadStrategy();
	}

	@Override
	public final void setCallback(SheetRenderer callback) {
		this.formatter = callback;
	}
	
	@Override
	public final void onParse(RenderTaskType type, Bundle extras) {
		if(type == RenderTaskType.INIT_FILTER_COLUMN){
			// A filter is built on the unfiltered sheet, whose rows offer every value; it takes the
			// place of this view's filter in the filters both share.
			delegate.onParse(type, extras);
		}else if(type == RenderTaskType.APPLY_FILTER){
			// The filter must already exist for this column, and restore must succeed; otherwise
			// the modification is reported as failed.
			int col = extras.getInt("col", -1);
			ColumnFilter filter = filters == null ? null : (ColumnFilter) filters.filtersByColumn.get(col);
			boolean ready = filter != null && filter.restore(extras);
			if(!ready){
				filter = null;
			}
			if(filter == null){
				view.onModificationFailed(this, null);
				return;
			}
			this.filter = filter;
			layoutRows();
			// State is set to READY before listeners are told of the change.
			state = LoadState.READY;
			view.onModificationPushed(this);
		}else if(type == RenderTaskType.CLEANUP_SHEET){
			
		}
	}
	
	/**
	 * Rows are rebuilt from scratch by laying out every delegate row through the filter. The
	 * layout shared with the delegate keeps the searches of the rows shown before, so its finished
	 * searches are dropped.
	 */
	private void layoutRows() {
		rows.clear();
		delegate.setReader(new FilteredRowLayout(this, this.filter));
		this.layout.getAuxData().clear();
	}
	
	@Override
	public final boolean findCell(float x, float y, CellFilter acceptor) {
		return delegate.findCell(x, y, acceptor);
	}

	@Override
	public final ColumnSpan getColumnAt(float x) {
		return delegate.getColumnAt(x);
	}

	@Override
	public final void reset() {
		delegate.reset();
	}

	@Override
	public final void setRenderOptions(SearchState options) {
		delegate.setRenderOptions(options);
	}

	@Override
	public final void invalidate() {
		
	}

	/**
	 * Negative rows give null. Rows past the filtered ones are created on demand at default
	 * height.
	 */
	@Override
	public final RowSection getRowSection(int row) {
		if(row < 0){
			return null;
		}
		if(row > lastRow){
			loadRows(lastRow + 1, row);
		}
		return rows.getById(row);
	}

	// Appends rows of default height after the filtered ones.
	private void loadRows(int from, int to){
		// firstRow records the first row made here, not a filtered one.
		if(firstRow <= 0){
			firstRow = from;
		}
		// With contentBottom 400 and default height 20, loadRows(21, 22) gives row 21 at 400-420
		// and row 22 at 420-440.
		for(int row = from; row <= to; row++){
			float top = contentBottom;
			contentBottom += view.getDefaultRowHeight();
			RowData origin = new RowData(view, row, top, contentBottom, view.getDefaultRowHeight(), null, false, null, -1);
			FilteredRow filtered = new FilteredRow(origin);
			origin.finish();
			rows.add(filtered);
			lastRow = row;
		}
	}
	
	@Override
	public final void setSheetIndex(int index) {
		
	}

	/**
	 * The shown rows from start down to the first one reaching end, as getCellsInRangeFiltered
	 * gives them, but none past the delegate's last row of data, so page measuring ends below the
	 * last shown row that holds data.
	 */
	@Override
	public final ArrayList getCellsInRange(float start, float end) {
		int first = columnAt(start);
		int last = delegate.getMaxRow();
		ArrayList list = new ArrayList();
		while(first <= last){
			RowSection row = getRowSection(first);
			if(row == null){
				break;
			}
			++first;
			if(!row.isHidden()){
				list.add(row);
				if(Float.compare(row.getRight(), end) >= 0){
					break;
				}
			}
		}
		return list;
	}

	@Override
	public final ArrayList getCellsInRangeFiltered(float start, float end, boolean includeEmpty) {
		// A negative start maps to -1, so getRowSection returns null and the list is empty.
		int first = columnAt(start);
		ArrayList list = new ArrayList();
		while(true){
			RowSection row = getRowSection(first);
			if(row == null){
				break;
			}
			++first;
			// Hidden rows are skipped and never end the loop. Frozen rows are kept even when
			// hidden.
			if(!row.isHidden() || row.isFrozen()){
				list.add(row);
				if(Float.compare(row.getRight(), end) >= 0){
					break;
				}
			}
		}
		return list;
	}
	
	/**
	 * The edit goes to the delegate, which holds the cells; the rows are then laid out again, as
	 * the edited cell may now pass or fail the filter.
	 */
	@Override
	public final boolean hasCell(StyleEditRequest request) {
		boolean done = delegate.hasCell(request);
		if(done){
			layoutRows();
		}
		return done;
	}

	/**
	 * Undo goes to the delegate, which keeps the edits, and the rows are laid out again.
	 */
	@Override
	public final void loadCells(boolean all, CellCallback callback) {
		delegate.loadCells(all, callback);
		layoutRows();
	}

	@Override
	public final boolean isReadOnly() {
		return delegate.isReadOnly();
	}

	@Override
	public final ColumnSpan getColumn(int index) {
		return delegate.getColumn(index);
	}

	@Override
	public final String getName() {
		return delegate.getName();
	}

	@Override
	public final int getRowCount() {
		return delegate.getRowCount();
	}

	@Override
	public final int getSheetIndex() {
		return delegate.getSheetIndex();
	}

	@Override
	public final Bitmap getPreview() {
		return delegate.getPreview();
	}

	@Override
	public final int columnAt(float yPos) {
		if(Float.compare(yPos, 0) < 0){
			return -1;
		}
		// Past the laid-out rows the default height is assumed. With lastRow 20, contentBottom
		// 400, height 20 and yPos 430: 20 + (30 / 20 + 1) = 22.5, truncated to 22.
		if(yPos >= contentBottom){
			float defHeight = view.getDefaultRowHeight();
			return (int) (lastRow + ((yPos - contentBottom) / defHeight + 1.0F));
		}
		return rows.indexOfPosition(yPos);
	}

	@Override
	public final String getTitle() {
		return delegate.getTitle();
	}

	@Override
	public final int getMaxRow() {
		// Includes rows created on demand, not only filtered ones.
		return lastRow;
	}

	@Override
	public final float getScale() {
		return delegate.getScale();
	}

	@Override
	public final TreeMap getRowMap(float start, float end) {
		return delegate.getRowMap(start, end);
	}

	@Override
	public final void setReader(RowSectionVisitor reader) {
		Iterable<RowSection> iter = (Iterable<RowSection>) rows;
		for(RowSection row : iter){
			// Stops at the first virtual row or when the reader returns false.
			if(row.isVirtual() || !reader.visitRow(row)){
				break;
			}
		}
	}
	@Override
	public final SheetViewState getLayout() {
		return layout;
	}
	@Override
	public final FormulaSerializer getSharedFormula(int sharedIndex) {
		return delegate.getSharedFormula(sharedIndex);
	}
	@Override
	public final CellStyle getCellStyle(int styleIndex) {
		return delegate.getCellStyle(styleIndex);
	}
	@Override
	public final String getCellRef(int row, int cellIndex) {
		return delegate.getCellRef(row, cellIndex);
	}
	@Override
	public final boolean tryRead(float top, float bottom, boolean merged, RowSectionVisitor reader) {
		int from = columnAt(top);
		while(true){
			RowSection row = getRowSection(from);
			if(row == null){
				break;
			}
			++from;
			// Only visible rows reach the reader, each under its own number. The loop ends at the
			// first visible row reaching bottom.
			if(!row.isHidden()){
				reader.visitRow(row.getId(), row.getLeft(), row.getHeight());
				if(Float.compare(row.getRight(), bottom) >= 0){
					break;
				}
			}
		}
		return true;
	}
	@Override
	public final AnchorRect findRange(int mergedCellIndex, int row) {
		return delegate.findRange(mergedCellIndex, row);
	}
	@Override
	public final boolean isProcessed(int row) {
		return delegate.isProcessed(row);
	}
	@Override
	public final Bundle getExtras(int type, int row) {
		return delegate.getExtras(type, row);
	}
	@Override
	public final Vector getPendingRows() {
		return delegate.getPendingRows();
	}
	@Override
	public final SheetSettings getDocument() {
		return delegate.getDocument();
	}
	@Override
	public final SpannableStringBuilder buildText(CellNode cell, CellStyle dest) {
		return delegate.buildText(cell, dest);
	}
	@Override
	public final ColumnFilters getColumnFilters() {
		return filters;
	}
	@Override
	public final String getSheetName(int index) {
		return delegate.getSheetName(index);
	}
	@Override
	public final void onBeforeDraw() {
		delegate.onBeforeDraw();
	}
	@Override
	public final void onAfterDraw() {
		delegate.onAfterDraw();
	}
	
}
