/*
 * Describes one trendline: its kind as an integer code, degree and period values, painter, label
 * stroke, an entry and an index; parseType maps the type names to codes 1 to 6.
 */
package com.quaviza.chart2;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

/**
 * Trend line specification.
 */
public final class TrendlineSpec {

    public int type = 0;
    private String typeName = "";

    private static int TYPE_EXP = 1;
    public static int TYPE_LINEAR = 2;
    private static int TYPE_LOG = 3;
    private static int TYPE_MOVING_AVG = 4;
    public static int TYPE_POLY = 5;
    private static int TYPE_POWER = 6;

    public int degree = 0;
    public int period = 0;
    public Painter style = null;
    public Stroke label = null;
    public TrendlineEntry entry = null;
    public int index = 0;

    /**
     * Matching ignores case, so "Linear" gives 2; any other name gives 0, and a null argument
     * throws NullPointerException.
     */
    public static int parseType(String type) {
        if (type.equalsIgnoreCase("exp")) {
            return TYPE_EXP;
        }
        if (type.equalsIgnoreCase("linear")) {
            return TYPE_LINEAR;
        }
        if (type.equalsIgnoreCase("log")) {
            return TYPE_LOG;
        }
        if (type.equalsIgnoreCase("movingAvg")) {
            return TYPE_MOVING_AVG;
        }
        if (type.equalsIgnoreCase("poly")) {
            return TYPE_POLY;
        }
        if (type.equalsIgnoreCase("power")) {
            return TYPE_POWER;
        }

        return 0;
    }
}
