/*
 * Holds a rectangle as four long edges: left, top, right and bottom.
 */
package com.quaviza.formula.ptg;

public final class RectL { 

    long left;
    long top;
    long right;
    long bottom;
    }
