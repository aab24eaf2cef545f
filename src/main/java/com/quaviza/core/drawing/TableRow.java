package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

/**
 * 表格行
 * 
 */
public final class TableRow extends ChartNode {

}
