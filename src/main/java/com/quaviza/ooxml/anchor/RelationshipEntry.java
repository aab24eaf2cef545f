/*
 * Looks up the child named by a relationship id and returns its Key_Path attribute, or null when
 * there is no such child. That child must be a DrawingRelations, or the cast throws.
 */
package com.quaviza.ooxml.anchor;

import com.quaviza.core.ChartNode;
import com.quaviza.ooxml.common.DrawingRelations;

public final class RelationshipEntry
        extends ChartNode
{
    public final String getPathFor(String relId)
    {
        String path = null;
        ChartNode relationship = getChild(relId);
        if (relationship != null)
        {
            path = ((DrawingRelations)relationship).getAttribute("Key_Path");
        }
        return path;
    }
}
