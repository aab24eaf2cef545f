/*
 * Holds display settings for one trendline entry: a painter, label stroke, text starting empty,
 * and a style model, with a private link to its owning TrendlineSpec.
 */
package com.quaviza.chart2;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;
import com.quaviza.style.FilterFactory;

public final class TrendlineEntry {
    private TrendlineSpec spec;
    public Painter style;
    public Stroke label;
    public String text;
    public FilterFactory model;

    public TrendlineEntry(TrendlineSpec ownerSpec) {
        this.text = "";
        this.spec = ownerSpec;
        this.style = null;
        this.label = null;
        this.model = null;
    }
}
