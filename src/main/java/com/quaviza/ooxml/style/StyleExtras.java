/*
 * ChartNode subtype carrying a public raw Map, extras, which starts as null.
 */
package com.quaviza.ooxml.style;

import com.quaviza.core.ChartNode;

import java.util.Map;

public final class StyleExtras
        extends ChartNode
{
    public Map extras = null;
}
