package com.quaviza.sheet;

import com.quaviza.content.model.item.ContentItem;

import java.util.Vector;

/**
 * Keeps items in insertion order, and Vector synchronizes each add.
 */
public final class ItemRegistry {

    Vector items;

    public ItemRegistry() {
        this.items = null;
        this.items = new Vector();
    }

    public final void add(ContentItem item) {
        this.items.add(item);
    }

}
