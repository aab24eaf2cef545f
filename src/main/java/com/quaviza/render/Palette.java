package com.quaviza.render;

public final class Palette {
   /**
    * Slots are static and shared by every instance; per-instance values are the non-static fields.
    */
   public static int lightSlot = 0;
   public static int mediumSlot = 0;
   public static int darkSlot = 0;
   public int color = 0;
   public int hueShift = 0;
   public int saturation = 0;
}
