/*
 * Empty ChartNode subclass that adds no members of its own.
 */
package com.quaviza.convert;

import com.quaviza.core.ChartNode;

public final class CellTextRefHolder extends ChartNode
{
}
