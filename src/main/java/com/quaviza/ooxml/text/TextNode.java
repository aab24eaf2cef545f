/*
 * A final ChartNode subtype that declares no members of its own.
 */
package com.quaviza.ooxml.text;

import com.quaviza.core.ChartNode;

public final class TextNode
        extends ChartNode {}
