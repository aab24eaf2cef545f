/*
 * Orders CellInfo column entries by ascending startColumn, so parseCols can walk them left to
 * right before filling gaps.
 */
package com.quaviza.sheet;

import com.quaviza.ooxml.common.CellInfo;

import java.util.Comparator;

final class ColumnComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        
        CellInfo oj1 = (CellInfo) o1;
        CellInfo oj2 = (CellInfo) o2;
        
        return oj1.startColumn - oj2.startColumn;
    }

}
