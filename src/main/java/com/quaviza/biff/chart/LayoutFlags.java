package com.quaviza.biff.chart;

/**
 * The auto-position and auto-size bits that decide whether a Pos layout is written as manual.
 */
public final class LayoutFlags {
    public boolean autoPosition;
    public boolean autoSize;
}
