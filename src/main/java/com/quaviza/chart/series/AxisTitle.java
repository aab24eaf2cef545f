/*
 * Extracts an axis title's display string from its "tx" child, preferring rich text over the
 * cached string reference.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class AxisTitle extends ChartNode {
    /**
     * Returns null when there is no "tx" child or neither source yields text; the "tx" child must
     * be a TitleText or the cast throws.
     */
    public final String getTitleText() {
        ChartNode child = getChild("tx");
        String strRefText = null;
        if (child == null) {
            return null;
        }
        TitleText titleText = (TitleText) child;
        String richText = titleText.getRichText();
        if (richText == null) {
            strRefText = titleText.getStrRefText();
        }
        return richText != null ? richText : strRefText;
    }
}
