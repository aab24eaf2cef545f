/*
 * Exposes the pattern's "fgColor" child as a BorderElement, returning null when that child is
 * absent.
 */
package com.quaviza.ooxml.style;

import com.quaviza.core.ChartNode;

public final class PatternFill
        extends ChartNode
{
    public final BorderElement getFgColor()
    {
        ChartNode patternColor = getChild("fgColor");
        if (patternColor != null)
        {
            return (BorderElement)patternColor;
        }
        return null;
    }
}
