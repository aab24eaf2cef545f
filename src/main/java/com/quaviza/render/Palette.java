package com.quaviza.render;

public final class Palette {
   /**
    * Modes of a text flag of a table style: unset, on, off.
    */
   public static int MODE_NONE = 0;
   public static int MODE_SOLID = 1;
   public static int MODE_GRADIENT = 2;
   public int color = 0;
   /** bold mode */
   public int primaryMode = MODE_NONE;
   /** italic mode */
   public int secondaryMode = MODE_NONE;
}
