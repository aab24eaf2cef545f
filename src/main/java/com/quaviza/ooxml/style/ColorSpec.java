/*
 * Returns the "color" child as a BorderElement, or null when that child is absent.
 */
package com.quaviza.ooxml.style;

import com.quaviza.core.ChartNode;

public final class ColorSpec
        extends ChartNode
{
    public final BorderElement getColor()
    {
        ChartNode borderElement = getChild("color");
        if (borderElement != null) return (BorderElement)borderElement;
        return null;
    }
}
