package com.quaviza.ooxml.common;

import com.quaviza.core.ChartNode;

/**
 * A final ChartNode subtype that declares no members of its own.
 */
public final class PresentationRelations
        extends ChartNode {}
