package com.quaviza.run;

import com.quaviza.core.ChartNode;

/**
 * Specifies run properties.
 */
public final class RunProperties extends ChartNode {
}
