/*
 * Restores a sheet's index, scroll position and zoom from a saved Bundle; a missing position reads
 * as (0, 0) and a missing scale as NaN.
 */
package com.quaviza.sheet;

import android.graphics.Point;
import android.os.Bundle;

public final class SheetState {
    int sheetIndex = -1;
    Point position = null;
    float scale = Float.NaN;

    public SheetState(Bundle state) {
        sheetIndex = state.getInt("Sheet");
        int pt_y = state.getInt("PositionY", 0);
        int pt_x = state.getInt("PositionX", 0);
        position = new Point(pt_x, pt_y);
        scale = state.getFloat("Scale", Float.NaN);
    }
}
