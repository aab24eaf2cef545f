/*
 * Declares what renderers, readers and loaders need from one sheet. This covers load strategy and
 * state, row sections and columns, styles and merged ranges, cell text and lookups by position,
 * parse tasks, and drawing hooks. By default listener and load calls do nothing and visitCells
 * reports false. The flags allow editing, zooming and selecting, and the sheet is not read-only.
 */
package com.quaviza.sheet;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import com.quaviza.spreadsheet.adapter.FormulaSerializer;
import com.quaviza.render2.RenderTaskType;
import com.quaviza.style.ColumnFilters;
import com.quaviza.sheet.update.StyleEditRequest;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.Vector;

public interface SheetView {
    Bundle getExtras( int rowIndex, int columnIndex);

    SpannableStringBuilder buildText(CellNode cell,  CellStyle decorator);

    String getCellRef(int rowIndex, int columnIndex);

    float getScale();

    ColumnFilters getColumnFilters();

    LoadStrategy getLoadStrategy();

    LoadState getLoadState();

    RowSection getRowSection(int index);

    AnchorRect findRange(int columnIndex,  int cellIndex);

    SheetViewState getLayout();

    SheetSettings getDocument();

    CellStyle getCellStyle(int styleIndex);

    FormulaSerializer getSharedFormula(int sharedIndex);

    ColumnSpan getColumnAt(float x);

    ColumnSpan getColumn(int index);

    ArrayList getCellsInRange(float currentRowId, float rowPx);

    ArrayList getCellsInRangeFiltered(float width, float scrollX, boolean includeMerged);

    TreeMap getRowMap(float top, float bottom);

    /**
     * The default ignores the listener; HugeSheetLoader overrides it so the listener is called
     * when a block holding that row is taken.
     */
    default void addRowListener(int rowId, RowListener listener) {
    }

    int columnAt(float x);

    void setLoadState( LoadState state);

    void setCallback( SheetRenderer callback);

    void setRenderOptions(SearchState options);

    void onParse( RenderTaskType taskType,  Bundle extras);

    default void loadCells(boolean forceLoad, CellCallback callback) {
    }

    boolean findCell(float xPct, float yPct, CellFilter filter);

    boolean tryRead(float xPx, float yPx, boolean forceRead, RowSectionVisitor reader);

    /**
     * Returns false without calling the callback unless overridden.
     */
    default boolean visitCells( CellCallback callback) {
        return false;
    }

    void setSheetIndex(int index);

    default boolean isEditable() {
        return true;
    }

    default boolean isZoomable() {
        return true;
    }

    default boolean isSelectable() {
        return true;
    }

    default boolean isReadOnly() {
        return false;
    }

    Bitmap getPreview();

    /**
     * HugeSheetCallback calls clear() on this when parsing drawings throws
     * IllegalThreadStateException, so a view reaching that path must return a vector.
     */
    default Vector getPendingRows() {
        return null;
    }

    void setReader( RowSectionVisitor reader);

    boolean hasCell( StyleEditRequest request);

    void invalidate();

    /**
     * HugeSheetCallback brackets applying merged ranges to row blocks with onBeforeDraw and
     * onAfterDraw; both do nothing by default.
     */
    default void onBeforeDraw() {
    }

    default void onAfterDraw() {
    }

    void reset();

    default void onDetach() {
    }

    int getRowCount();

    int getSheetIndex();

    int getMaxRow();

    String getTitle();

    void close();

    String getName();

    boolean isProcessed(int row);

    default String getDescription() {
        return null;
    }

    String getSheetName(int sheetId);
}
