/*
 * A final ChartNode subtype; every behaviour comes from ChartNode.
 */
package com.quaviza.ooxml.anchor;

import com.quaviza.core.ChartNode;

public final class TextAnchor
        extends ChartNode  {}
