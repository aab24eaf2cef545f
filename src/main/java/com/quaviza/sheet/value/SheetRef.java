/*
 * Reads the sheetId attribute as an int; returns -1 when it is missing, empty or not a number,
 * printing the parse error.
 */
package com.quaviza.sheet.value;

import android.text.TextUtils;

import com.quaviza.core.ChartNode;

public final class SheetRef extends ChartNode {
    public final int getSheetId() {
        String sheetId = getAttribute("sheetId");
        try {
            if (!TextUtils.isEmpty(sheetId))
                return Integer.valueOf(sheetId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
