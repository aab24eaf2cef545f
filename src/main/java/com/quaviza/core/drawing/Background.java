/*
 * An empty ChartNode subclass, so every field and method is inherited.
 */
package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

public final class Background extends ChartNode {

}
