/*
 * A ChartNode subclass that, unlike its siblings here, skips Element2.
 */
package com.quaviza.format.tag;

import com.quaviza.core.ChartNode;

public final class Audio extends ChartNode {
}
