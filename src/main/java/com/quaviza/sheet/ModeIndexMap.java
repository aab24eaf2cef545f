/*
 * Builds a static table with one slot per ModeConstants2 value, slot i holding i + 1. Each slot is
 * filled in its own try block, so a NoSuchFieldError on one constant leaves only that slot at 0
 * while the others are still set.
 */
package com.quaviza.sheet;

class ModeIndexMap
{
    static final int[] modeIndexMap;
    
    static {
        modeIndexMap = new int[ModeConstants2.values().length];
        try {
            int mode = ModeConstants2.MODE_ONE;
            ModeIndexMap.modeIndexMap[0] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            int mode = ModeConstants2.MODE_TWO;
            ModeIndexMap.modeIndexMap[1] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError2) {}
        try {
            int mode = ModeConstants2.MODE_THREE;
            ModeIndexMap.modeIndexMap[2] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError3) {}
        try {
            int mode = ModeConstants2.MODE_FOUR;
            ModeIndexMap.modeIndexMap[3] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError4) {}
        try {
            int mode = ModeConstants2.MODE_FIVE;
            ModeIndexMap.modeIndexMap[4] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError5) {}
    }
}
