/*
 * Reads one word and writes it unchanged as the val attribute of c:explosion. For example, 25
 * writes val="25", and no range check is applied.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ExplosionRecord extends ChartRecord {
    private int amount;

    @Override
    public final int getType() {
        return 0x100B;
    }

    @Override
    public final void read(final Record marker) {
        this.amount = marker.readWord();
    }

    @Override
    public final int appendXml(final Document document, final Element datum) {
        final Element explosion = document.createElement("c:explosion");
        datum.appendChild(explosion);
        explosion.setAttribute("val", String.valueOf(this.amount));
        return 0;
    }
}
