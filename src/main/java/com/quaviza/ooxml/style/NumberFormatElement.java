/*
 * A final ChartNode subtype that adds no members to ChartNode.
 */
package com.quaviza.ooxml.style;

import com.quaviza.core.ChartNode;

public final class NumberFormatElement  extends ChartNode  {}
