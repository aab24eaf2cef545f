/*
 * Holds an x and y pair, which ShapeExtraRecord fills from two unsigned ints.
 */
package com.quaviza.formula.ptg;

public final class Offset {

    long x;
    long y;
    }
