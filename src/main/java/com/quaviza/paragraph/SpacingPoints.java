package com.quaviza.paragraph;

import com.quaviza.core.ChartNode;

/**
 * Spacing value used for line spacing, space before and space after.
 */
public final class SpacingPoints extends ChartNode {

}
