/*
 * Empty ChartNode subtype; Theme reads its fill and line style lists through getChild.
 */
package com.quaviza.theme;

import com.quaviza.core.ChartNode;

public final class FormatScheme extends ChartNode {

}
