/*
 * Mutable holder for one double; copy returns a field-for-field duplicate via Object.clone.
 */
package com.quaviza.formula.ptg;

/**
 * Holds a double-precision floating-point number.
 */
public final class NumericValue implements Cloneable
{
    public double value;

    public final NumericValue copy() throws CloneNotSupportedException
    {
        return (NumericValue) super.clone();
    }
}
