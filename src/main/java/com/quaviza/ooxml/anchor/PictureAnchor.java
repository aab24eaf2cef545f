/*
 * A final ChartNode subtype with no fields or methods added.
 */
package com.quaviza.ooxml.anchor;

import com.quaviza.core.ChartNode;

public final class PictureAnchor
        extends ChartNode  {}
