package com.quaviza.drawing.canvas;

import com.quaviza.drawing.BmpBrush;
import com.quaviza.drawing.DrawCommand;

/**
 * A monochrome pattern brush (EMR_CREATEMONOBRUSH), painted as the solid brush it wraps.
 */
public final class WrapperCommand implements DrawCommand {
   private final BmpBrush brush;

   public WrapperCommand(BmpBrush brush) {
      this.brush = brush;
   }

   public final BmpBrush unwrap() {
      return this.brush;
   }
}
