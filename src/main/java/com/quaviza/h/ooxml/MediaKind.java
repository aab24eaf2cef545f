/*
 * Integer kind codes 1 to 14 used for MediaEntry.kind; the public constants are the named ones,
 * such as PICTURE 2, CHART 3 and EMBED 8.
 */
package com.quaviza.h.ooxml;

public final class MediaKind {
   private static int KIND_ONE = 1;
   public static final int PICTURE;
   public static final int CHART;
   public static final int SHAPE;
   private static int KIND_FIVE;
   public static final int TEXT;
   public static final int HYPERLINK;
   public static final int EMBED;
   public static final int VIDEO;
   private static int KIND_TEN;
   public static final int LINE;
   public static final int TABLE;
   public static final int NOTE;
   private static int KIND_FOURTEEN;
   private static final int[] VALUES;

   static {
      PICTURE = 2;
      CHART = 3;
      SHAPE = 4;
      KIND_FIVE = 5;
      TEXT = 6;
      HYPERLINK = 7;
      EMBED = 8;
      VIDEO = 9;
      KIND_TEN = 10;
      LINE = 11;
      TABLE = 12;
      NOTE = 13;
      KIND_FOURTEEN = 14;
      // All fourteen codes in ascending order.
      VALUES = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
   }

   protected MediaKind() {
   }
}
