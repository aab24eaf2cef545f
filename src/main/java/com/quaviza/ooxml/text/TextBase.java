package com.quaviza.ooxml.text;

import com.quaviza.core.ChartNode;

/**
 * Non-final ChartNode subtype with no members, used as the base of TextRun.
 */
public class TextBase
        extends ChartNode {}
