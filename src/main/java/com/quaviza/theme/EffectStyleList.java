/*
 * Empty final ChartNode subtype with no fields or methods of its own.
 */
package com.quaviza.theme;

import com.quaviza.core.ChartNode;

public final class EffectStyleList extends ChartNode {

}
