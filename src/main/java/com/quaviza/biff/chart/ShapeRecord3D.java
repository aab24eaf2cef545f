/*
 * Reads a top-shape byte and a bottom-shape byte, and appendXml maps the pair to a single c:shape
 * value.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ShapeRecord3D extends ChartRecord {
    private byte bottomShape;
    private byte topShape;

    @Override
    public final void read(Record b) {
        this.topShape = b.readByte();
        this.bottomShape = b.readByte();
    }

    @Override
    public final int appendXml(Document document, Element element) {
        Element createElement = document.createElement("c:shape");
        element.appendChild(createElement);
        // A top byte of 0 selects the box and pyramid family; any nonzero top byte selects the
        // cylinder and cone family.
        if (this.topShape == 0) {
            // Bottom bytes 0, 1 and 2 pick box, pyramid and pyramidToMax; any other bottom byte
            // leaves c:shape without a val attribute.
            switch (this.bottomShape) {
                case 0:
                    createElement.setAttribute("val", "box");
                    break;
                case 2:
                    createElement.setAttribute("val", "pyramidToMax");
                    break;
                case 1:
                    createElement.setAttribute("val", "pyramid");
                    break;
            }
        } else {
            // The same bottom mapping applies here: 0 cylinder, 1 cone, 2 coneToMax, so top 3 with
            // bottom 2 gives coneToMax.
            switch (this.bottomShape) {
                case 0:
                    createElement.setAttribute("val", "cylinder");
                    break;
                case 2:
                    createElement.setAttribute("val", "coneToMax");
                    break;
                case 1:
                    createElement.setAttribute("val", "cone");
                    break;
            }
        }
        return 0;
    }

    @Override
    public final int getType() {
        return 4191;
    }
}
