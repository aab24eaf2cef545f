/*
 * Empty ChartNode subtype; Theme reads its children by one-based index through getChildAt.
 */
package com.quaviza.theme;

import com.quaviza.core.ChartNode;

public final class LineStyleList extends ChartNode {

}
