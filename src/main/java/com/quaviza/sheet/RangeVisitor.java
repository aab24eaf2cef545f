/*
 * Called once for each merged range as MergeRegistry walks its list.
 */
package com.quaviza.sheet;

public interface RangeVisitor {
    void visitRange( AnchorRect range);
}
