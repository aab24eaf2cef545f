package com.quaviza.formula.ptg;

public final class Rect2 { 

    long left;
    long top;
    long right;
    long bottom;
    }
