/*
 * Holds a workbook's cell-style tables, reads them from a record stream, lets edits add fonts,
 * fills, borders and cell formats, and writes the result as a SpreadsheetML styleSheet. readFrom
 * must run first, because it binds model: the document that owns fonts, font colours, fills,
 * borders and dxfCount. Number formats, dxfs, xfs, cell styles, table styles, extensions, palette
 * and default format stay in this object. The visit methods add entries to model and cellXfs, and
 * the fills and borders they add are remembered in addedIds so that a later visit(CellStyle) can
 * point its new xf at them. toXml builds the output as a DOM tree, writeXml streams the same
 * output through SAX, and mergeFrom folds another sheet's parts into this one.
 */
package com.quaviza.cell.edit;

import android.text.TextUtils;

import com.quaviza.sheet.CellBorders;
import com.quaviza.sheet.CellFill;
import com.quaviza.sheet.CellFont;
import com.quaviza.sheet.CellStyle;
import com.quaviza.sheet.Visitor;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;
import com.quaviza.biff.chart.CellFormat;
import com.quaviza.biff.chart.ChartTitleRecord;
import com.quaviza.biff.chart.IndexedColorsRecord;
import com.quaviza.biff.chart.TitleRecord;
import com.quaviza.excel.biff.BorderFormat;
import com.quaviza.excel.biff.ExtendedColor;
import com.quaviza.excel.biff.FillFormat;
import com.quaviza.xls.document.biff.DxfRecord;
import com.quaviza.excel.biff.record.FontRecord;
import com.quaviza.xls.document.biff.FormatSettings;
import com.quaviza.excel.biff.record.FormatRecord;
import com.quaviza.formula.ptg.XfAttributes;
import com.quaviza.excel.sax.SaxAttributes;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class StyleSheet extends ChartElement implements Visitor {
    /**
     * Format records in read order, written as numFmts children; mergeFrom may replace this Vector
     * with the other sheet's object or append to it.
     */
    public Vector numFmts = new Vector();
    /**
     * Differential formats as read; the writers emit every entry but take the count, and whether
     * to write the block at all, from model.dxfCount.
     */
    public Vector dxfs = new Vector();

    private IndexedColorsRecord indexedColors;
    private FormatSettings defaultFormat;
    private CellXfs cellXfs;
    private CellStyles cellStyles;
    private Extensions extensions;

    private TableStyles tableStyles;
    /**
     * Bound in readFrom from reader.getDocument(); every method that touches fonts, fills or
     * borders needs it, and mergeFrom does not set it.
     */
    private com.quaviza.excel.xml.Document model;
    /** Ids in the document of the fills and borders that edits added, by the edit's fill or border. */
    private IdentityHashMap addedIds = new IdentityHashMap();

    /**
     * Visits model.fonts in list order, which is font index order; nothing is visited when the
     * list is null or empty.
     */
    public final void forEachFont(FontVisitor fontVisitor) {
        if (model.fonts == null || model.fonts.isEmpty()) return;
        for (Object font : model.fonts) fontVisitor.visitFont((FontRecord) font);
    }

    /**
     * model.fills maps each fill to its id, and the ids are used as array slots so fills reach the
     * visitor in id order: {A→1, B→0} visits B, then A. The ids must be exactly 0 to size-1. A
     * repeated id leaves a null slot that is passed to the visitor, and an id at or above size
     * throws ArrayIndexOutOfBoundsException.
     */
    public final void forEachFill(FillVisitor fillVisitor) {
        if (model.fills == null || model.fills.isEmpty()) return;
        FillFormat[] fillArray = new FillFormat[model.fills.size()];
        Iterator iterator = model.fills.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            FillFormat fill = (FillFormat) mapEntry.getKey();
            fillArray[(int)((Integer) mapEntry.getValue())] = fill;
        }

        for (FillFormat fillStyle : fillArray) {
            fillVisitor.visitFill(fillStyle);
        }
    }

    /**
     * Orders borders by id the same way forEachFill orders fills, with the same rule on ids.
     */
    public final void forEachBorder(BorderVisitor borderVisitor) {
        if (model.borders == null || model.borders.isEmpty()) return;
        BorderFormat[] borderArray = new BorderFormat[model.borders.size()];
        Iterator iterator = model.borders.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            BorderFormat border = (BorderFormat) mapEntry.getKey();
            borderArray[(int)((Integer) mapEntry.getValue())] = border;
        }

        for (BorderFormat borderStyle : borderArray) {
            borderVisitor.visitBorder(borderStyle);
        }
    }

    /**
     * Sends every entry of cellXfs.records to visitXfEnd first, then every entry of extraRecords
     * to visitXf; without cellXfs nothing is visited.
     */
    public final void forEachCellXf(XfVisitor xfVisitor) {
        if (cellXfs == null) return;

        if (cellXfs.records != null && !cellXfs.records.isEmpty()) {
            for (CellFormat xf : (Vector<CellFormat>) cellXfs.records) {
                xfVisitor.visitXfEnd(xf);
            }
        }

        if (cellXfs.extraRecords != null && !cellXfs.extraRecords.isEmpty()) {
            for (CellFormat xf : (Vector<CellFormat>) cellXfs.extraRecords) {
                xfVisitor.visitXf(xf);
            }
        }
    }

    /**
     * Hands the palette's colours to cv through writeColors; with no palette read or merged, cv is
     * never called.
     */
    public final void visitColors(ColorVisitor cv) {
        IndexedColorsRecord palette = indexedColors;
        if (palette == null)
        {
            return;
        }
        palette.writeColors(cv);
    }

    @Override
    public final boolean readFrom(RecordReader reader) {
        // model must be bound before the font loop, which appends to model.fonts, and before any
        // visit or write.
        model = reader.getDocument();
        Vector array = reader.readRecords(0x31, 0x0, 0x1fe); // Font
        Iterator iterator = array.iterator();
        while (iterator.hasNext()) {
            Record rec = (Record) iterator.next();
            FontRecord r = new FontRecord();
            r.load(rec);
            // Fonts whose load leaves valid false are dropped, so a font's index in model.fonts
            // counts only the valid fonts before it.
            if (r.valid) {
                model.fonts.add(r);
            }
        }

        array = reader.readRecords(0x41e, 0x0, 0xda); // NumFmt
        iterator = array.iterator();
        while (iterator.hasNext()) {
            Record rec = (Record) iterator.next();
            FormatRecord r = new FormatRecord();
            r.load(rec);
            numFmts.add(r);
        }

        // Parts are read in stream order; each optional part is kept only when its readFrom
        // returns true, otherwise its field stays null.
        CellXfs cx = new CellXfs();
        if (cx.readFrom(reader)) {
            cellXfs = cx;
        }

        array = reader.readRecords(0x88d, 0x0, 0x0); // DXF
        iterator = array.iterator();
        while (iterator.hasNext()) {
            Record rec = (Record) iterator.next();
            DxfRecord r = new DxfRecord();
            r.load(rec);
            dxfs.add(r);
        }

        // Built with cellXfs, which is still null when no xf block was read.
        CellStyles ces = new CellStyles(cellXfs);
        if (ces.readFrom(reader)) {
            cellStyles = ces;
        }

        TableStyles tss = new TableStyles();
        if (tss.readFrom(reader)) {
            tableStyles = tss;
        }

        Extensions exts = new Extensions();
        if (exts.readFrom(reader)) {
            extensions = exts;
        }

        reader.readRecord(0x88c);

        Record colors = reader.readRecord(0x92); // Palette
        if (colors != null) {
            indexedColors = new IndexedColorsRecord();
            indexedColors.read(colors);
        }
        Record format = reader.readRecord(0x105C);
        if (format != null) {
            defaultFormat = new FormatSettings();
            defaultFormat.load(format);
        }

        getClass().getSimpleName();
        CellStyles styles = cellStyles;
        {
            CellXfs xfs = cellXfs;
            if (xfs != null) {
                if (styles != null) {
                    // copy the first style extension of each cell style onto the matching xf
                    for (int i = 0; i < styles.entries.size(); i++) {
                        HashMap map1 = (HashMap) styles.entries.get(i);
                        if (map1 != null) {
                            if (!map1.isEmpty()) {
                                Iterator iterator1 = map1.entrySet().iterator();
                                // Only the first entry in HashMap iteration order is used, so when
                                // a map holds several entries the chosen one follows hash order,
                                // not insertion order.
                                if (iterator1.hasNext()) {
                                    Map.Entry mapEntry3 = (Map.Entry) iterator1.next();
                                    TitleRecord style = (TitleRecord) mapEntry3.getKey();
                                    ChartTitleRecord ext = (ChartTitleRecord) mapEntry3.getValue();
                                    if (ext != null) {
                                        if (style != null) {
                                            if (ext.format != null) {
                                                if (ext.format.count > 0) {
                                                    // Only the first xf in records whose xfIndex matches
                                                    // the style gets the extension's records;
                                                    // extraRecords are not searched.
                                                    for (int j = 0; j < xfs.records.size(); j++) {
                                                        CellFormat xf = (CellFormat) xfs.records.get(j);
                                                        if (xf.xfIndex == style.xfIndex) {
                                                            xf.border.tokenValues = ext.format.records;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // resolve runs after the copy so it sees the tokenValues just set, and it runs
                // whether or not any cell styles were read.
                xfs.resolve();
            }
            // Returns true in every case; absent parts just leave their fields null.
            return true;
        }
    }

    /**
     * Lists are appended, and a single part is taken only when this sheet has none. An empty
     * numFmts or dxfs list is replaced by the other sheet's Vector object itself, so both sheets
     * then share that list and later adds show in both. The other sheet's cellXfs is used only
     * when this one has none, while its cell styles are appended one by one.
     */
    public final void mergeFrom(StyleSheet sheet) {
        if (!sheet.numFmts.isEmpty()) {
            if (numFmts.isEmpty()) {
                numFmts = sheet.numFmts;
            } else {
                Iterator iterator = sheet.numFmts.iterator();
                while (iterator.hasNext()) {
                    Object numFmt = iterator.next();
                    numFmts.add(numFmt);
                }
            }
        }
        if (!sheet.dxfs.isEmpty()) {
            if (dxfs.isEmpty()) {
                dxfs = sheet.dxfs;
            } else {
                Iterator iterator = sheet.dxfs.iterator();
                while (iterator.hasNext()) {
                    Object dxf = iterator.next();
                    dxfs.add(dxf);
                }
            }
        }

        TableStyles olds = sheet.tableStyles;
        if (olds != null) {
            if (tableStyles == null) {
                tableStyles = olds;
            }
        }
        Extensions exts = sheet.extensions;
        if (exts != null) {
            if (extensions == null) {
                extensions = exts;
            }
        }
        FormatSettings fmt = sheet.defaultFormat;
        if (fmt != null) {
            if (defaultFormat == null) {
                defaultFormat = fmt;
            }
        }
        CellXfs cxs = sheet.cellXfs;
        if (cxs != null) {
            if (cellXfs == null) {
                cellXfs = cxs;
            }
        }
        CellStyles styles = sheet.cellStyles;
        if (styles != null) {
            if (cellStyles == null) {
                cellStyles = styles;
            } else if (styles.entries != null && !sheet.cellStyles.entries.isEmpty()) {
                Iterator iterator = sheet.cellStyles.entries.iterator();
                while (iterator.hasNext()) {
                    Object objstyle = iterator.next();
                    // entryCount rises once per appended entry, so it matches entries.size()
                    // afterwards only if it matched before.
                    cellStyles.entryCount++;
                    cellStyles.entries.add(objstyle);
                }
            }
        }
        if (indexedColors == null) {
            IndexedColorsRecord palette = sheet.indexedColors;
            if (palette != null) {
                indexedColors = palette;
            }
        }
    }

    /**
     * Appends a new styleSheet root to document, so document must have no root element yet, since
     * DOM allows only one. numFmts and fonts are written only when non-empty, and fills and
     * borders always, with count 0 when empty. cellXfs, cellStyles, dxfs, tableStyles and colors
     * follow when present. The result is always 0.
     */
    @Override
    public final int toXml(Document document, Element out) {
        Element styleSheet = document.createElementNS("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "styleSheet");
        document.appendChild(styleSheet);
        styleSheet.setAttribute("xmlns:mc", "http://schemas.openxmlformats.org/markup-compatibility/2006");
        styleSheet.setAttribute("mc:Ignorable", "x14ac x16r2");
        styleSheet.setAttribute("xmlns:x14ac", "http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac");
        styleSheet.setAttribute("xmlns:x16r2", "http://schemas.microsoft.com/office/spreadsheetml/2015/02/main");
        if (numFmts.size() > 0) {
            Element element2 = document.createElement("numFmts");
            styleSheet.appendChild(element2);
            element2.setAttribute("count", String.valueOf(numFmts.size()));
            for (int i = 0; i < numFmts.size(); i++) {
                FormatRecord numFmt = (FormatRecord) numFmts.get(i);
                numFmt.toXml(document, element2);
            }
        }

        if (!model.fonts.isEmpty()) {
            Element element2 = document.createElement("fonts");
            styleSheet.appendChild(element2);
            element2.setAttribute("count", String.valueOf(model.fonts.size()));

            for (int i = 0; i < model.fonts.size(); i++) {
                final FontRecord f = (FontRecord) model.fonts.get(i);
                // fontColors entry i becomes font i's extended colour when both are non-null; the
                // font object itself is changed, so the colour stays after writing.
                final ExtendedColor color = (ExtendedColor) model.fontColors.get(i);
                if (f != null && color != null) {
                    f.extColor = color;
                }
                ((FontRecord) model.fonts.get(i)).toXml(document, element2);
            }
        }

        Element p = document.createElement("fills");
        styleSheet.appendChild(p);
        {
            // Same id-to-slot ordering as forEachFill, with the same rule that ids run from 0 to
            // size-1.
            final FillFormat[] fillArray = new FillFormat[model.fills.size()];
            Iterator iterator = model.fills.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry4 = (Map.Entry) iterator.next();
                FillFormat fill = (FillFormat) mapEntry4.getKey();
                fillArray[((Integer) mapEntry4.getValue()).intValue()] = fill;
            }
            p.setAttribute("count", String.valueOf(fillArray.length));
            for (FillFormat fill : fillArray) {
                fill.toXml(document, p);
            }
        }

        Element borders = document.createElement("borders");
        styleSheet.appendChild(borders);
        {
            final BorderFormat[] borderArray = new BorderFormat[model.borders.size()];
            Iterator iterator = model.borders.entrySet().iterator();
            while (iterator.hasNext()) {
                Object mapEntry4 = iterator.next();
                BorderFormat border = ((BorderFormat) ((Map.Entry) mapEntry4).getKey());
                borderArray[((Integer) ((Map.Entry) mapEntry4).getValue()).intValue()] = border;
            }
            borders.setAttribute("count", String.valueOf(borderArray.length));
            for (BorderFormat borderStyle : borderArray) {
                borderStyle.toXml(document, borders);
            }
        }

        CellXfs cellXfs5 = cellXfs;
        if (cellXfs5 != null) {
            cellXfs5.toXml(document, styleSheet);
        }
        CellStyles cellStyles2 = cellStyles;
        if (cellStyles2 != null) {
            cellStyles2.toXml(document, styleSheet);
        }
        // Whether the block is written and its count come from model.dxfCount, while the children
        // are every entry of the dxfs list.
        if (model.dxfCount > 0) {
            Element element4 = document.createElement("dxfs");
            styleSheet.appendChild(element4);
            element4.setAttribute("count", String.valueOf(model.dxfCount));
            for (int i = 0; i < dxfs.size(); i++) {
                DxfRecord dxf = (DxfRecord) dxfs.get(i);
                dxf.toXml(document, element4);
            }
        }
        TableStyles tableStyles2 = tableStyles;
        if (tableStyles2 != null) {
            tableStyles2.toXml(document, styleSheet);
        }

        // The palette read or merged in is written last, inside colors.
        if (indexedColors != null) {
            Element colors = document.createElement("colors");
            styleSheet.appendChild(colors);

            indexedColors.appendXml(document, colors);
        }
        return 0;
    }

    /**
     * Streams the same content in the same order as toXml, including the font color overwrite. A
     * SAXException is printed and rethrown as a RuntimeException, so the caller sees the failure.
     */
    public final void writeXml(TransformerHandler handler) {
        try {
            handler.startDocument();

            String uri = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
            // Namespace declarations are passed as plain attributes, the same ones toXml sets on
            // the root.
            SaxAttributes attrs = new SaxAttributes();
            attrs.addAttribute("xmlns:mc", "http://schemas.openxmlformats.org/markup-compatibility/2006");
            attrs.addAttribute("mc:Ignorable", "x14ac x16r2");
            attrs.addAttribute("xmlns:x14ac", "http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac");
            attrs.addAttribute("xmlns:x16r2", "http://schemas.microsoft.com/office/spreadsheetml/2015/02/main");
            handler.startElement(uri, "", "styleSheet", attrs);

            // attrs is reset before each block so each startElement gets only that block's count.
            attrs = new SaxAttributes();
            if (numFmts.size() > 0) {
                attrs.addAttribute("count", String.valueOf(numFmts.size()));
                handler.startElement("", "", "numFmts", attrs);

                for (int i = 0; i < numFmts.size(); i++) {
                    FormatRecord numFmt = (FormatRecord) numFmts.get(i);
                    numFmt.writeTo(handler);
                }
                handler.endElement("", "", "numFmts");
            }

            if (!model.fonts.isEmpty()) {
                attrs.clear();
                attrs.addAttribute("count", String.valueOf(model.fonts.size()));
                handler.startElement("", "", "fonts", attrs);

                for (int i = 0; i < model.fonts.size(); i++) {
                    final FontRecord f = (FontRecord) model.fonts.get(i);
                    final ExtendedColor color = (ExtendedColor) model.fontColors.get(i);
                    if (f != null && color != null) {
                        f.extColor = color;
                    }
                    ((FontRecord) model.fonts.get(i)).writeTo(handler);
                }
                handler.endElement("", "", "fonts");
            }

            attrs.clear();
            // Fills and borders are always written, even with count 0, as in toXml.
            final FillFormat[] fillArray = new FillFormat[model.fills.size()];
            Iterator iterator = model.fills.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry4 = (Map.Entry) iterator.next();
                FillFormat fill = (FillFormat) mapEntry4.getKey();
                fillArray[((Integer) mapEntry4.getValue()).intValue()] = fill;
            }
            attrs.addAttribute("count", String.valueOf(fillArray.length));
            handler.startElement("", "", "fills", attrs);
            for (FillFormat fillStyle : fillArray) {
                fillStyle.writeTo(handler);
            }
            handler.endElement("", "", "fills");

            attrs.clear();
            final BorderFormat[] borderArray = new BorderFormat[model.borders.size()];
            iterator = model.borders.entrySet().iterator();
            while (iterator.hasNext()) {
                Object mapEntry4 = iterator.next();
                BorderFormat border = ((BorderFormat) ((Map.Entry) mapEntry4).getKey());
                borderArray[((Integer) ((Map.Entry) mapEntry4).getValue()).intValue()] = border;
            }
            attrs.addAttribute("count", String.valueOf(borderArray.length));
            handler.startElement("", "", "borders", attrs);
            for (BorderFormat borderStyle : borderArray) {
                borderStyle.writeTo(handler);
            }
            handler.endElement("", "", "borders");

            CellXfs cellXfs5 = cellXfs;
            if (cellXfs5 != null) {
                cellXfs5.writeTo(handler);
            }
            CellStyles cellStyles2 = cellStyles;
            if (cellStyles2 != null) {
                cellStyles2.writeTo(handler);
            }
            if (model.dxfCount > 0) {
                attrs = new SaxAttributes();
                attrs.addAttribute("count", String.valueOf(model.dxfCount));
                handler.startElement("", "", "dxfs", attrs);

                for (int i = 0; i < dxfs.size(); i++) {
                    DxfRecord dxf = (DxfRecord) dxfs.get(i);
                    dxf.writeTo(handler);
                }
                handler.endElement("", "", "dxfs");
            }

            TableStyles tableStyles2 = tableStyles;
            if (tableStyles2 != null) {
                tableStyles2.writeTo(handler);
            }

            if (indexedColors != null) {
                handler.startElement("", "", "colors", null);
                indexedColors.writeSax(handler);
                handler.endElement("", "", "colors");
            }

            handler.endElement(uri, "", "styleSheet");
            handler.endDocument();
        } catch (SAXException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * Adds an edited font at the end of model.fonts, so after the call its index is the list size
     * minus one; nothing is added when fontProperties is null. The font starts as a clone of
     * fontProperties and takes the edit's colour as an RGB extended colour with colorType 2.
     */
    @Override
    public final void visit(CellFont cellFont) {
        if (cellFont.fontProperties != null) {
            FontRecord font = (FontRecord) cellFont.fontProperties.clone();
            font.extColor.enabled = true;
            font.extColor.colorType = 2;
            font.extColor.rgb = toRgba(cellFont.color);
            float ptSize = cellFont.fontSize;

            // fontSize is scaled by 13.5/18 = 0.75 and rounded, and height is 20 times the result:
            // 16 gives 12 and height 240, while 15 gives 11.25, then 11 and 220. A size of 0 or
            // below uses 16, height 320.
            int points = ptSize <= 0 ? 16 : Math.round(ptSize * 13.5f / 18.0f);
            font.height = 20 * points;
            // A font that is not bold gets weight 0, not the clone's earlier weight.
            font.weight = cellFont.bold ? 700 : 0;
            font.italic = cellFont.italic;
            font.strikeout = cellFont.strikethrough;
            // Underline is only ever set to 1; without it the font keeps the clone's value.
            if (cellFont.underline) {
                font.underline = 1;
            }
            model.fonts.add(font);
            StringBuilder sb = new StringBuilder();
            sb.append("[styleedit] onCreateFont, color:");
            sb.append(font.extColor.rgb);
            sb.append(" size:");
            sb.append(font.height);
            sb.append(" total fonts:");
            sb.append(model.fonts.size());
        }
    }

    /**
     * Registers a fill for an edit and stores its id in addedIds under the CellFill object.
     * Patterns are compared ignoring case, and a null or empty pattern throws
     * IllegalArgumentException. Patterns other than none and solid register nothing, so a style
     * using that fill keeps its own fillId.
     */
    @Override
    public final void visit(CellFill cellFill) {
        if (TextUtils.isEmpty(cellFill.pattern)) {
            throw new IllegalArgumentException();
        }
        if (cellFill.pattern.equalsIgnoreCase("none")) {
            // A none fill passes 0 for both colours.
            FillFormat fill = new FillFormat(FillFormat.patternOf(cellFill.pattern), 0, 0);
            addedIds.put(cellFill, Integer.valueOf(model.addFillFormat(fill)));
        } else if (cellFill.pattern.equalsIgnoreCase("solid")) {
            // The edit's colour is passed to the constructor and is also set as the RGB extended
            // foreground colour.
            FillFormat fill = new FillFormat(FillFormat.patternOf(cellFill.pattern), cellFill.color, 0);
            fill.foregroundColorExt.enabled = true;
            fill.foregroundColorExt.colorType = 2;
            fill.foregroundColorExt.rgb = toRgba(cellFill.color);
            addedIds.put(cellFill, Integer.valueOf(model.addFillFormat(fill)));
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("onCreateFill, not implement fill type:");
            sb.append(cellFill.pattern);
        }
    }

    /**
     * Builds a border from the edit and registers it like a fill, with its id stored in addedIds
     * under the CellBorders object. Sides left null keep the values a new BorderFormat has, and
     * each side given gets its style and an RGB extended colour.
     */
    @Override
    public final void visit(CellBorders cellBorders) {
        BorderFormat border = new BorderFormat();
        // Only the string "1" sets a flag: diagonalDown alone gives flags 1, diagonalUp alone
        // gives 2.
        if (!TextUtils.isEmpty(cellBorders.diagonalDown)) {
            if (cellBorders.diagonalDown.equalsIgnoreCase("1"))
                border.diagonalFlags = 1;
        }
        // Combined with diagonalDown, so both flags are kept when both are "1".
        if (!TextUtils.isEmpty(cellBorders.diagonalUp)) {
            if (cellBorders.diagonalUp.equalsIgnoreCase("1"))
                border.diagonalFlags |= 2;
        }
        if (cellBorders.left != null) {
            border.leftColorExt.enabled = true;
            border.leftStyle = cellBorders.left.style;
            border.leftColorExt.colorType = 2;
            border.leftColorExt.rgb = toRgba(cellBorders.left.color);
        }
        if (cellBorders.right != null) {
            border.rightColorExt.enabled = true;
            border.rightStyle = cellBorders.right.style;
            border.rightColorExt.colorType = 2;
            border.rightColorExt.rgb = toRgba(cellBorders.right.color);
        }
        if (cellBorders.top != null) {
            border.topColorExt.enabled = true;
            border.topStyle = cellBorders.top.style;
            border.topColorExt.colorType = 2;
            border.topColorExt.rgb = toRgba(cellBorders.top.color);
        }
        if (cellBorders.bottom != null) {
            border.bottomColorExt.enabled = true;
            border.bottomStyle = cellBorders.bottom.style;
            border.bottomColorExt.colorType = 2;
            border.bottomColorExt.rgb = toRgba(cellBorders.bottom.color);
        }
        // A diagonal sets its style and the automatic color index 64.
        if (cellBorders.diagonal != null) {
            border.diagonalStyle = cellBorders.diagonal.style;
            border.diagonalColor = 64;
        }
        addedIds.put(cellBorders, Integer.valueOf(model.addBorderFormat(border)));
    }

    /**
     * The xf is cloned, the clone replaces cellStyle.protection, and it is appended to cellXfs; a
     * style without an xf of its own starts from the first of cellXfs, the default cell format.
     * cellXfs must exist from readFrom or mergeFrom, or a NullPointerException follows.
     */
    @Override
    public final void visit(CellStyle cellStyle) {
        if (cellStyle.protection == null) {
            cellStyle.protection = (CellFormat) cellXfs.extraRecords.get(0);
        }
        {
            CellFormat xf = (CellFormat) cellStyle.protection.clone();
            cellStyle.protection = xf;
            // The font index of an xf skips 4, so ids below 4 pass through unchanged and the others
            // are raised by one, e.g. 3 stays 3 and 4 becomes 5.
            if (cellStyle.fontId < 4) {
                xf.font.setValue(cellStyle.fontId);
            } else {
                xf.font.setValue(cellStyle.fontId + 1);
            }
            // A fill or border added by an edit has the id the document gave it, which is an
            // earlier one when an equal fill or border was there already.
            int borderId = addedIds.containsKey(cellStyle.border) ? ((Integer) addedIds.get(cellStyle.border)).intValue() : cellStyle.borderId;
            int fillId = addedIds.containsKey(cellStyle.fill) ? ((Integer) addedIds.get(cellStyle.fill)).intValue() : cellStyle.fillId;
            // Both ids go into the holder the xf uses: the border holder when usesFullBorder is
            // set and it exists, otherwise fillStyle, which is created with -1, -1 when missing.
            // borderId always goes to startOffset and fillId to endOffset.
            if (xf.usesFullBorder && xf.border != null) {
                xf.border.startOffset = borderId;
                xf.border.endOffset = fillId;
            } else if (xf.fillStyle != null) {
                xf.fillStyle.startOffset = borderId;
                xf.fillStyle.endOffset = fillId;
            } else {
                xf.fillStyle = new XfAttributes(-1, -1);
                xf.fillStyle.startOffset = borderId;
                xf.fillStyle.endOffset = fillId;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("[styleedit] onCreateXF, font ID:");
            sb.append(xf.font.getValue());
            // The clone, which cellStyle.protection already points at, is what gets added.
            cellXfs.addXf(xf);
        }
    }

    /**
     * An ARGB colour as ExtendedColor.rgb holds it: the bytes R, G, B, A from the low byte up.
     */
    private static int toRgba(int argb) {
        // For example, 0xFF112233 rotates to 0x112233FF and reverses to 0xFF332211, whose bytes
        // from the low one up are 11, 22, 33 and FF.
        return Integer.reverseBytes(argb << 8 | argb >>> 24);
    }
}
