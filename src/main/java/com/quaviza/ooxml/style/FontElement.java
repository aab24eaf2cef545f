/*
 * A final ChartNode subtype with no fields or methods of its own.
 */
package com.quaviza.ooxml.style;

import com.quaviza.core.ChartNode;

public final class FontElement
        extends ChartNode {}
