/*
 * Static table sized to the number of ErrorRefType values. Each try sets one slot only when its
 * constant resolves; a NoSuchFieldError leaves that slot 0.
 */
package com.quaviza.formula.ptg;

final class TokenIdMap {
  static final int[] ordinalMap = new int[ErrorRefType.values().length];
  
  static {
    try {
      int elfRadical = ErrorRefType.TYPE_ELF_RADICAL;
      ordinalMap[2] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      int cache = ErrorRefType.TYPE_CACHE;
      ordinalMap[1] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      int undefinedName = ErrorRefType.TYPE_UNDEFINED_NAME;
      ordinalMap[3] = 3;
    } catch (NoSuchFieldError e) {
    }
  }
}
