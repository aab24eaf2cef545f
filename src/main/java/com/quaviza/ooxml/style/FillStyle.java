package com.quaviza.ooxml.style;

import com.quaviza.core.ChartNode;

/**
 * A final ChartNode subtype that declares no members of its own.
 */
public final class FillStyle
        extends ChartNode  {}
