/*
 * Groups four int constants, valued one to four, for reading as static fields without needing an
 * instance.
 */
package com.quaviza.sheet;

final class ModeConstants {
    public static final int typeOne   = 1;
    public static final int typeTwo   = 2;
    public static final int typeThree = 3;
    public static final int typeFour  = 4;
    
    private static final int[] typeValues = { typeOne, typeTwo, typeThree, typeFour };
    
    protected ModeConstants() {
    }
}
