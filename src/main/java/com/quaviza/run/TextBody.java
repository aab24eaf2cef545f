package com.quaviza.run;

import com.quaviza.core.ChartNode;

/**
 * This element specifies the existence of a list of paragraphs.
 */
public final class TextBody extends ChartNode {

}
