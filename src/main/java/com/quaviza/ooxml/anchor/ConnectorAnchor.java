/*
 * A final ChartNode subtype; all its behaviour comes from ChartNode.
 */
package com.quaviza.ooxml.anchor;

import com.quaviza.core.ChartNode;

public final class ConnectorAnchor
        extends ChartNode {}
