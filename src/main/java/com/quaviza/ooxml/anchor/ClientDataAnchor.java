/*
 * A final ChartNode subtype with no fields or methods of its own.
 */
package com.quaviza.ooxml.anchor;

import com.quaviza.core.ChartNode;

public final class ClientDataAnchor
        extends ChartNode {}
