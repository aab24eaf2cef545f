/*
 * Resolves a relationship id to a target path in two lookups. It first finds the child named
 * TAG_KEY_Drawing_RelationShip, then asks that RelationshipEntry for the id's path, and a missing
 * node at either step gives null.
 */
package com.quaviza.ooxml.anchor;

import com.quaviza.core.ChartNode;

public final class RelationshipHolder
        extends ChartNode
{
    public final String getRelationship(String relId)
    {
        String frameFile = null;
        RelationshipEntry frameRel = findRelationshipTag();
        if (frameRel != null)
        {
            frameFile = frameRel.getPathFor(relId);
        }
        return frameFile;
    }

    private RelationshipEntry findRelationshipTag()
    {
        ChartNode relationship = getChild("TAG_KEY_Drawing_RelationShip");
        if (relationship != null)
        {
            return (RelationshipEntry)relationship;
        }
        return null;
    }
}
