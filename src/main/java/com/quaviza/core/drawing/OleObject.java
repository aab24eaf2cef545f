package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

/**
 * oleObj or control element
 * 
 */
public final class OleObject extends ChartNode {

}
