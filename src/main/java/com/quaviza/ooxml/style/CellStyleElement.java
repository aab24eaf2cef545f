/*
 * Style element node holding a private StyleCache created with each instance.
 */
package com.quaviza.ooxml.style;

import com.quaviza.cache.StyleCache;
import com.quaviza.core.ChartNode;

public final class CellStyleElement
        extends ChartNode
{
    private StyleCache helper = new StyleCache();
}
