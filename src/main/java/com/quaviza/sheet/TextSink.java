/*
 * Each text callback adds the string to the inherited registry through addRange.
 */
package com.quaviza.sheet;

import com.quaviza.biff.chart.TextHandler;

public final class TextSink extends MergeRegistry implements TextHandler {
    @Override
    public final void onText(String str) {
        addRange(str);
    }
}
