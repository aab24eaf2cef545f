/*
 * A SheetView with no sheet content behind it. It keeps a load state, a visibility string, a name
 * and an index fixed at construction. Its content, style, layout, lookup and render calls return
 * null, false or zero, or do nothing. A caller that reads rows, cells, styles or the layout from
 * it therefore gets null rather than an empty object.
 */
package com.quaviza.spreadsheet.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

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
import com.quaviza.sheet.SheetViewState;
import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.style.ColumnFilters;

import java.util.ArrayList;
import java.util.TreeMap;

import com.quaviza.sheet.RowSectionVisitor;

public final class NullPage implements SheetView
{
	/**
	 * Starts as NOT_IMPLEMENT and changes only through setLoadState.
	 */
	private LoadState state = LoadState.NOT_IMPLEMENT;

	private SheetViewState view; 
	
	/**
	 * getTitle reports this string; it is "visible" until setVisibility replaces it.
	 */
	private String visibility = "visible";
	
	private int index;
	
	/**
	 * Public and never assigned here, so getName returns null until a caller sets it.
	 */
	public String mName;
	
	public NullPage(int i)
	{
		index = i;
		// The layout state is built over this page, but getLayout returns null, not this object.
		view = new SheetViewState(this);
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
		// Fixed, whatever the load state is.
		return LoadStrategy.NORMAL;
	}

	@Override
	public final String getName() {
		return mName;
	}

	@Override
	public final int getRowCount() {
		// Reports the constructor index, the same number that getSheetIndex returns.
		return index;
	}
	
	@Override
	public final int getSheetIndex() {
		return index;
	}

	@Override
	public final void setSheetIndex(int index) {}

	@Override
	public final String getTitle() {
		// Returns the visibility string, not the name.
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
		return null;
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
	public final void setCallback(SheetRenderer callback) {}

	@Override
	public final String getSheetName(int i) {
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
		// Always 0, like getScale.
		return 0;
	}
}
