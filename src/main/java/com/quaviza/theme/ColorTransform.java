/*
 * Non-final, memberless ChartNode subtype that the transform and scheme colour classes extend.
 */
package com.quaviza.theme;

import com.quaviza.core.ChartNode;

public class ColorTransform extends ChartNode {

}
