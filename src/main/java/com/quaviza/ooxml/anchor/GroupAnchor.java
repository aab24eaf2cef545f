/*
 * A final ChartNode subtype declaring no members of its own.
 */
package com.quaviza.ooxml.anchor;

import com.quaviza.core.ChartNode;

public final class GroupAnchor
        extends ChartNode {}
