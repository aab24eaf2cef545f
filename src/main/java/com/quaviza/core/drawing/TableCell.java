package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

/**
 * 表格单元
 * 
 */
public final class TableCell extends ChartNode {

}
