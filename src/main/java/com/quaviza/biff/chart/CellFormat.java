/*
 * Parses an extended format record (type 224) and writes it as an xf element, with an optional
 * nested alignment element, either into a DOM tree or as a SAX stream. read fills a font
 * sub-record, a number format id and a flag word, then reads one XfAttributes block: into border
 * when the full-border flag is set, otherwise into fillStyle. Every later step branches on
 * usesFullBorder to pick the block that was read, so a new instance keeps the other block null.
 * Both writers build the same structure, but writeSax adds each apply flag only when it is set.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.XfAttributes;
import com.quaviza.formula.ptg.LevelRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;
import com.quaviza.excel.sax.SaxAttributes;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class CellFormat extends ChartRecord implements Cloneable {

    /**
     * Indexed by the raw alignment code: horizontal 0 to 7 and vertical 0 to 4, which the range
     * checks below enforce before any lookup. A horizontal code of 2 gives center, and a vertical
     * code of 2 gives bottom.
     */
    public static String[] horizontalAlignments = {"general", "left", "center", "right", "fill", "justify", "centerContinuous", "distributed"};
    public static String[] verticalAlignments = {"top", "center", "bottom", "justify", "distributed"};
    /**
     * Both values are handed to each XfAttributes that read creates.
     */
    public CellFormat(int styleW, int styleH) {
        _styleW = styleW;
        _styleH = styleH;
    }

    /**
     * Deep-copies the font and the attribute block, and copies border only when usesFullBorder
     * says it was read. If cloning is refused, the stack trace is printed and null is returned, so
     * callers must handle null.
     */
    @Override
    public Object clone() {
        try {
            CellFormat copy = (CellFormat) super.clone();
            if (font != null) copy.font = (LevelRecord) font.clone();
            if (fillStyle != null) copy.fillStyle = (XfAttributes) fillStyle.clone();
            if (usesFullBorder && border != null) copy.border = (XfAttributes) border.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void read(Record z) {
        // Fields are read in stream order: font sub-record, number format word, flag word, then
        // the attribute block. Reordering these calls would misread every later field.
        font = new LevelRecord(); font.readFrom(z);
        numFmtId = z.readWord();
        final int bf = z.readWord();
        // Bits 0 to 3 are single flags, and bits 4 through 15 hold the parent XF id.
        locked = CellReferences.testBit(bf, 0);
        hidden = CellReferences.testBit(bf, 1);
        usesFullBorder = CellReferences.testBit(bf, 2);
        quotePrefix = CellReferences.testBit(bf, 3);
        parentXfId = CellReferences.extractBits(bf, 4, 15);
        // Only the chosen block is created; the other keeps what it held before.
        if (usesFullBorder) {
            border = new XfAttributes(_styleW, _styleH);
            border.readFrom(z);
        } else {
            fillStyle = new XfAttributes(_styleW, _styleH);
            fillStyle.readFrom(z);
        }
    }

    @Override
    public int getType() { return 224; }

    @Override
    public int appendXml(Document doc, Element parent) {
        final Element xf = doc.createElement("xf");
        parent.appendChild(xf);
        // A font value of zero or less leaves out fontId.
        if (font.getValue() > 0) xf.setAttribute("fontId", String.valueOf(font.getValue()));
        xf.setAttribute("numFmtId", String.valueOf(numFmtId));
        if (usesFullBorder) {
            // In this branch startOffset fills borderId and endOffset fills fillId, and no xfId is
            // written.
            xf.setAttribute("borderId", String.valueOf(border.startOffset));
            xf.setAttribute("fillId", String.valueOf(border.endOffset));
            // The element is written when any alignment field is in range or set. Because code 0
            // passes the range check, a block with horizontal or vertical code 0 already gets an
            // alignment element.
            if ((border.horizontalAlignment >= 0 && border.horizontalAlignment < 8)
                    || (border.verticalAlignment >= 0 && border.verticalAlignment < 5)
                    || border.shrinkToFit || border.indent > 0
                    || (border.rotation > 0 && border.rotation < 255)
                    || border.wrapText
            ) {
                final Element alignment = doc.createElement("alignment");
                xf.appendChild(alignment);
                // Here only codes 1 to 7 get a horizontal attribute, so code 0 opens the element
                // without naming general; the fillStyle branch below accepts 0.
                if (border.horizontalAlignment > 0 && border.horizontalAlignment < 8) alignment.setAttribute("horizontal", horizontalAlignments[border.horizontalAlignment]);
                if (border.verticalAlignment > 0 && border.verticalAlignment < 5) alignment.setAttribute("vertical", verticalAlignments[border.verticalAlignment]);
                // Once the element exists, shrinkToFit and wrapText are always written, as 1 or 0.
                alignment.setAttribute("shrinkToFit", border.shrinkToFit ? "1" : "0");
                if (border.indent > 0) alignment.setAttribute("indent", String.valueOf(border.indent));
                alignment.setAttribute("wrapText", border.wrapText ? "1" : "0");
                // Rotation is written only for 1 to 254, so 0 and 255 are left out.
                if (border.rotation > 0 && border.rotation < 255) alignment.setAttribute("textRotation", String.valueOf(border.rotation));
            }
        } else {
            // This branch also names the parent style and writes every apply flag, as 1 or 0.
            xf.setAttribute("xfId", String.valueOf(parentXfId));
            xf.setAttribute("borderId", String.valueOf(fillStyle.startOffset));
            xf.setAttribute("fillId", String.valueOf(fillStyle.endOffset));
            xf.setAttribute("applyFill", fillStyle.applyFill ? "1" : "0");
            xf.setAttribute("applyBorder", fillStyle.applyBorder ? "1" : "0");
            xf.setAttribute("applyNumberFormat", fillStyle.applyNumberFormat ? "1" : "0");
            xf.setAttribute("applyFont", fillStyle.applyFont ? "1" : "0");
            xf.setAttribute("applyAlignment", fillStyle.applyAlignment ? "1" : "0");
            if ((fillStyle.horizontalAlignment >= 0 && fillStyle.horizontalAlignment < 8)
                    || (fillStyle.verticalAlignment >= 0 && fillStyle.verticalAlignment < 5)
                    || fillStyle.shrinkToFit || fillStyle.indent > 0
                    || (fillStyle.rotation > 0 && fillStyle.rotation < 255)
                    || fillStyle.wrapText
            ) {
                final Element alignment = doc.createElement("alignment");
                xf.appendChild(alignment);
                // Unlike the border branch, code 0 is written here, as general.
                if (fillStyle.horizontalAlignment >= 0 && fillStyle.horizontalAlignment < 8) alignment.setAttribute("horizontal", horizontalAlignments[fillStyle.horizontalAlignment]);
                if (fillStyle.verticalAlignment >= 0 && fillStyle.verticalAlignment < 5) alignment.setAttribute("vertical", verticalAlignments[fillStyle.verticalAlignment]);
                alignment.setAttribute("shrinkToFit", fillStyle.shrinkToFit ? "1" : "0");
                if (fillStyle.indent > 0) alignment.setAttribute("indent", String.valueOf(fillStyle.indent));
                alignment.setAttribute("wrapText", fillStyle.wrapText ? "1" : "0");
                if (fillStyle.rotation > 0 && fillStyle.rotation < 255) alignment.setAttribute("textRotation", String.valueOf(fillStyle.rotation));
            }
        }
        return 0;
    }

    /**
     * Emits the same structure as appendXml as SAX events. The xf attributes are gathered and xf
     * is started before the alignment child, and xf is ended last, so alignment nests inside it.
     */
    @Override
    public int writeSax(TransformerHandler th) {
        try {
            final SaxAttributes atts = new SaxAttributes();
            if (font.getValue() > 0) atts.addAttribute("fontId", String.valueOf(font.getValue()));
            atts.addAttribute("numFmtId", String.valueOf(numFmtId));
            if (usesFullBorder) {
                atts.addAttribute("borderId", String.valueOf(border.startOffset));
                atts.addAttribute("fillId", String.valueOf(border.endOffset));
                th.startElement("", "", "xf", atts);
                if ((border.horizontalAlignment >= 0 && border.horizontalAlignment < 8)
                        || (border.verticalAlignment >= 0 && border.verticalAlignment < 5)
                        || border.shrinkToFit || border.indent > 0
                        || (border.rotation > 0 && border.rotation < 255)
                        || border.wrapText
                ) {
                    // The attribute list is reused for alignment. Clearing it drops the xf
                    // attributes already passed to startElement, which would otherwise repeat on
                    // alignment.
                    atts.clear();
                    if (border.horizontalAlignment > 0 && border.horizontalAlignment < 8) atts.addAttribute("horizontal", horizontalAlignments[border.horizontalAlignment]);
                    if (border.verticalAlignment > 0 && border.verticalAlignment < 5) atts.addAttribute("vertical", verticalAlignments[border.verticalAlignment]);
                    atts.addAttribute("shrinkToFit", border.shrinkToFit ? "1" : "0");
                    if (border.indent > 0) atts.addAttribute("indent", String.valueOf(border.indent));
                    atts.addAttribute("wrapText", border.wrapText ? "1" : "0");
                    if (border.rotation > 0 && border.rotation <= 255) atts.addAttribute("textRotation", String.valueOf(border.rotation));
                    th.startElement("", "", "alignment", atts);
                    th.endElement("", "", "alignment");
                }
            } else {
                atts.addAttribute("xfId", String.valueOf(parentXfId));
                atts.addAttribute("borderId", String.valueOf(fillStyle.startOffset));
                atts.addAttribute("fillId", String.valueOf(fillStyle.endOffset));
                // Apply flags are added only when set, so a false flag is absent here where
                // appendXml writes 0.
                if (fillStyle.applyFill) atts.addAttribute("applyFill", "1");
                if (fillStyle.applyBorder) atts.addAttribute("applyBorder", "1");
                if (fillStyle.applyNumberFormat) atts.addAttribute("applyNumberFormat", "1");
                if (fillStyle.applyFont) atts.addAttribute("applyFont", "1");
                if (fillStyle.applyAlignment) atts.addAttribute("applyAlignment", "1");
                th.startElement("", "", "xf", atts);
                if ((fillStyle.horizontalAlignment >= 0 && fillStyle.horizontalAlignment < 8)
                        || (fillStyle.verticalAlignment >= 0 && fillStyle.verticalAlignment < 5)
                        || fillStyle.shrinkToFit || fillStyle.indent > 0
                        || (fillStyle.rotation > 0 && fillStyle.rotation < 255)
                        || fillStyle.wrapText
                ) {
                    atts.clear();
                    if (fillStyle.horizontalAlignment >= 0 && fillStyle.horizontalAlignment < 8) atts.addAttribute("horizontal", horizontalAlignments[fillStyle.horizontalAlignment]);
                    if (fillStyle.verticalAlignment >= 0 && fillStyle.verticalAlignment < 5) atts.addAttribute("vertical", verticalAlignments[fillStyle.verticalAlignment]);
                    atts.addAttribute("shrinkToFit", fillStyle.shrinkToFit ? "1" : "0");
                    if (fillStyle.indent > 0) atts.addAttribute("indent", String.valueOf(fillStyle.indent));
                    atts.addAttribute("wrapText", fillStyle.wrapText ? "1" : "0");
                    if (fillStyle.rotation > 0 && fillStyle.rotation <= 255) atts.addAttribute("textRotation", String.valueOf(fillStyle.rotation));
                    th.startElement("", "", "alignment", atts);
                    th.endElement("", "", "alignment");
                }
            }
            // xf is closed after any alignment child, and a SAX failure anywhere above is rethrown
            // unchecked.
            th.endElement("", "", "xf");
        } catch (SAXException e) { throw new RuntimeException(e); }
        return 0;
    }

    /**
     * Dimensions passed on to the XfAttributes blocks, fixed at construction.
     */
    private int _styleW;
    private int _styleH;
    public LevelRecord font;
    public XfAttributes fillStyle;
    public XfAttributes border;
    /**
     * Stays -1 until read replaces it.
     */
    public int numFmtId = -1;
    public int parentXfId = 0;
    public int reserved;
    /** Position of this XF in the workbook's XF table. */
    public int xfIndex;
    private boolean locked, hidden;
    /**
     * Set from bit 2 by read, and decides whether border or fillStyle is the live block.
     */
    public boolean usesFullBorder;
    private boolean quotePrefix, wrapText, unusedFlag, shrinkToFit;
    private int unusedIndex, unusedCount;
}
