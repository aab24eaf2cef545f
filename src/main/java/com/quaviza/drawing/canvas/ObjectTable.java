/*
 * Fixed slot table of drawing objects by index; reads outside the range return null and writes
 * outside it are ignored.
 */
package com.quaviza.drawing.canvas;

import com.quaviza.drawing.DrawCommand;

public final class ObjectTable {
   private DrawCommand[] items;

   public ObjectTable(int size) {
      // Example: size 10 gives 276 slots.
      this.items = new DrawCommand[(size << 1) + 256];
   }

   public final DrawCommand getItem(int index) {
      if (index < 0 || index >= this.items.length) {
         return null;
      }
      return this.items[index];
   }

   public final void setItem(int index, DrawCommand item) {
      if (index < 0 || index >= this.items.length) {
         return;
      }
      this.items[index] = item;
   }
}
