package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

/**
 * 表格列
 * 
 */
public final class TableColumn extends ChartNode {

}
