package com.quaviza.ooxml.style;

import com.quaviza.core.ChartNode;

/**
 * ColorSpec and PatternFill cast their colour children to this type.
 */
public final class BorderElement
        extends ChartNode  {}
