/*
 * Reads title text from a title node by three routes: a "rich" child wrapped as RichText, a
 * literal "v" child, or the first cached value under "strRef" then "strCache". Every accessor
 * returns null when any node on its path is missing.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class TitleText extends ChartNode {
    public final String getRichText() {
        ChartNode child = getChild("rich");
        if (child != null) {
            // The "rich" child must be a RichText or the cast throws.
            return ((RichText) child).getText();
        }
        return null;
    }

    public final ChartNode getRichParagraphs() {
        ChartNode child = getChild("rich");
        if (child != null) {
            return ((RichText) child).getDefaultRunProps();
        }
        return null;
    }

    public final ChartNode getRichFirstChild() {
        ChartNode child = getChild("rich");
        if (child != null) {
            return ((RichText) child).getFirstRun();
        }
        return null;
    }

    public final String getText() {
        ChartNode child = getChild("v");
        if (child != null) {
            return child.getValue();
        }
        return null;
    }

    public final String getStrRefText() {
        ChartNode child = getChild("strRef");
        if (child != null) {
            ChartNode strCache = child.getChild("strCache");
            if (strCache != null) {
                // Only the first cached entry is read, and it must be a ValueNode or the cast
                // throws; when getChildAt(0) yields null the result is null.
                ChartNode childAt = strCache.getChildAt(0);
                if (childAt != null) {
                    return ((ValueNode) childAt).getValue();
                }
                return null;
            }
            return null;
        }
        return null;
    }
}
