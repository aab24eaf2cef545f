/*
 * A palette sheet with no content: no drawing group, no anchor handling, and color 0 for every
 * index.
 */
package org.apache.poi.xls.hslf.model;

import org.apache.poi.xls.hslf.record.DrawingGroup;

public final class EmptyPaletteSheet extends PaletteSheet {

    @Override
    public final DrawingGroup getDrawingGroup() {
        return null;
    }

    @Override
    public final void resolveAnchor(org.apache.poi.xls.a.ClientAnchor anchor) {
    }

    @Override
    public final int getColor(int id) {
        return 0;
    }


}
