/*
 * Represents one resolved OOXML cell format (xf). loadFromXf reads font, fill, border and parent
 * ids from a CellFormat and looks the objects up in the shared lists on SheetSettings. It also
 * resolves the number format code and turns alignment attributes into a CellAlignment. The
 * looked-up objects are shared with those lists, not copied, and copy is shallow, so copies share
 * them too. Getters fall back when a part is missing: getFont uses the parent style's font, and
 * the alignment methods use workbook or caller defaults.
 */
package com.quaviza.sheet;

import android.text.Layout;
import android.text.TextUtils;

import com.IxraNia.XLSXReader;
import com.quaviza.core.ChartNode;
import com.quaviza.ooxml.style.AlignmentStyle;
import com.quaviza.ooxml.style.CellFormat;
import com.quaviza.ooxml.style.CellStyleElement;
import com.quaviza.ooxml.style.StyleExtras;

public final class CellStyle implements Cloneable {
    /**
     * Source of the styleFormats, fonts, borders and fills lists that loadFromXf indexes into, and
     * of default alignments.
     */
    private SheetSettings workbook;
    public CellAlignment alignment;

    protected CellFont font;
    public int fontId;

    public CellFill fill;
    public int fillId;

    public CellBorders border;
    public int borderId;

    public String formatCode;
    public int numFmtId;

    /**
     * Taken from workbook.styleFormats by xfId; only getFont consults it.
     */
    private CellStyle parentStyle;
    public int xfId;

    public boolean quotePrefix;
    public com.quaviza.biff.chart.CellFormat protection;

    public CellFormat xfRecord;


    /**
     * Starts with nothing resolved; loadFromXf fills the fields in.
     */
    public CellStyle(SheetSettings doc) {
        workbook = doc;
        alignment = null;
        font = null;
        fontId = 0;
        fill = null;
        fillId = 0;
        border = null;
        borderId = 0;
        formatCode = null;
        numFmtId = 0;
        parentStyle = null;
        xfId = 0;
        quotePrefix = false;
        protection = null;
        xfRecord = null;
    }


    @Override
    public final Object clone() {
        // Delegates to copy, so alignment, font, fill, border, parentStyle and xfRecord are shared
        // with the original.
        return copy();
    }


    /**
     * Fills this style from one cellXfs entry. The lookups read workbook.styleFormats, fonts, borders
     * and fills as they are now, so those lists must be loaded first. An id outside its list
     * leaves the matching object null instead of failing.
     */
    public final void loadFromXf(CellStyleElement cellStylesElement, CellFormat xf) {
        xfRecord = xf;
        fontId = xfRecord.getFontId();
        borderId = xfRecord.getBorderId();
        fillId = xfRecord.getFillId();
        xfId = xfRecord.getXfId();
        String quotePrefix = xf.getAttribute("quotePrefix");
        // Only the value "1" sets quotePrefix; a missing value or "0" leaves it false.
        this.quotePrefix = !TextUtils.isEmpty(quotePrefix) && quotePrefix.equalsIgnoreCase("1");

        // When xfId is out of range, parentStyle keeps its earlier value, which is null for a new
        // style.
        if (xfId >= 0 && xfId < workbook.styleFormats.size()) {
            //get the parent style from the cell style formats
            parentStyle = (CellStyle) workbook.styleFormats.get(xfId);
        }
        AlignmentStyle alignment = xf.getAlignment();
        // Kept as text because the numFmts extras map is keyed by the id string.
        String numFmtId = xf.getAttribute("numFmtId");

        //font
        if (fontId >= 0 && fontId < workbook.fonts.size()) {
            font = (CellFont) workbook.fonts.get(fontId);
        }
        //border
        if (borderId >= 0 && borderId < workbook.borders.size()) {
            border = (CellBorders) workbook.borders.get(borderId);
        }
        //fill
        if (fillId >= 0 && fillId < workbook.fills.size()) {
            fill = (CellFill) workbook.fills.get(fillId);
        }
        //number format
        if (numFmtId != null) {
            // Only an id of 0 or more is used; otherwise numFmtId and formatCode keep their
            // earlier values.
            int numFmtIdInt = com.quaviza.workbook.view.CellParseUtils.parseIntOrMinusOne(numFmtId, -1);
            if (numFmtIdInt >= 0) {
                String code = null;
                // Custom formats come first: id "164" is looked up under the key "164" in the
                // numFmts child, which is cast to StyleExtras.
                ChartNode node = cellStylesElement.findChild("numFmts");
                if (node != null) {
                    StyleExtras styleExtras = (StyleExtras) node;
                    if (styleExtras.extras != null) {
                        code = (String) styleExtras.extras.get(numFmtId);
                    }
                }
                this.numFmtId = numFmtIdInt;
                this.formatCode = code;
                if (this.formatCode == null) {
                    // Ids missing from numFmts fall back to XLSXReader's table, so id 14 with no
                    // custom entry asks XLSXReader.getNumberFormat("14").
                    this.formatCode = XLSXReader.getNumberFormat(String.valueOf(this.numFmtId));
                }

            }

        }

        //alignment
        if (alignment != null) {
            // A new CellAlignment is built only when the xf has an alignment element; otherwise
            // this.alignment stays as it was.
            CellAlignment cellAlignment = new CellAlignment(workbook);
            String hAlign = alignment.getAttribute("horizontal");
            String vAlign = alignment.getAttribute("vertical");
            String rotation = alignment.getAttribute("textRotation");

            //hor alignment
            if (hAlign != null) {
                // left 1, right 2, center 3, justify 4, centerContinuous 5, general 6; any other
                // value keeps CellAlignment's default textAlign.
                if (hAlign.equalsIgnoreCase("left")) {
                    cellAlignment.textAlign = 1;
                } else if (hAlign.equalsIgnoreCase("center")) {
                    cellAlignment.textAlign = 3;
                } else if (hAlign.equalsIgnoreCase("right")) {
                    cellAlignment.textAlign = 2;
                } else if (hAlign.equalsIgnoreCase("justify")) {
                    cellAlignment.textAlign = 4;
                } else if (hAlign.equalsIgnoreCase("centerContinuous")) {
                    cellAlignment.textAlign = 5;
                } else if (hAlign.equalsIgnoreCase("general")) {
                    cellAlignment.textAlign = 6;
                }
            }
            //ver alignment
            if (vAlign != null) {
                // The vertical value is stored in horizontalAlign: top 1, bottom 2, center 3,
                // justify 4, and any other value such as "distributed" also gives 2.
                if (vAlign.equalsIgnoreCase("top")) {
                    cellAlignment.horizontalAlign = 1;
                } else if (vAlign.equalsIgnoreCase("center")) {
                    cellAlignment.horizontalAlign = 3;
                } else if (vAlign.equalsIgnoreCase("bottom")) {
                    cellAlignment.horizontalAlign = 2;
                } else if (vAlign.equalsIgnoreCase("justify")) {
                    cellAlignment.horizontalAlign = 4;
                } else {
                    cellAlignment.horizontalAlign = 2;
                }
            }
            //wrap
            cellAlignment.wrap = "1".equals(alignment.getAttribute("wrapText"));
            //rotation
            if (rotation != null) {
                // Non-numeric text makes Integer.valueOf throw NumberFormatException. loadFromXf
                // then stops with font, border, fill and number format already set and
                // this.alignment unchanged.
                cellAlignment.rotation = Integer.valueOf(rotation);
            }

            this.alignment = cellAlignment;
        }
    }


    @Override
    public final boolean equals(Object o) {
        boolean equal;
        if (!(o instanceof CellStyle)) {
            equal = false;
        } else {
            equal = alignment == null ?
                    ((CellStyle) o).alignment == null : alignment.equals(((CellStyle) o).alignment);
            if (equal) {
                CellStyle cs = (CellStyle) o;
                equal = fontId == cs.fontId &&
                        fillId == cs.fillId &&
                        borderId == cs.borderId &&
                        numFmtId == cs.numFmtId &&
                        xfId == cs.xfId &&
                        quotePrefix == cs.quotePrefix;

            }

        }
        return equal;
    }

    /**
     * The shallow copy from Object.clone shares every reference field; the class implements
     * Cloneable, so cs is not null in practice.
     */
    public final CellStyle copy() {
        CellStyle cs;
        try {
            cs = (CellStyle) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            cs = null;
        }

        return cs;
    }

    public final boolean isWrapText() {
        return alignment != null && alignment.wrap;
    }


    /**
     * Uses this style's alignment when set; otherwise it asks the workbook for a default built
     * from the given style and index, not from this style.
     */
    public final CellAlignment resolveAlignment(CellStyle style, int xfIndex) {
        return alignment == null ? workbook.getDefaultAlignment(style, xfIndex) : alignment;
    }


    public final Layout.Alignment getHorizontalAlignment() {
        Layout.Alignment align;
        if (alignment != null) {
            align = alignment.getHorizontalAlignment();
        } else {
            align = Layout.Alignment.ALIGN_NORMAL;
        }
        return align;
    }


    /**
     * When no alignment is set, defaultVal is turned into a Layout.Alignment by
     * CellParseUtils.toAlignment.
     */
    public final Layout.Alignment getAlignment(int defaultVal) {
        Layout.Alignment align;
        if (alignment != null) {
            align = alignment.getTextAlignment(defaultVal);
        } else {
            align = com.quaviza.workbook.view.CellParseUtils.toAlignment(defaultVal);
        }
        return align;
    }


    /**
     * A positive rotation r gives 90 - r, so 45 gives 45, 90 gives 0 and 180 gives -90; 0 or a
     * negative value gives 0.
     */
    public final int getRotation() {
        if (alignment != null && alignment.rotation > 0) {
            return (90 - alignment.rotation);
        }
        return 0;
    }


    /**
     * Looks only one level up: the parent's own parent is never consulted, and the result is null
     * when neither style has a font.
     */
    public final CellFont getFont() {
        CellFont cf = font;
        if (cf == null && parentStyle != null && parentStyle.font != null) {
            cf = parentStyle.font;
        }
        return cf;
    }

}
