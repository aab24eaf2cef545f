package com.quaviza.run;

import com.quaviza.core.ChartNode;

/**
 * Text run.
 */
public final class TextRun extends ChartNode {

}
