/*
 * Decodes a cell format record into alignment values, apply flags, a BorderFormat and a
 * FillFormat, choosing one of two bit layouts by the document version. resolveReferences then
 * overlays extended colours and font properties from extraRecords and tokenValues, which the
 * caller fills beforehand, and registers the result with the Document. readFrom must run first,
 * because it sets book, which resolveReferences uses without a check. extraRecords is applied
 * before tokenValues, so where both set the same colour the tokenValues entry wins.
 */
package com.quaviza.formula.ptg;

import com.quaviza.excel.biff.BorderFormat;
import com.quaviza.excel.biff.ExtendedColor;
import com.quaviza.excel.biff.FillFormat;
import com.quaviza.excel.xml.Document;
import com.quaviza.excel.biff.record.FontRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import java.util.Vector;

/**
 * Cell format record with alignment, border and fill settings.
 * <p/>
 * It has nested Objects as:
 * <p/>
 * Border settings (Type: BorderFormat);
 * Fill settings (Type: FillFormat);
 * Cell style color (Type: ExtendedColor);
 */
public final class XfAttributes extends RecordStructure implements Cloneable
{
    public boolean shrinkToFit;
    public boolean wrapText;
    /**
     * Optional list of FormatEntry items read by resolveReferences. Null skips that pass, null
     * elements are skipped, and any other element type fails the cast.
     */
    public Vector tokenValues;
    /**
     * Optional list of ChartObjectRecord items, applied first by resolveReferences; a null list
     * and null elements are skipped the same way.
     */
    public Vector extraRecords;
    /**
     * Font index set by an extra record of type 14 or by a kind-37 integer entry. It picks the
     * font from book.fonts and is passed to setFontColor; it stays 0 when neither source sets it.
     */
    private int sheetIndex;
    private boolean justifyLast;
    public int verticalAlignment;
    /**
     * The newer layout copies the raw field; the older layout maps a two-bit code instead.
     */
    public int rotation;
    public int indent;
    /**
     * Holds what book.addBorderFormat returns for this format's borders.
     */
    public int startOffset;
    /**
     * Holds what book.addFillFormat returns for this format's fill.
     */
    public int endOffset;
    private int readingOrder;
    private int rows, columns;
    public int horizontalAlignment;
    /**
     * Each apply flag is one bit of the format word, in either layout.
     */
    public boolean applyNumberFormat, applyFont, applyAlignment, applyBorder, applyFill;

    /**
     * Font chosen by a kind-37 entry and null until then. While it is null, every font-property
     * entry is dropped, so kind 37 must come before those entries in tokenValues.
     */
    private FontRecord biffChart;
    /**
     * Set by readFrom and used by resolveReferences for fonts and registration.
     */
    private Document book;
    /**
     * Border styles and colours, filled by readFrom and overlaid with extended colours by
     * resolveReferences.
     */
    private BorderFormat cellFlags;
    /**
     * Fill pattern and colours, filled and overlaid the same way.
     */
    private FillFormat cellFormat;
    /**
     * Replaced whole by type-13 records or kind-5 entries; otherwise the constructor's instance is
     * what setFontColor receives.
     */
    private ExtendedColor cellStyle;

    /**
     * Allocates the three format objects up front so readFrom and resolveReferences can write into
     * them; rows and columns are only stored.
     */
    public XfAttributes(int rows, int columns)
    {
        cellFlags = new BorderFormat();
        cellFormat = new FillFormat();
        cellStyle = new ExtendedColor();
        this.rows = rows;
        this.columns = columns;
    }

    /**
     * Shallow copy via Object.clone. The copy shares cellFlags, cellFormat, cellStyle, biffChart,
     * book and both vectors, so overlaying colours on one also changes the other.
     */
    @Override
    public final Object clone()
    {
        try
        {
            return super.clone();
        } catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void readFrom(Record reader)
    {
        // Stored first because the version test below and resolveReferences both read it.
        book = reader.getDocument();
        if (book.version < 1536) // layout used before BIFF8
        {
            // Older layout: one word of alignment and apply flags, then two unsigned ints that
            // carry the fill and border fields.
            int flags;
            long splitValue, vals;
            flags = reader.readWord();
            splitValue = reader.readUnsignedInt();
            vals = reader.readUnsignedInt();
            {
                horizontalAlignment = CellReferences.extractBits(flags, 0, 2);
                wrapText = CellReferences.testBit(flags, 3);
                verticalAlignment = CellReferences.extractBits(flags, 4, 6);
                justifyLast = CellReferences.testBit(flags, 7);
                applyNumberFormat = CellReferences.testBit(flags, 10);
                applyFont = CellReferences.testBit(flags, 11);
                applyAlignment = CellReferences.testBit(flags, 12);
                applyBorder = CellReferences.testBit(flags, 13);
                applyFill = CellReferences.testBit(flags, 14);
                
                // This layout has no indent, shrink or reading-order fields, so they are reset.
                // The reset also clears values left by an earlier readFrom on the same object.
                rotation = 0;
                indent = 0;
                shrinkToFit = false;
                readingOrder = 0;
                
                // Bits 8 and 9 hold a rotation code. Codes 0 to 3 map to 0, 255, 90 and 180; any
                // other code leaves 0.
                switch (CellReferences.extractBits(flags, 8, 9))
                {
                    case 0:
                        rotation = 0;
                        break;
                    case 1:
                        rotation = 255;
                        break;
                    case 2:
                        rotation = 90;
                        break;
                    case 3:
                        rotation = 180;
                        break;
                }
                
                // splitValue carries the fill pattern, both fill colours and the whole bottom
                // border; vals carries the top, left and right borders and their colours.
                cellFormat.pattern = CellReferences.extractShortBits(splitValue, 16, 21);
                cellFormat.foregroundColor = CellReferences.extractShortBits(splitValue, 0, 6);
                cellFormat.backgroundColor = CellReferences.extractShortBits(splitValue, 7, 13);
                cellFlags.topStyle = CellReferences.extractShortBits(vals, 0, 2);
                cellFlags.leftStyle = CellReferences.extractShortBits(vals, 3, 5);
                cellFlags.rightStyle = CellReferences.extractShortBits(vals, 6, 8);
                cellFlags.bottomStyle = CellReferences.extractShortBits(splitValue, 22, 24);
                // No diagonal border exists in this layout, so its style, flags and colour are
                // zeroed.
                cellFlags.diagonalStyle = 0;
                cellFlags.diagonalFlags = 0;
                // A colour is read only when its border has a style. For example, leftStyle 0
                // gives leftColor 0 whatever bits 16 to 22 of vals hold.
                cellFlags.leftColor = cellFlags.leftStyle != 0 ? CellReferences.extractShortBits(vals, 16, 22) : 0;
                cellFlags.rightColor = cellFlags.rightStyle != 0 ? CellReferences.extractShortBits(vals, 23, 29) : 0;
                cellFlags.topColor = cellFlags.topStyle != 0 ? CellReferences.extractShortBits(vals, 9, 15) : 0;
                cellFlags.bottomColor = cellFlags.bottomStyle != 0 ? CellReferences.extractShortBits(splitValue, 25, 31) : 0;
                cellFlags.diagonalColor = 0;
            }
        }
        else
        {
            // Newer layout: three unsigned ints for alignment, borders, and border colours plus
            // pattern, then one word of fill colours.
            int fillColorBits;
            long alignmentBits, borderBits, borderColorBits;
            alignmentBits = reader.readUnsignedInt();
            borderBits = reader.readUnsignedInt();
            borderColorBits = reader.readUnsignedInt();
            fillColorBits = reader.readWord();
            
            {
                // flags
                horizontalAlignment = CellReferences.extractShortBits(alignmentBits, 0, 2);
                wrapText = CellReferences.testLongBit(alignmentBits, 3);
                verticalAlignment = CellReferences.extractShortBits(alignmentBits, 4, 6);
                justifyLast = CellReferences.testLongBit(alignmentBits, 7);
                // Rotation, indent, shrink and reading order are read directly here, unlike the
                // older layout, where rotation is mapped from a code.
                rotation = CellReferences.extractShortBits(alignmentBits, 8, 15);
                indent = CellReferences.extractShortBits(alignmentBits, 16, 19);
                shrinkToFit = CellReferences.testLongBit(alignmentBits, 20);
                readingOrder = CellReferences.extractShortBits(alignmentBits, 22, 23);
                applyNumberFormat = CellReferences.testLongBit(alignmentBits, 26);
                applyFont = CellReferences.testLongBit(alignmentBits, 27);
                applyAlignment = CellReferences.testLongBit(alignmentBits, 28);
                applyBorder = CellReferences.testLongBit(alignmentBits, 29);
                applyFill = CellReferences.testLongBit(alignmentBits, 30);
                // border settings
                cellFlags.leftStyle = CellReferences.extractShortBits(borderBits, 0, 3);
                cellFlags.rightStyle = CellReferences.extractShortBits(borderBits, 4, 7);
                cellFlags.topStyle = CellReferences.extractShortBits(borderBits, 8, 11);
                cellFlags.bottomStyle = CellReferences.extractShortBits(borderBits, 12, 15);
                // The diagonal style comes from borderColorBits, while diagonalFlags comes from
                // the top two bits of borderBits.
                cellFlags.diagonalStyle = CellReferences.extractShortBits(borderColorBits, 21, 24);
                cellFlags.diagonalFlags = CellReferences.extractShortBits(borderBits, 30, 31);
                // Same rule as the older layout: every colour, diagonal included, is zero unless
                // its style is nonzero.
                cellFlags.leftColor = cellFlags.leftStyle != 0 ? CellReferences.extractShortBits(borderBits, 16, 22) : 0;
                cellFlags.rightColor = cellFlags.rightStyle != 0 ? CellReferences.extractShortBits(borderBits, 23, 29) : 0;
                cellFlags.topColor = cellFlags.topStyle != 0 ? CellReferences.extractShortBits(borderColorBits, 0, 6) : 0;
                cellFlags.bottomColor = cellFlags.bottomStyle != 0 ? CellReferences.extractShortBits(borderColorBits, 7, 13) : 0;
                cellFlags.diagonalColor = cellFlags.diagonalStyle != 0 ? CellReferences.extractShortBits(borderColorBits, 14, 20) : 0;
                // fill settings
                cellFormat.pattern = CellReferences.extractShortBits(borderColorBits, 26, 31);
                cellFormat.foregroundColor = CellReferences.extractBits(fillColorBits, 0, 6);
                cellFormat.backgroundColor = CellReferences.extractBits(fillColorBits, 7, 13);
            }
        }
    }

    /**
     * Applies extraRecords and then tokenValues to the border, fill, cell-style colour and chosen
     * font. It then registers the border and fill with book and sets the font colour. Later
     * overlays replace earlier ones field by field, and each call registers again.
     */
    public final void resolveReferences()
    {
        if (extraRecords != null)
        {
            for (int i = 0; i < extraRecords.size(); i++)
            {
                // Elements must be ChartObjectRecord; null entries are skipped.
                ChartObjectRecord record = (ChartObjectRecord) extraRecords.get(i);
                if (record != null)
                {
                    // Builds the colour from the record's anchor: offset gives both colorValue and
                    // rgb, width gives the colour type, and height gives the tint.
                    ExtendedColor style = new ExtendedColor();
                    style.enabled = true;
                    style.colorValue = (int) record.data.anchor.offset;
                    style.colorType = record.data.anchor.width;
                    // height is narrowed to a signed short before scaling. So 16383 gives about
                    // 0.5, while 49151 wraps to -16385 and gives about -0.5.
                    style.tint = ((short) record.data.anchor.height) / 32767.0;
                    style.rgb = (int) record.data.anchor.offset;
                    // Types 4, 5 and 7 to 10 go to fill and border colours, and type 13 replaces
                    // cellStyle. Other types build the colour and discard it.
                    switch (record.recordType)
                    {
                        case 4:
                            cellFormat.foregroundColorExt = style;
                            break;
                        case 5:
                            cellFormat.backgroundColorExt = style;
                            break;
                        case 7:
                            cellFlags.topColorExt = style;
                            break;
                        case 8:
                            cellFlags.bottomColorExt = style;
                            break;
                        case 9:
                            cellFlags.leftColorExt = style;
                            break;
                        case 10:
                            cellFlags.rightColorExt = style;
                            break;
                        case 13:
                            cellStyle = style;
                            break;
                        case 14:
                            // Types 14 and 15 set sheetIndex and indent instead of a colour.
                            sheetIndex = record.data.objectId;
                            break;
                        case 15:
                            // Overwrites the indent that readFrom decoded.
                            indent = record.data.objectFlags;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Second pass. An entry's value is checked as FullColor, then TypedValue, then
        // BorderColor, in that order; any other value type is ignored.
        if (tokenValues != null)
        {
            for (int i = 0; i < tokenValues.size(); i++)
            {
                FormatEntry item = (FormatEntry) tokenValues.get(i);
                if (item != null)
                {
                    FullColor styleProps = null;
                    if (item.value instanceof FullColor)
                        styleProps = (FullColor) item.value;
                    if (styleProps != null)
                    {
                        // colorValue, colorType and tint are carried over unchanged; only rgb
                        // depends on the colour type.
                        ExtendedColor style = new ExtendedColor();
                        style.enabled = true;
                        style.colorValue = styleProps.colorValue;
                        style.colorType = styleProps.colorType;
                        style.tint = styleProps.tint;
                        // Type 0x0003 uses colorValue itself as rgb; any other type asks
                        // styleProps.value for its RGB.
                        if (styleProps.colorType == 0x0003)
                        {
                            style.rgb = styleProps.colorValue;
                        }
                        else
                        {
                            style.rgb = styleProps.value.getRgb();
                        }
                        // Kinds 1, 2 and 5 set the foreground, background and cell-style colour;
                        // other kinds drop the colour.
                        switch (item.kind)
                        {
                            case 1:
                                cellFormat.foregroundColorExt = style;
                                break;
                            case 2:
                                cellFormat.backgroundColorExt = style;
                                break;
                            case 5:
                                cellStyle = style;
                                break;
                        }
                    }
                    else
                    {
                        if (item.value instanceof TypedValue)
                        {
                            TypedValue variant = (TypedValue) item.value;
                            // Integer entries set the font on/off flags (kinds 28 to 31), the
                            // charset (34), or select the font (37). An entry whose kind does not
                            // match its value type is ignored.
                            if (variant.kind == ValueKind.KIND_INT)
                            {
                                switch (item.kind)
                                {
                                    case 28:
                                        if (biffChart != null)
                                            biffChart.italic = variant.number > 0;
                                        break;
                                    case 29:
                                        if (biffChart != null)
                                            biffChart.strikeout = variant.number > 0;
                                        break;
                                    case 30:
                                        if (biffChart != null)
                                            biffChart.outline = variant.number > 0;
                                        break;
                                    case 31:
                                        if (biffChart != null)
                                            biffChart.shadow = variant.number > 0;
                                        break;
                                    case 34:
                                        if (biffChart != null)
                                            biffChart.charset = (int) variant.number;
                                        break;
                                    case 37:
                                        // sheetIndex keeps the value even when it is out of range,
                                        // but biffChart changes only for 0 up to fonts.size()-1.
                                        // With four fonts, the value 4 sets sheetIndex to 4 and
                                        // keeps the previous font, and setFontColor still receives
                                        // 4.
                                        sheetIndex = (int) variant.number;
                                        if (sheetIndex >= 0 && sheetIndex < book.fonts.size())
                                            biffChart = (FontRecord) book.fonts.get(sheetIndex);
                                        break;
                                }
                            }
                            else
                            {
                                // Short entries set the weight, underline and script for kinds 25
                                // to 27.
                                if (variant.kind == ValueKind.KIND_SHORT)
                                {
                                    switch (item.kind)
                                    {
                                        case 25:
                                            if (biffChart != null)
                                                biffChart.weight = (int) variant.number;
                                            break;
                                        case 26:
                                            if (biffChart != null)
                                                biffChart.underline = (int) variant.number;
                                            break;
                                        case 27:
                                            if (biffChart != null)
                                                biffChart.script = (int) variant.number;
                                            break;

                                    }
                                }
                                else
                                {
                                    // Long entries set only the font height, kind 36.
                                    if (variant.kind == ValueKind.KIND_LONG)
                                    {
                                        switch (item.kind)
                                        {
                                            case 36:
                                                if (biffChart != null)
                                                    biffChart.height = (int) variant.number;
                                                break;
                                        }
                                    }
                                }
                            }

                        }
                        else
                        {
                            // BorderColor wraps a FullColor and is converted the same way. Kinds 6
                            // to 9 map to top, bottom, left and right, one lower than the
                            // extraRecords types 7 to 10 for the same borders.
                            if (item.value instanceof BorderColor)
                            {
                                BorderColor borderProps = (BorderColor) item.value;
                                ExtendedColor style = new ExtendedColor();
                                style.enabled = true;
                                style.colorValue = borderProps.fullColor.colorValue;
                                style.colorType = borderProps.fullColor.colorType;
                                style.tint = borderProps.fullColor.tint;
                                if (borderProps.fullColor.colorType == 0x0003)
                                {
                                    style.rgb = borderProps.fullColor.colorValue;
                                }
                                else
                                {
                                    style.rgb = borderProps.fullColor.value.getRgb();
                                }
                                switch (item.kind)
                                {
                                    case 6:
                                        cellFlags.topColorExt = style;
                                        break;
                                    case 7:
                                        cellFlags.bottomColorExt = style;
                                        break;
                                    case 8:
                                        cellFlags.leftColorExt = style;
                                        break;
                                    case 9:
                                        cellFlags.rightColorExt = style;
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Registration runs after both passes, so the border and fill passed in carry every
        // overlay; startOffset and endOffset keep what book returns.
        startOffset = book.addBorderFormat(cellFlags);
        endOffset = book.addFillFormat(cellFormat);
        // sheetIndex is 0 here when no type-14 record or kind-37 entry set it.
        book.setFontColor(sheetIndex, cellStyle);
    } // resolveReferences()
}
