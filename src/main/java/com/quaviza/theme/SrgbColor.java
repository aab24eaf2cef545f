/*
 * Empty final ChartNode subtype that, unlike SchemeColor, does not extend ColorTransform.
 */
package com.quaviza.theme;

import com.quaviza.core.ChartNode;

public final class SrgbColor extends ChartNode {

}
