/*
 * Holds public font fields with defaults: no font names, strike level zero, font scale one.
 */
package com.quaviza.paragraph;

import com.quaviza.core.ChartNode;

/**
 * Typeface
 */
public final class TextFont extends ChartNode {

    public String latinFont = null;
    public String name = null;
    public String symbolFont = null;
    public int strikeLevel = 0;
    public int fontScale = 1;
}
