/*
 * Collects objects in a Vector, in insertion order, keeping duplicates and nulls.
 */
package com.quaviza.sheet;

import java.util.Vector;

public final class ItemRegistry {

    Vector items;

    public ItemRegistry() {
        this.items = null;
        this.items = new Vector();
    }

    public final void add(Object item) {
        this.items.add(item);
    }

}
