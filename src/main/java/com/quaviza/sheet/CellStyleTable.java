/*
 * Builds the sheet's list of cell styles from HTML align attributes. The constructor puts a
 * default style at index 0, and addAlignmentStyle appends one style per aligned element and
 * returns its index, which callers store as a cell's styleIndex.
 */
package com.quaviza.sheet;

import android.text.TextUtils;

import org.jsoup.nodes.Element;

public final class CellStyleTable extends SheetSettings {
    public CellStyleTable(SheetViewController context) {
        super(context);
        CellStyle alignment = new CellStyle(this);
        this.cellStyles.add(alignment);
    }

    /**
     * A null element or a missing or empty align gives 0, the default style. Any other value
     * appends a new entry, so two cells with the same value get two different indexes. A value
     * other than center, left or right still appends a style, but with no alignment set.
     */
    public final int addAlignmentStyle(Element useage) {
        if(useage == null) {
            return 0;
        } else {
            String va = useage.attr("align");
            if(TextUtils.isEmpty(va)) {
                return 0;
            } else {
                CellStyle alignment = new CellStyle(this);
                if(va.equalsIgnoreCase("center")) {
                    alignment.alignment = new CellAlignment(this);
                    alignment.alignment.textAlign = 3;
                } else if(va.equalsIgnoreCase("left")) {
                    alignment.alignment = new CellAlignment(this);
                    alignment.alignment.textAlign = 1;
                } else if(va.equalsIgnoreCase("right")) {
                    alignment.alignment = new CellAlignment(this);
                    alignment.alignment.textAlign = 2;
                }

                this.cellStyles.add(alignment);
                return this.cellStyles.size() - 1;
            }
        }
    }
}
