package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

/**
 * 文本框
 * 
 */
public final class TextBox extends ChartNode {

}
