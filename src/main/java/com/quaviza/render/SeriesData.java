/*
 * Holds one series' display settings and the shape list it pulls from its SlideHolder.
 * SlideHolder.setSeriesData sets the holder, and load() must follow, because the list stays null
 * until it runs. The other fields are plain settings reached through accessors.
 */
package com.quaviza.render;

import com.quaviza.sheet.ShapeLoader;
import com.quaviza.style.FilterFactory;

import java.util.ArrayList;

public class SeriesData {
   private SlideHolder holder;
   private ArrayList shapes;
   private boolean loaded = false;
   private boolean dirty = false;
   private FilterFactory factory = null;
   private int position = 0;
   private int size = 16;
   public int color = -16777216;
   private Painter painter = null;
   private Stroke stroke = null;

   public void setHolder(SlideHolder holder) {
      this.holder = holder;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   public int getPosition() {
      return this.position;
   }

   public void markLoaded(boolean load) {
      this.loaded = load;
   }

   public void setFactory(FilterFactory factory) {
      this.factory = factory;
   }

   public FilterFactory getFactory() {
      return this.factory;
   }

   public boolean isLoaded() {
      return this.loaded;
   }

   public void setDirty(boolean dirty) {
      this.dirty = dirty;
   }

   public void setSize(int size) {
      this.size = size;
   }

   public int getSize() {
      return this.size;
   }

   /**
    * Replaces the list with the holder's current shapes; with no holder set, this throws
    * NullPointerException.
    */
   public void load() {
      this.shapes = this.holder.getShapes();
   }

   public void setPainter(Painter painter) {
      this.painter = painter;
   }

   public void setStroke(Stroke stroke) {
      this.stroke = stroke;
   }

   /**
    * Returns 0 while no list is loaded.
    */
   public int getShapeCount() {
      try {
         return this.shapes.size();
      } catch (NullPointerException ex) {
         return 0;
      }
   }

   /**
    * Returns null for an index outside the loaded list.
    */
   public ShapeLoader getShape(int index) {
      try {
         return (ShapeLoader)this.shapes.get(index);
      } catch (IndexOutOfBoundsException ex) {
         return null;
      }
   }

   /**
    * Returns the held list itself, so a caller's changes show here.
    */
   public ArrayList getShapes() {
      return this.shapes;
   }
}
