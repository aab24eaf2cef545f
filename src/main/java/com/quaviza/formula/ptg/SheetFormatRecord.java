/*
 * Reads a packed cell-format record into alignment fields, six use flags, a BorderFormat
 * (seriesFormat) for the four sides and the diagonal, and a FillFormat (axisFormat) for the
 * pattern and colours. readFrom chooses one of two bit layouts from the document version: below
 * 1536 it reads a word and two dwords, and otherwise three dwords and a word. clone replaces the
 * copy's seriesFormat, axisFormat and chartFormat with the results of their own clone calls. The
 * owner index and kind from the constructor are stored but not used by the shown methods.
 */
package com.quaviza.formula.ptg;

import com.quaviza.excel.biff.BorderFormat;
import com.quaviza.excel.biff.ExtendedColor;
import com.quaviza.excel.biff.FillFormat;
import com.quaviza.excel.xml.Document;
import com.quaviza.worksheet.CellReferences;

import java.util.Vector;

public final class SheetFormatRecord extends RecordStructure {
    public FillFormat axisFormat;
    public int alignHorizontal;
    public int alignVertical;
    public ExtendedColor chartFormat;
    public int extraA;
    public int extraB;
    public int extraC;
    public boolean usesNumberFormat;
    public boolean usesFont;
    public boolean usesAlignment;
    public boolean usesBorder;
    public boolean usesFill;
    private boolean usesProtection;
    public boolean hasExtension;
    private boolean pivotButton;
    public boolean wrapText;
    private boolean justifyLastLine;
    public boolean shrinkToFit;
    public Vector items;
    private int ownerIndex;
    private int ownerKind;
    public int rotation;
    public BorderFormat seriesFormat;
    public Document workbook;
    private int wrapMode;
    public int formatCode;

    /**
     * The border, fill and colour objects are created here so readFrom can fill their fields
     * directly; items stays null, and workbook stays null until readFrom runs.
     */
    public SheetFormatRecord(int ownerIndex, int ownerKind) {
        this.seriesFormat = new BorderFormat();
        this.axisFormat = new FillFormat();
        this.chartFormat = new ExtendedColor();
        this.ownerIndex = ownerIndex;
        this.ownerKind = ownerKind;
    }

    @Override
    public final Object clone() {
        try {
            // The three format objects are swapped in the copy for their own clones rather than
            // left as the references super.clone copied; items and workbook are not replaced.
            Object o = super.clone();
            ((SheetFormatRecord) o).seriesFormat = (BorderFormat) this.seriesFormat.clone();
            ((SheetFormatRecord) o).axisFormat = (FillFormat) this.axisFormat.clone();
            ((SheetFormatRecord) o).chartFormat = (ExtendedColor) this.chartFormat.clone();
            return o;
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the trace is printed and null is returned, so a caller
            // can receive null.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void readFrom(com.quaviza.h.cache.Record b) {
        // The record's document is kept in workbook, and its version picks the layout below.
        this.workbook = b.getDocument();
        // Older layout: a flags word followed by two dwords. Vertical alignment, shrinkToFit,
        // wrapMode and the diagonal border do not exist here and are reset, so they do not keep
        // values from an earlier read.
        if (this.workbook.version < 1536) {
            int flags = b.readWord();
            long bits1 = b.readUnsignedInt();
            long bits2 = b.readUnsignedInt();
            this.formatCode = CellReferences.extractBits(flags, 0, 2);
            this.wrapText = CellReferences.testBit(flags, 3);
            this.alignHorizontal = CellReferences.extractBits(flags, 4, 6);
            this.justifyLastLine = CellReferences.testBit(flags, 7);
            this.rotation = 0;
            this.alignVertical = 0;
            this.shrinkToFit = false;
            this.wrapMode = 0;
            // Bits 8-9 pick one of four fixed rotations: 0 gives 0, 1 gives 255, 2 gives 90, 3
            // gives 180. For example, flags 0x0200 has value 2 there and gives 90.
            switch (CellReferences.extractBits(flags, 8, 9)) {
                case 0:
                    this.rotation = 0;
                    break;
                case 1:
                    this.rotation = 255;
                    break;
                case 2:
                    this.rotation = 90;
                    break;
                case 3:
                    this.rotation = 180;
                    break;
            }
            // Bits 10-15 of the flags word are the six use flags, in the order number format,
            // font, alignment, border, fill, protection.
            this.usesNumberFormat = CellReferences.testBit(flags, 10);
            this.usesFont = CellReferences.testBit(flags, 11);
            this.usesAlignment = CellReferences.testBit(flags, 12);
            this.usesBorder = CellReferences.testBit(flags, 13);
            this.usesFill = CellReferences.testBit(flags, 14);
            this.usesProtection = CellReferences.testBit(flags, 15);
            // In this layout the fill pattern and both fill colours come from the first dword, in
            // bits 16-21, 0-6 and 7-13.
            this.axisFormat.pattern = CellReferences.extractShortBits(bits1, 16L, 21L);
            this.axisFormat.foregroundColor = CellReferences.extractShortBits(bits1, 0L, 6L);
            this.axisFormat.backgroundColor = CellReferences.extractShortBits(bits1, 7L, 13L);
            this.seriesFormat.topStyle = CellReferences.extractShortBits(bits2, 0L, 2L);
            this.seriesFormat.leftStyle = CellReferences.extractShortBits(bits2, 3L, 5L);
            this.seriesFormat.rightStyle = CellReferences.extractShortBits(bits2, 6L, 8L);
            // The bottom border style and colour live in the first dword (bits 22-31), while top,
            // left and right come from the second.
            this.seriesFormat.bottomStyle = CellReferences.extractShortBits(bits1, 22L, 24L);
            this.seriesFormat.diagonalStyle = 0;
            // A side's colour is read only when that side's style is nonzero, so topStyle 0 forces
            // topColor 0 even when bits 9-15 are set.
            this.seriesFormat.topColor = this.seriesFormat.topStyle == 0 ? 0 : CellReferences.extractShortBits(bits2, 9L, 15L);
            this.seriesFormat.leftColor = this.seriesFormat.leftStyle == 0 ? 0 : CellReferences.extractShortBits(bits2, 16L, 22L);
            this.seriesFormat.rightColor = this.seriesFormat.rightStyle == 0 ? 0 : CellReferences.extractShortBits(bits2, 23L, 29L);
            this.seriesFormat.bottomColor = this.seriesFormat.bottomStyle == 0 ? 0 : CellReferences.extractShortBits(bits1, 25L, 31L);
            this.seriesFormat.diagonalColor = 0;
            // Returning here keeps the newer layout's reads below from consuming further bytes.
            return;
        }
        // Newer layout: three dwords and then one word, all read before any decoding.
        long bits3 = b.readUnsignedInt();
        long bits4 = b.readUnsignedInt();
        long bits5 = b.readUnsignedInt();
        int flags = b.readWord();
        this.formatCode = CellReferences.extractShortBits(bits3, 0L, 2L);
        this.wrapText = CellReferences.testLongBit(bits3, 3L);
        this.alignHorizontal = CellReferences.extractShortBits(bits3, 4L, 6L);
        this.justifyLastLine = CellReferences.testLongBit(bits3, 7L);
        // Rotation is the whole 8-bit field in bits 8-15, so values 0 to 255 pass through, unlike
        // the four fixed values of the older layout.
        this.rotation = CellReferences.extractShortBits(bits3, 8L, 15L);
        this.alignVertical = CellReferences.extractShortBits(bits3, 16L, 19L);
        this.shrinkToFit = CellReferences.testLongBit(bits3, 20L);
        this.wrapMode = CellReferences.extractShortBits(bits3, 22L, 23L);
        this.usesNumberFormat = CellReferences.testLongBit(bits3, 26L);
        this.usesFont = CellReferences.testLongBit(bits3, 27L);
        this.usesAlignment = CellReferences.testLongBit(bits3, 28L);
        this.usesBorder = CellReferences.testLongBit(bits3, 29L);
        this.usesFill = CellReferences.testLongBit(bits3, 30L);
        this.usesProtection = CellReferences.testLongBit(bits3, 31L);
        // The second dword holds the four side styles as 4-bit fields from bit 0 up (left, right,
        // top, bottom), the left and right colours in bits 16-29, and the diagonal flags in bits
        // 30-31.
        this.seriesFormat.leftStyle = CellReferences.extractShortBits(bits4, 0L, 3L);
        this.seriesFormat.rightStyle = CellReferences.extractShortBits(bits4, 4L, 7L);
        this.seriesFormat.topStyle = CellReferences.extractShortBits(bits4, 8L, 11L);
        this.seriesFormat.bottomStyle = CellReferences.extractShortBits(bits4, 12L, 15L);
        // The diagonal style comes from bits 21-24 of the third dword and, like the sides, decides
        // whether its colour in bits 14-20 is read.
        this.seriesFormat.diagonalStyle = CellReferences.extractShortBits(bits5, 21L, 24L);
        this.seriesFormat.leftColor = this.seriesFormat.leftStyle == 0 ? 0 : CellReferences.extractShortBits(bits4, 16L, 22L);
        this.seriesFormat.rightColor = this.seriesFormat.rightStyle == 0 ? 0 : CellReferences.extractShortBits(bits4, 23L, 29L);
        this.seriesFormat.topColor = this.seriesFormat.topStyle == 0 ? 0 : CellReferences.extractShortBits(bits5, 0L, 6L);
        this.seriesFormat.bottomColor = this.seriesFormat.bottomStyle == 0 ? 0 : CellReferences.extractShortBits(bits5, 7L, 13L);
        this.seriesFormat.diagonalColor = this.seriesFormat.diagonalStyle == 0 ? 0 : CellReferences.extractShortBits(bits5, 14L, 20L);
        this.seriesFormat.diagonalFlags = CellReferences.extractShortBits(bits4, 30L, 31L);
        this.hasExtension = CellReferences.testLongBit(bits5, 25L);
        // The fill pattern takes the top six bits of the third dword, while the fill colours move
        // to the trailing word (bits 0-6 and 7-13), with bit 14 as pivotButton.
        this.axisFormat.pattern = CellReferences.extractShortBits(bits5, 26L, 31L);
        this.axisFormat.foregroundColor = CellReferences.extractBits(flags, 0, 6);
        this.axisFormat.backgroundColor = CellReferences.extractBits(flags, 7, 13);
        this.pivotButton = CellReferences.testBit(flags, 14);
    }
}
