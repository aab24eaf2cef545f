package com.quaviza.sheet;

import android.os.Bundle;

import com.quaviza.error.ErrorCode;
import com.quaviza.sheet.update.ModificationProcessor;
import com.quaviza.spreadsheet.adapter.NameRef;

import java.util.Collections;
import java.util.List;

/**
 * Workbook-level source of sheets; by default setLocked ignores the flag and getConfig returns
 * null.
 */
public interface SheetSource {
    Bundle restoreState( Bundle state);

    int getSheetCount();

    int indexOfSheet(String sheetName);

    String getSheetNameAt(int position);

    boolean isLoaded();

    ModificationProcessor getSheetData();

    ErrorCode openStream(ViewCallback callback);

    ModificationProcessor getStreamSource();

    default void setLocked(boolean locked) {
    }

    int getActiveSheet();

    SheetView getView(int index);

    default SheetSettings getConfig() {
        return null;
    }

    /**
     * Whether dates count from 1904, for number formatting; false unless the file says so.
     */
    default boolean getFormatOptions() {
        return false;
    }

    /**
     * The book's defined names, book-wide and per sheet, for the formulas that use them; none by
     * default.
     */
    default List<NameRef> getDefinedNames() {
        return Collections.emptyList();
    }
}
