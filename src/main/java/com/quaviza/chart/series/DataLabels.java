/*
 * Exposes the raw data-label attribute strings; each getter returns the attribute text unchanged,
 * or null when absent, and callers such as ChartGroup interpret it.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class DataLabels extends ChartNode {
    /**
     * Raw label position; ChartGroup converts it through NumberUtil.parseDLblPos.
     */
    public final String getDLblPos() {
        return getAttribute("dLblPos");
    }

    public final String getShowLegendKey() {
        return getAttribute("showLegendKey");
    }

    public final String getShowVal() {
        return getAttribute("showVal");
    }

    public final String getShowCatName() {
        return getAttribute("showCatName");
    }

    public final String getShowSerName() {
        return getAttribute("showSerName");
    }

    public final String getShowPercent() {
        return getAttribute("showPercent");
    }

    public final String getShowBubbleSize() {
        return getAttribute("showBubbleSize");
    }
}
