package com.quaviza.biff.record;

import java.util.ArrayList;

/**
 * Gives the visible rows that lie between two vertical positions.
 */
public interface RowRangeSource {

    ArrayList getRowsInRange(float startY, float endY);
}
