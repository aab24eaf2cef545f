/*
 * A SheetView built on the ChartSheetStream base, from which it takes its row count. It keeps a
 * load state, visibility, name, sheet index and layout state, and answers cell, style and lookup
 * queries with null, false or zero. Parsing drives its load state: when onParse gets a SHEET_DATA
 * task, the page marks itself READY and then reports itself to the controller it was given at
 * construction.
 */
package com.quaviza.spreadsheet.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import com.quaviza.fill.ChartSheetStream;
import com.quaviza.render2.RenderTaskType;
import com.quaviza.sheet.AnchorRect;
import com.quaviza.sheet.CellFilter;
import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.CellStyle;
import com.quaviza.sheet.ColumnSpan;
import com.quaviza.sheet.LoadState;
import com.quaviza.sheet.LoadStrategy;
import com.quaviza.sheet.RowSection;
import com.quaviza.sheet.SearchState;
import com.quaviza.sheet.SheetRenderer;
import com.quaviza.sheet.SheetSettings;
import com.quaviza.sheet.SheetView;
import com.quaviza.sheet.SheetViewController;
import com.quaviza.sheet.SheetViewState;
import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.style.ColumnFilters;

import java.util.ArrayList;
import java.util.TreeMap;

import com.quaviza.sheet.RowSectionVisitor;

public final class SheetPage extends ChartSheetStream implements SheetView
{
	/**
	 * Volatile, so a READY written by onParse is seen by any thread that reads getLoadState.
	 */
	private volatile LoadState state = LoadState.NOT_IMPLEMENT;

	/**
	 * Built over this page at construction and returned by getLayout.
	 */
	private SheetViewState sheetView; 
	
	public String mName;
	
	/**
	 * Starts as "visible"; setVisibility replaces it and getTitle returns it.
	 */
	private String visibility = "visible";
	
	/**
	 * Gets onModificationPushed once this page's sheet data is parsed. If it is null, that call
	 * throws; onParse catches and prints the error, and the page stays READY.
	 */
	private SheetViewController sheet = null;
	
	private int index;
	
	private SheetRenderer listener = null;
	
	public SheetPage(SheetViewController sheet,int l,int b)
	{
		// l and b go to the stream base unchanged.
		super(l,b);
		this.sheet = sheet;
		sheetView = new SheetViewState(this);
	}
	
	public final void setVisibility(String p)
	{
		visibility = p;
	}

	@Override
	public final LoadState getLoadState()
	{
		return state;
	}

	@Override
	public final void setLoadState(LoadState state)
	{
		this.state = state;
	}

	@Override
	public final LoadStrategy getLoadStrategy()
	{
		return LoadStrategy.NORMAL;
	}

	@Override
	public final String getName()
	{
		return mName;
	}

	@Override
	public final int getRowCount()
	{
		// rowCount comes from the stream base.
		return rowCount;
	}
	
	@Override
	public final int getSheetIndex()
	{
		// Reports the last index passed to setSheetIndex, and 0 until that is called.
		return index;
	}
	
	@Override
	public final void setSheetIndex(int i)
	{
		index = i;
	}
	
	@Override
	public final String getTitle()
	{
		return visibility;
	}
	
	@Override
	public final RowSection getRowSection(int row) {
		return null;
	}
	
	@Override
	public final CellStyle getCellStyle(int value) {
		return null;
	}

	@Override
	public final ColumnSpan getColumn(int index) {
		return null;
	}
	
	@Override
	public final FormulaSerializer getSharedFormula(int sharedIndex) {
		return null;
	}

	@Override
	public final SheetSettings getDocument() {
		return null;
	}
	
	@Override
	public final Bundle getExtras(int row, int col) {
		return null;
	}

	@Override
	public final ColumnFilters getColumnFilters() {
		return null;
	}
	
	@Override
	public final ArrayList getCellsInRange(float top, float bottom) {
		return null;
	}
	
	@Override
	public final TreeMap getRowMap(float arg0, float arg1) {
		return null;
	}

	@Override
	public final SheetViewState getLayout() {
		return sheetView;
	}

	@Override
	public final ArrayList getCellsInRangeFiltered(float arg0, float arg1,
			boolean arg2) {
		return null;
	}

	@Override
	public final AnchorRect findRange(int cursorTop, int cursorBottom) {
		return null;
	}

	@Override
	public final boolean tryRead(float arg0, float arg1, boolean arg2,
			RowSectionVisitor arg3) {
		return false;
	}

	@Override
	public final Bitmap getPreview() {
		return null;
	}

	@Override
	public final boolean hasCell(StyleEditRequest cursor) {
		return false;
	}

	@Override
	public final void setCallback(SheetRenderer callback) {
		// Replaces any earlier callback; null is stored as given.
		this.listener = callback;
	}

	@Override
	public final String getSheetName(int index) {
		return null;
	}

	@Override
	public final boolean isProcessed(int i) {
		return false;
	}

	@Override
	public final void setRenderOptions(SearchState options) {
	}

	@Override
	public final int columnAt(float x) {
		// Every x position maps to column 0.
		return 0;
	}


	@Override
	public final SpannableStringBuilder buildText(CellNode cell,
			CellStyle style) {
		return null;
	}

	@Override
	public final float getScale() {
		return 0;
	}

	@Override
	public final boolean findCell(float arg0, float arg1, CellFilter arg2) {
		return false;
	}

	@Override
	public final ColumnSpan getColumnAt(float arg0) {
		return null;
	}

	@Override
	public final String getCellRef(int arg0, int arg1) {
		return null;
	}

	@Override
	public final void setReader(RowSectionVisitor reader) {
	}

	@Override
	public final void onParse(RenderTaskType arg0, Bundle arg1) {
		try {
			
			// Only SHEET_DATA tasks change anything; other task types and the Bundle are ignored.
			if (arg0== RenderTaskType.SHEET_DATA)
			{
				// READY is set before the controller is told, so the page already reports READY
				// while onModificationPushed runs.
				state = LoadState.READY;
				
				
				sheet.onModificationPushed(this);
			}
			
		} catch (Exception e) {
			// A failure while notifying is printed and not rethrown.
			e.printStackTrace();
		}
	}

	@Override
	public final void close() {
	
	}

	@Override
	public final void invalidate() {
	}

	@Override
	public final void reset() {
	}
	
	@Override
	public final int getMaxRow() {
		// Reports 0 whatever rowCount holds.
		return 0;
	}

	
}
