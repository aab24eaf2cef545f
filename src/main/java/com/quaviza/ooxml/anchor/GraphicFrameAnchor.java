/*
 * A final ChartNode subtype that adds no members to ChartNode.
 */
package com.quaviza.ooxml.anchor;

import com.quaviza.core.ChartNode;

public final class GraphicFrameAnchor
        extends ChartNode  {}
