/*
 * Pairs a color with a layer value. Sorting orders by ascending layer; color is ignored and NaN
 * layers compare equal.
 */
package com.quaviza.render;

public final class LayerOrder implements Comparable {
   public int color = 0;
   public float layer = 0.0F;

   @Override
   public final int compareTo(Object o) {
      LayerOrder other = (LayerOrder)o;
      return this.layer < other.layer ? -1 : (this.layer > other.layer ? 1 : 0);
   }
}
