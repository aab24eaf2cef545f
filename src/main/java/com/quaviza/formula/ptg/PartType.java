/*
 * Gives three int constants, 1 to 3, used as an enumeration. values returns them in declared order
 * as a fresh copy on each call, so a caller can change the array without touching the stored one.
 */
package com.quaviza.formula.ptg;

public final class PartType {

       //------------------------------------------------------------------------
       // Enumeration Values
       //------------------------------------------------------------------------
       public static final int TYPE_ONE = 1;
       public static final int TYPE_TWO = 2;
       public static final int TYPE_THREE = 3;

       //------------------------------------------------------------------------
       // Accessing Enumeration
       //------------------------------------------------------------------------
       /**
       * Returns the enumeration values.
       */
       public static int[] values() { return TYPE_VALUES.clone(); }

       /**
        * Protected, so the class cannot be instantiated outside its package or subclasses; it is
        * used through its static members.
        */
       protected PartType() {}

       // -----------------------------------------------------------------------
       // Static Members
       //------------------------------------------------------------------------
       private static final int[] TYPE_VALUES = {
           TYPE_ONE,
           TYPE_TWO,
           TYPE_THREE };
       }
