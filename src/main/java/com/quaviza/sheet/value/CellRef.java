/*
 * Node whose keyed children are cast to DrawingRelations; returns a child's Key_Path attribute or
 * the child itself, and null when the key has no child.
 */
package com.quaviza.sheet.value;

import com.quaviza.core.ChartNode;
import com.quaviza.ooxml.common.DrawingRelations;

public final class CellRef extends ChartNode {

    public final String getKeyPath(String key) {
        ChartNode n = getChild(key);
        if(n != null) {
            DrawingRelations dr = (DrawingRelations) n;
            return dr.getAttribute("Key_Path");
        }
        return null;
    }

    public final DrawingRelations getRelations(String key) {
        ChartNode n = getChild(key);
        return n != null ? (DrawingRelations) n : null;
    }
}
