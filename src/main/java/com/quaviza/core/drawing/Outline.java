/*
 * An empty subclass, so its behaviour is exactly that of ChartNode.
 */
package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

public final class Outline extends ChartNode {

}
