package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

/**
 * nvCxnSpPr element
 * 
 */
public final class ConnectorNonVisualProps extends ChartNode {

}
