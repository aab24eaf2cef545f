/*
 * defaultScheme builds a fresh plain ChartNode, not a ThemeColorScheme, whose attributes map tx1,
 * tx2, bg1 and bg2 to dk1, dk2, lt1 and lt2.
 */
package com.quaviza.ooxml.common;

import com.quaviza.core.ChartNode;

public final class ThemeColorScheme
        extends ChartNode
{
    public static ChartNode defaultScheme()
    {
        ChartNode scheme = new ChartNode();
        scheme.setAttribute("tx1", "dk1");
        scheme.setAttribute("tx2", "dk2");
        scheme.setAttribute("bg1", "lt1");
        scheme.setAttribute("bg2", "lt2");
        return scheme;
    }
}
