/*
 * ChartNode subtype with no members; RelationshipEntry casts relationship children to it.
 */
package com.quaviza.ooxml.common;

import com.quaviza.core.ChartNode;

public final class DrawingRelations
        extends ChartNode {}
