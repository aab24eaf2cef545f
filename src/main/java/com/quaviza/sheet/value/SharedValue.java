/*
 * ChartNode subtype that adds no members; it serves only as its own type.
 */
package com.quaviza.sheet.value;

import com.quaviza.core.ChartNode;

public final class SharedValue extends ChartNode {
}
