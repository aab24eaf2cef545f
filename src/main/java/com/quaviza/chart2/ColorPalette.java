/*
 * Hands out series colors from a ten-entry palette that is built on first use and shared by all
 * callers.
 */
package com.quaviza.chart2;

import android.graphics.Color;

import java.util.ArrayList;

public final class ColorPalette
{
    private static ArrayList<Integer> colors = null;
    
    public static int getColor(int index)
    {
        if (colors == null)
        {
            colors = new ArrayList<Integer>();
            colors.add(Color.rgb(69, 114, 167));
            colors.add(Color.rgb(170, 70, 67));
            colors.add(Color.rgb(137, 165, 78));
            colors.add(Color.rgb(113, 88, 143));
            colors.add(Color.rgb(65, 152, 175));
            colors.add(Color.rgb(219, 132, 61));
            colors.add(Color.rgb(147, 169, 207));
            colors.add(Color.rgb(209, 147, 146));
            colors.add(Color.rgb(185, 205, 150));
            colors.add(Color.rgb(169, 155, 189));
        }
        int i = index;
        // An index past the end clamps to the last entry instead of wrapping, so index 12 returns
        // the tenth color.
        if (i >= colors.size())
        {
            i = colors.size() - 1;
        }
        return colors.get(i % colors.size());
    }
    
    public static int getColorCount()
    {
        // The list is not built before the first getColor call; 10 matches the entries it will
        // then hold.
        if (colors == null) return 10;
        return colors.size();
    }
}
