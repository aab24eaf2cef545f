/*
 * Integer mode constants; XmlParser sets MODE_TEXT when a start tag is reported and MODE_START
 * when an element ends.
 */
package com.quaviza.xml.parser;

public final class ParseMode {
   public static final int MODE_START;
   public static final int MODE_TEXT;
   private static int MODE_ATTR;
   private static final int[] VALUES;

   static {
      MODE_TEXT = 2;
      MODE_ATTR = 3;
      MODE_START = 1;
      VALUES = new int[]{1, 2, 3};
   }

   protected ParseMode() {
   }
}
