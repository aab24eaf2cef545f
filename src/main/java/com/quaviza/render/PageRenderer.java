/*
 * Draws a framed chart. It applies the shape transform, then fills and outlines the frame with a
 * painter and stroke taken lazily from the chart host. Then the host measures, lays out and draws
 * the chart in the same rectangle. setChart installs a new host, and the first draw after that
 * sizes and refreshes it once.
 */
package com.quaviza.render;

import android.graphics.RectF;

import com.quaviza.chart.ChartLayout;
import com.quaviza.chart.ViewHost;
import com.quaviza.graphics.FilterCanvas;

public final class PageRenderer extends BaseShape {
   private Painter painter = null;
   private Stroke stroke = null;
   private ViewHost host = null;
   private boolean refreshed = false;

   @Override
   public final Painter hitTest(RenderContext s) {
      return this.painter != null
         ? (this.painter.delegateHit && this.parent != null ? this.parent.hitTest(s) : this.painter)
         : null;
   }

   /**
    * Clearing refreshed makes the next draw refresh the new host. A painter and stroke already
    * taken from an earlier host are kept, since draw fetches them only while they are null.
    */
   public final void setChart(ChartLayout layout) {
      this.host = new ViewHost();
      this.host.setView(layout);
      this.refreshed = false;
   }

   @Override
   public final void draw(FilterCanvas canvas) {
      if (!this.hidden) {
         canvas.save();

         try {
            this.style.draw(canvas);
            // Frame in local coordinates, after the transform has moved the canvas.
            RectF r = new RectF(0.0F, 0.0F, this.style.width, this.style.height);
            if (this.painter == null && this.host != null) {
               this.painter = this.host.getElement();
            }

            if (this.stroke == null && this.host != null) {
               this.stroke = this.host.getStyle();
            }

            // Fill comes before stroke, so the outline is drawn over it.
            if (this.painter != null) {
               this.painter.drawToCanvas(canvas, r);
            }

            if (this.stroke != null) {
               this.stroke.strokeRect(canvas, r);
            }

            if (this.host != null) {
               this.host.setBounds(r);
               // first draw: size the chart view from the canvas context, then refresh once
               if (!this.refreshed) {
                  if (canvas.context != null) {
                     this.host.preferredHeight = canvas.context.base.height;
                     this.host.preferredWidth = canvas.context.base.width;
                  }

                  this.host.refresh();
                  this.refreshed = true;
               }

               this.host.measureView();
               this.host.layoutView();
               this.host.draw(canvas);
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         // restore runs after the catch, so save and restore stay balanced when drawing fails.
         canvas.restore();
      }
   }
}
