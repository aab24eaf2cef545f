/*
 * A final ChartNode subtype that declares no members of its own.
 */
package com.quaviza.ooxml.anchor;

import com.quaviza.core.ChartNode;

public final class ShapeAnchor
        extends ChartNode {}
