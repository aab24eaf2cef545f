/*
 * Reads a chart layout record's position and size words and turns them into a c:layout element
 * with an optional c:manualLayout child. The read method fills only the six layout words. The
 * flags, layoutTarget and layoutMode fields are not set by read, so they keep their defaults
 * (null, 0 and 0) unless other code assigns them. appendXml reads all of these fields to decide
 * which manual-layout children to write.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class AxisFormat extends ChartRecord {
    public LayoutFlags flags;
    public int layoutX;
    public int layoutY;
    public int layoutLeft;
    public int layoutTop;
    public int layoutWidth;
    public int layoutHeight;
    public int layoutTarget;
    public int layoutMode;

    @Override
    public final int getType() {
        return 0x104F;
    }

    @Override
    public final void read(final Record marker) {
        // The record lays out x and y, then left, top, width and height, with two bytes after each
        // of the last four. Each skip keeps the next read aligned.
        this.layoutX = marker.readWord();
        this.layoutY = marker.readWord();
        this.layoutLeft = marker.readWord();
        marker.skipBytes(2);
        this.layoutTop = marker.readWord();
        marker.skipBytes(2);
        this.layoutWidth = marker.readWord();
        marker.skipBytes(2);
        this.layoutHeight = marker.readWord();
        marker.skipBytes(2);
    }

    @Override
    public final int appendXml(final Document document, final Element parent) {
        boolean autoLayout = true;
        boolean autoSize = true;
        // With no flags object, both stay automatic and only an empty c:layout is written.
        if (this.flags != null) {
            autoLayout = this.flags.autoPosition;
            autoSize = this.flags.autoSize;
        }
        // positions and sizes are stored in 1/4000 of the chart area
        double relLeft = this.layoutLeft;
        // Stored values are fractions of 4000, so layoutLeft 1000 becomes 0.25.
        relLeft /= 4000.0;
        double relTop = this.layoutTop;
        relTop /= 4000.0;
        double relWidth = this.layoutWidth;
        relWidth /= 4000.0;
        double relHeight = this.layoutHeight;
        relHeight /= 4000.0;
        final Element layout = document.createElement("c:layout");
        parent.appendChild(layout);
        // A manual layout is written when either position or size is not automatic.
        if (!autoSize || !autoLayout) {
            final Element manualLayout = document.createElement("c:manualLayout");
            layout.appendChild(manualLayout);
            // A layoutTarget of 1 writes "outer" and any other positive value writes "inner". Zero
            // or a negative value omits the element.
            if (this.layoutTarget > 0) {
                final Element layoutTarget = document.createElement("c:layoutTarget");
                manualLayout.appendChild(layoutTarget);
                layoutTarget.setAttribute("val", (this.layoutTarget == 1) ? "outer" : "inner");
            }
            final Element xMode = document.createElement("c:xMode");
            manualLayout.appendChild(xMode);
            xMode.setAttribute("val", "edge");
            final Element yMode = document.createElement("c:yMode");
            manualLayout.appendChild(yMode);
            yMode.setAttribute("val", "edge");
            if (!autoLayout) {
                // Values outside [0, 1) are dropped. For example, layoutLeft 4000 gives 1.0, so no
                // c:x is written.
                if (relLeft >= 0.0 && relLeft < 1.0) {
                    final Element x = document.createElement("c:x");
                    manualLayout.appendChild(x);
                    x.setAttribute("val", String.valueOf(relLeft));
                }
                if (relTop >= 0.0 && relTop < 1.0) {
                    final Element y = document.createElement("c:y");
                    manualLayout.appendChild(y);
                    y.setAttribute("val", String.valueOf(relTop));
                }
            }
            if (!autoSize) {
                // When layoutMode is 1, 2 or 3, no width or height is written even though size is
                // manual.
                if (this.layoutMode != 1 && this.layoutMode != 2 && this.layoutMode != 3) {
                    // A zero width is excluded, unlike x and y, where 0.0 is accepted.
                    if (relWidth > 0.0 && relWidth < 1.0) {
                        final Element w = document.createElement("c:w");
                        manualLayout.appendChild(w);
                        w.setAttribute("val", String.valueOf(relWidth));
                    }
                    if (relHeight > 0.0 && relHeight < 1.0) {
                        final Element h = document.createElement("c:h");
                        manualLayout.appendChild(h);
                        h.setAttribute("val", String.valueOf(relHeight));
                    }
                }
            }
        }
        return 0;
    }
}
