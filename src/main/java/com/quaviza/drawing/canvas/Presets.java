/*
 * Fixed table of predefined brushes and pens, built once in a static initializer and looked up by
 * stock index.
 */
package com.quaviza.drawing.canvas;

import android.graphics.Color;

import com.quaviza.drawing.DrawCommand;
import com.quaviza.drawing.BmpBrush;
import com.quaviza.drawing.BmpPen;

public final class Presets {
   private static final DrawCommand[] PRESETS = new DrawCommand[20];

   static {
      int black = Color.rgb(0, 0, 0);
      PRESETS[0] = new BmpBrush(0, -1, 0);
      PRESETS[1] = new BmpBrush(0, Color.rgb(192, 192, 192), 0);
      PRESETS[2] = new BmpBrush(0, -7829368, 0);
      PRESETS[3] = new BmpBrush(0, Color.rgb(64, 64, 64), 0);
      PRESETS[4] = new BmpBrush(0, -16777216, 0);
      PRESETS[5] = new BmpBrush(1, black, 0);
      PRESETS[6] = new BmpPen(0, 1.0F, -1);
      PRESETS[7] = new BmpPen(0, 1.0F, -16777216);
      PRESETS[8] = new BmpPen(5, 1.0F, black);
      PRESETS[10] = null;
      PRESETS[11] = null;
      PRESETS[12] = null;
      PRESETS[13] = null;
      PRESETS[14] = null;
      PRESETS[16] = null;
      PRESETS[17] = null;
   }

   // Stock object indices carry the high bit; clearing it gives the table slot.
   public static DrawCommand get(int stockIndex) {
      int index = stockIndex ^ -2147483648;
      // Example: an index with only the high bit set maps to slot 0. An index without the high bit
      // becomes negative and returns null, as does any slot from 20 on, and slots that were never
      // filled also yield null.
      return index < 0 || index >= PRESETS.length ? null : PRESETS[index];
   }
}
