/*
 * Adds new fonts, fills, borders and cell formats to a spreadsheet styles XML document and writes
 * the edited document to a stream. As a Visitor it collects CellFont, CellFill, CellBorders and
 * CellStyle objects into four lists. rewriteStyles then parses the input with VTD-XML and, for
 * each list, appends one serialized element per object under the matching container and raises
 * that container's count attribute. All edits are queued on an XMLModifier bound to the parsed
 * navigator and are only applied when the document is output, so parsing has to succeed before any
 * update step runs. Each step reports failure by printing the exception and returning false, and
 * the first false stops the whole rewrite.
 */
package com.quaviza.sheet.update;

import android.text.TextUtils;

import com.quaviza.error.DocumentException;
import com.quaviza.sheet.BorderEdge;
import com.quaviza.sheet.CellBorders;
import com.quaviza.sheet.CellFill;
import com.quaviza.sheet.CellFont;
import com.quaviza.sheet.CellStyle;
import com.quaviza.sheet.SheetViewController;
import com.quaviza.sheet.Visitor;
import com.quaviza.sheet.VtdUtil;
import com.quaviza.render2.SheetDataSplitter;
import com.quaviza.xml.writer.XmlSerializer;
import com.ximpleware.AutoPilot;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;
import com.ximpleware.XPathEvalException;
import com.ximpleware.XPathParseException;
import com.ximpleware.ParseException;
import com.ximpleware.TranscodeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Vector;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Collected objects are written in the order they were visited. Entries stay in the lists after a
 * rewrite, so a second rewriteStyles call on the same instance writes the earlier entries again
 * and raises the counts again.
 */
public final class StyleSheetRewriter implements Visitor
{
    /**
     * parseStyleSheet replaces this with a modifier bound to the new navigator. rewriteStyles only
     * reaches output after a successful parse, so this unbound initial instance is not the one
     * that writes the result.
     */
    private XMLModifier modifier = new XMLModifier();
    /**
     * Raw Vectors hold the visited objects in arrival order, and each builder casts its entries
     * back to their type. A list's size is what gets added to an existing container's count, and
     * it is also the count written on a newly created container.
     */
    private Vector fonts = new Vector<>();
    private Vector fills = new Vector<>();
    private Vector borders = new Vector<>();
    private Vector cellXfs = new Vector<>();
    /**
     * These three are set by parseStyleSheet and are null until then, so the update steps depend
     * on a parse having run first.
     */
    private VTDGen vtdGen = null;
    private VTDNav vtdNav = null;
    private AutoPilot autoPilot = null;
    
    /**
     * Each visit only appends to its list; no XML is read or changed until rewriteStyles is
     * called.
     */
    @Override
    public final void visit(final CellFont visitable) {
        this.fonts.add(visitable);
    }

    @Override
    public final void visit(final CellStyle visitable) {
        this.cellXfs.add(visitable);
    }

    @Override
    public final void visit(final CellFill visitable) {
        this.fills.add(visitable);
    }

    @Override
    public final void visit(final CellBorders visitable) {
        this.borders.add(visitable);
    }

    /**
     * Runs the parse and then the fonts, fills, borders and cell format steps in that fixed order.
     * It stops at the first step that returns false, so output is only written when every step has
     * succeeded. Queued edits are applied by output, and IO, transcoding or modify errors raised
     * there are printed and yield false.
     */
    public final boolean rewriteStyles(final SheetViewController sheetViewController, final InputStream inputStream, final OutputStream outputStream) {
        if (!this.parseStyleSheet(sheetViewController, inputStream)) {
            return false;
        }
        if (!this.updateFonts()) {
            return false;
        }
        if (!this.updateFills()) {
            return false;
        }
        if (!this.updateBorders()) {
            return false;
        }
        if (!this.updateCellXfs()) {
            return false;
        }
        try {
            this.modifier.output(outputStream);
            return true;
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
        catch (TranscodeException x) {
            x.printStackTrace();
        }
        catch (com.ximpleware.ModifyException it) {
            it.printStackTrace();
        }
        return false;
    }

    /**
     * Loads the whole input into VTD-XML and prepares the navigator, autopilot and modifier that
     * the update steps share. The controller and the flag true are handed to VtdUtil.parse
     * together with the generator. When inputStream is null, the array stays null and setDoc
     * receives null.
     */
    private boolean parseStyleSheet(final SheetViewController sheetViewController, final InputStream inputStream) {
        try {
            this.vtdGen = new VTDGen();
            byte[] array = null;
            if (inputStream != null) {
                // The value returned by available() is taken as the document length, and readFully
                // then fills exactly that many bytes into the array.
                final int available = inputStream.available();
                array = new byte[available];
                SheetDataSplitter.readFully(inputStream, array, 0, available);
            }
            this.vtdGen.setDoc(array);
            VtdUtil.parse(this.vtdGen, sheetViewController, true);
            this.vtdNav = this.vtdGen.getNav();
            this.autoPilot = new AutoPilot(this.vtdNav);
            // A fresh modifier is bound to this navigator so that the token indices used later by
            // updateToken and the insert calls refer to this parse.
            this.modifier = new XMLModifier();
            this.modifier.bind(this.vtdNav);
            return true;
        }
        catch (com.ximpleware.EntityException e) {
            e.printStackTrace();
        }
        catch (com.ximpleware.ModifyException e) {
            e.printStackTrace();
        }
        catch (com.ximpleware.EncodingException e) {
            e.printStackTrace();
        }
        catch (com.ximpleware.EOFException e) {
            e.printStackTrace();
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (DocumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Succeeds at once when no fonts were visited. If a fonts container exists, its count is
     * raised by the number of new fonts, e.g. count="3" with 2 new fonts becomes "5". The new font
     * elements then go after the last existing font, or straight after the container's start tag
     * when it holds none. Without a container, a complete fonts element carrying its own count is
     * inserted straight after the styleSheet start tag. When there is no styleSheet root, nothing
     * changes and the method still returns true.
     */
    private boolean updateFonts() {
        if (this.fonts.isEmpty()) {
            return true;
        }
        try {
            this.autoPilot.selectXPath("/styleSheet/fonts");
            // evalXPath returns -1 when no node matches; otherwise it moves the navigator cursor
            // to the match, and getAttrVal below reads from that element.
            if (-1 != this.autoPilot.evalXPath()) {
                // getAttrVal gives the token index of the attribute's value, or -1 when the
                // element has no count attribute. In that case no count is changed, but the new
                // fonts are still inserted.
                final int countIndex = this.vtdNav.getAttrVal("count");
                if (countIndex != -1) {
                    final String token = this.vtdNav.toString(countIndex);
                    // A count that is not a whole number is printed and left as it is, and the new
                    // fonts are still inserted below.
                    try {
                        final int intValue = Integer.valueOf(token);
                        this.modifier.updateToken(countIndex, String.valueOf(intValue + this.fonts.size()));
                    }
                    catch (NullPointerException nullPointerException) {
                        nullPointerException.printStackTrace();
                    }
                    catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
                // Re-selecting puts the cursor on the last font, so insertAfterElement places the
                // new fonts after it and the existing indices stay unchanged.
                this.autoPilot.selectXPath("/styleSheet/fonts/font[last()]");
                if (-1 != this.autoPilot.evalXPath()) {
                    this.modifier.insertAfterElement(this.buildFontsXml(false));
                }
                else {
                    // The last-font query found nothing, so the cursor is moved back to the
                    // container before inserting after its start tag.
                    this.autoPilot.selectXPath("/styleSheet/fonts");
                    if (-1 != this.autoPilot.evalXPath()) {
                        this.modifier.insertAfterHead(this.buildFontsXml(false));
                    }
                }
            }
            else {
                this.autoPilot.selectXPath("/styleSheet");
                if (-1 != this.autoPilot.evalXPath()) {
                    // Passing true makes the builder wrap the entries in a new fonts element whose
                    // count equals the number of new fonts.
                    this.modifier.insertAfterHead(this.buildFontsXml(true));
                }
            }
            return true;
        }
        catch (com.ximpleware.NavException e) {
            e.printStackTrace();
            return false;
        }
        catch (XPathParseException e) {
            e.printStackTrace();
            return false;
        }
        catch (XPathEvalException e) {
            e.printStackTrace();
            return false;
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
        catch (com.ximpleware.ModifyException r) {
            r.printStackTrace();
            return false;
        }
    }

    /**
     * Follows the same scheme as updateFonts, using fills, fill and the fills list. The count is
     * raised by the number of new fills, and the entries go after the last fill or after the
     * container's start tag. With no container, a whole fills element is placed after the
     * styleSheet start tag.
     */
    private boolean updateFills() {
        if (this.fills.isEmpty()) {
            return true;
        }
        try {
            this.autoPilot.selectXPath("/styleSheet/fills");
            if (-1 != this.autoPilot.evalXPath()) {
                final int countIndex = this.vtdNav.getAttrVal("count");
                if (countIndex != -1) {
                    final String token = this.vtdNav.toString(countIndex);
                    try {
                        final int intValue = Integer.valueOf(token);
                        this.modifier.updateToken(countIndex, String.valueOf(intValue + this.fills.size()));
                    }
                    catch (NullPointerException nullPointerException) {
                        nullPointerException.printStackTrace();
                    }
                    catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
                // The cursor moves to the last fill so the new ones are appended after it rather
                // than ahead of the existing ones.
                this.autoPilot.selectXPath("/styleSheet/fills/fill[last()]");
                if (-1 != this.autoPilot.evalXPath()) {
                    this.modifier.insertAfterElement(this.buildFillsXml(false));
                }
                else {
                    this.autoPilot.selectXPath("/styleSheet/fills");
                    if (-1 != this.autoPilot.evalXPath()) {
                        this.modifier.insertAfterHead(this.buildFillsXml(false));
                    }
                }
            }
            else {
                this.autoPilot.selectXPath("/styleSheet");
                if (-1 != this.autoPilot.evalXPath()) {
                    this.modifier.insertAfterHead(this.buildFillsXml(true));
                }
            }
            return true;
        }
        catch (com.ximpleware.NavException e) {
            e.printStackTrace();
            return false;
        }
        catch (XPathParseException e) {
            e.printStackTrace();
            return false;
        }
        catch (XPathEvalException e) {
            e.printStackTrace();
            return false;
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
        catch (com.ximpleware.ModifyException r) {
            r.printStackTrace();
            return false;
        }
    }

    /**
     * Follows the same scheme as updateFonts, using borders, border and the borders list. The
     * count is raised by the number of new borders, e.g. count="1" plus 3 gives "4". With no
     * container, a whole borders element is placed after the styleSheet start tag.
     */
    private boolean updateBorders() {
        if (this.borders.isEmpty()) {
            return true;
        }
        try {
            this.autoPilot.selectXPath("/styleSheet/borders");
            if (-1 != this.autoPilot.evalXPath()) {
                final int countIndex = this.vtdNav.getAttrVal("count");
                if (countIndex != -1) {
                    final String token = this.vtdNav.toString(countIndex);
                    try {
                        final int intValue = Integer.valueOf(token);
                        this.modifier.updateToken(countIndex, String.valueOf(intValue + this.borders.size()));
                    }
                    catch (NullPointerException nullPointerException) {
                        nullPointerException.printStackTrace();
                    }
                    catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
                // The cursor moves to the last border so the new ones are appended after it rather
                // than ahead of the existing ones.
                this.autoPilot.selectXPath("/styleSheet/borders/border[last()]");
                if (-1 != this.autoPilot.evalXPath()) {
                    this.modifier.insertAfterElement(this.buildBordersXml(false));
                }
                else {
                    this.autoPilot.selectXPath("/styleSheet/borders");
                    if (-1 != this.autoPilot.evalXPath()) {
                        this.modifier.insertAfterHead(this.buildBordersXml(false));
                    }
                }
            }
            else {
                this.autoPilot.selectXPath("/styleSheet");
                if (-1 != this.autoPilot.evalXPath()) {
                    this.modifier.insertAfterHead(this.buildBordersXml(true));
                }
            }
            return true;
        }
        catch (com.ximpleware.NavException e) {
            e.printStackTrace();
            return false;
        }
        catch (XPathParseException e) {
            e.printStackTrace();
            return false;
        }
        catch (XPathEvalException e) {
            e.printStackTrace();
            return false;
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
        catch (com.ximpleware.ModifyException r) {
            r.printStackTrace();
            return false;
        }
    }

    /**
     * Follows the fonts scheme for cellXfs and its xf children, with one difference. When there is
     * no cellXfs container, the new one has to follow the last cellStyleXfs element, and if that
     * element is also missing the step fails instead of inserting under the root.
     */
    private boolean updateCellXfs() {
        if (this.cellXfs.isEmpty()) {
            return true;
        }
        try {
            this.autoPilot.selectXPath("/styleSheet/cellXfs");
            if (-1 != this.autoPilot.evalXPath()) {
                final int countIndex = this.vtdNav.getAttrVal("count");
                if (countIndex != -1) {
                    final String token = this.vtdNav.toString(countIndex);
                    try {
                        final int intValue = Integer.valueOf(token);
                        this.modifier.updateToken(countIndex, String.valueOf(intValue + this.cellXfs.size()));
                    }
                    catch (NullPointerException nullPointerException) {
                        nullPointerException.printStackTrace();
                    }
                    catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
                // The cursor moves to the last xf so the new formats are added at the end of the
                // existing list.
                this.autoPilot.selectXPath("/styleSheet/cellXfs/xf[last()]");
                if (-1 != this.autoPilot.evalXPath()) {
                    this.modifier.insertAfterElement(this.buildCellXfsXml(false));
                }
                else {
                    this.autoPilot.selectXPath("/styleSheet/cellXfs");
                    if (-1 != this.autoPilot.evalXPath()) {
                        this.modifier.insertAfterHead(this.buildCellXfsXml(false));
                    }
                }
            }
            else {
                // No cellXfs element yet: add a complete one after cellStyleXfs
                this.autoPilot.selectXPath("/styleSheet/cellStyleXfs[last()]");
                if (-1 == this.autoPilot.evalXPath()) {
                    // Returning false here makes rewriteStyles give up without writing any output,
                    // even though fonts, fills and borders were already queued.
                    return false;
                }
                this.modifier.insertAfterElement(this.buildCellXfsXml(true));
            }
            return true;
        }
        catch (com.ximpleware.NavException e) {
            e.printStackTrace();
            return false;
        }
        catch (XPathParseException e) {
            e.printStackTrace();
            return false;
        }
        catch (XPathEvalException e) {
            e.printStackTrace();
            return false;
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
        catch (com.ximpleware.ModifyException r) {
            r.printStackTrace();
            return false;
        }
    }

    /**
     * Serializes each collected CellStyle as an xf element, optionally wrapped in a cellXfs
     * element that counts only the new entries. The numeric ids come first, then flags copied from
     * xfRecord, then an optional alignment child. Any exception is printed and the method returns
     * an empty string, which the caller then inserts.
     */
    private String buildCellXfsXml(final boolean withContainer) {
        try {
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                final XmlSerializer xmlSerializer = new XmlSerializer(outputStream, false);
                if (withContainer) {
                    final AttributesImpl containerAttributes = new AttributesImpl();
                    containerAttributes.addAttribute("", "", "count", "", String.valueOf(this.cellXfs.size()));
                    xmlSerializer.startElement("", "cellXfs", containerAttributes);
                }
                final Iterator iterator;
                final Iterator iterator2 = iterator = this.cellXfs.iterator();
                while (iterator.hasNext()) {
                    final CellStyle cellStyle = (CellStyle)iterator2.next();
                    final AttributesImpl attributesImpl = new AttributesImpl();
                    // A negative id marks the value as unset and leaves the attribute out, e.g.
                    // fontId -1 writes no fontId. Zero is a valid index and is written.
                    if (cellStyle.numFmtId >= 0) {
                        attributesImpl.addAttribute("", "", "numFmtId", "", String.valueOf(cellStyle.numFmtId));
                    }
                    if (cellStyle.fontId >= 0) {
                        attributesImpl.addAttribute("", "", "fontId", "", String.valueOf(cellStyle.fontId));
                    }
                    if (cellStyle.fillId >= 0) {
                        attributesImpl.addAttribute("", "", "fillId", "", String.valueOf(cellStyle.fillId));
                    }
                    if (cellStyle.borderId >= 0) {
                        attributesImpl.addAttribute("", "", "borderId", "", String.valueOf(cellStyle.borderId));
                    }
                    if (cellStyle.xfId >= 0) {
                        attributesImpl.addAttribute("", "", "xfId", "", String.valueOf(cellStyle.xfId));
                    }
                    // Only flags that are non-empty on the record are copied, so a flag missing on
                    // the record is also missing on the new xf element.
                    if (cellStyle.xfRecord != null) {
                        final String quotePrefix = cellStyle.xfRecord.getAttribute("quotePrefix");
                        final String pivotButton = cellStyle.xfRecord.getAttribute("pivotButton");
                        final String applyNumberFormat = cellStyle.xfRecord.getAttribute("applyNumberFormat");
                        final String applyFont = cellStyle.xfRecord.getAttribute("applyFont");
                        final String applyFill = cellStyle.xfRecord.getAttribute("applyFill");
                        final String applyAlignment = cellStyle.xfRecord.getAttribute("applyAlignment");
                        final String applyBorder = cellStyle.xfRecord.getAttribute("applyBorder");
                        final String applyProtection = cellStyle.xfRecord.getAttribute("applyProtection");
                        if (!TextUtils.isEmpty(quotePrefix)) {
                            attributesImpl.addAttribute("", "", "quotePrefix", "", quotePrefix);
                        }
                        if (!TextUtils.isEmpty(pivotButton)) {
                            attributesImpl.addAttribute("", "", "pivotButton", "", pivotButton);
                        }
                        if (!TextUtils.isEmpty(applyNumberFormat)) {
                            attributesImpl.addAttribute("", "", "applyNumberFormat", "", applyNumberFormat);
                        }
                        if (!TextUtils.isEmpty(applyFont)) {
                            attributesImpl.addAttribute("", "", "applyFont", "", applyFont);
                        }
                        if (!TextUtils.isEmpty(applyFill)) {
                            attributesImpl.addAttribute("", "", "applyFill", "", applyFill);
                        }
                        if (!TextUtils.isEmpty(applyAlignment)) {
                            attributesImpl.addAttribute("", "", "applyAlignment", "", applyAlignment);
                        }
                        if (!TextUtils.isEmpty(applyBorder)) {
                            attributesImpl.addAttribute("", "", "applyBorder", "", applyBorder);
                        }
                        if (!TextUtils.isEmpty(applyProtection)) {
                            attributesImpl.addAttribute("", "", "applyProtection", "", applyProtection);
                        }
                    }
                    xmlSerializer.startElement("", "xf", attributesImpl);
                    // The alignment child is written between the xf start and end tags, and only
                    // when the record has an alignment.
                    if (cellStyle.xfRecord != null && cellStyle.xfRecord.getAlignment() != null) {
                        cellStyle.xfRecord.getAlignment().writeAlignment(xmlSerializer);
                    }
                    xmlSerializer.endElement("xf");
                }
                if (withContainer) {
                    xmlSerializer.endElement("cellXfs");
                }
                xmlSerializer.close();
                // ByteArrayOutputStream.toString decodes the collected bytes using the platform
                // default charset.
                return outputStream.toString();
            }
            finally {
                try {
                    outputStream.close();
                }
                catch (Exception e) {}
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Writes one font element per collected CellFont. Its children come in the order b, i, strike,
     * u, sz, color, name, and each style flag is written as an empty element only when it is true.
     * A bold, italic font of size 11 named Arial therefore gives b, i, sz val="11.0", color and
     * name val="Arial".
     */
    private String buildFontsXml(final boolean withContainer) {
        try {
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                final XmlSerializer xmlSerializer = new XmlSerializer(outputStream, false);
                if (withContainer) {
                    final AttributesImpl containerAttributes = new AttributesImpl();
                    containerAttributes.addAttribute("", "", "count", "", String.valueOf(this.fonts.size()));
                    xmlSerializer.startElement("", "fonts", containerAttributes);
                }
                final Iterator iterator;
                final Iterator iterator2 = iterator = this.fonts.iterator();
                while (iterator.hasNext()) {
                    final CellFont cellFont = (CellFont)iterator2.next();
                    xmlSerializer.startElement("", "font", null);
                    if (cellFont.bold) {
                        xmlSerializer.startElement("", "b", null);
                        xmlSerializer.endElement("b");
                    }
                    if (cellFont.italic) {
                        xmlSerializer.startElement("", "i", null);
                        xmlSerializer.endElement("i");
                    }
                    if (cellFont.strikethrough) {
                        xmlSerializer.startElement("", "strike", null);
                        xmlSerializer.endElement("strike");
                    }
                    if (cellFont.underline) {
                        xmlSerializer.startElement("", "u", null);
                        xmlSerializer.endElement("u");
                    }
                    // Zero or more is written and a negative size is left out. The value uses the
                    // float's string form, so 11.0f gives val="11.0".
                    if (cellFont.fallbackSize >= 0.0f) {
                        final AttributesImpl sizeAttributes = new AttributesImpl();
                        sizeAttributes.addAttribute("", "", "val", "", String.valueOf(cellFont.fallbackSize));
                        xmlSerializer.startElement("", "sz", sizeAttributes);
                        xmlSerializer.endElement("sz");
                    }
                    final AttributesImpl colorAttributes = new AttributesImpl();
                    // The colour is written in every case, so a font whose color is 0 gets
                    // rgb="00000000".
                    colorAttributes.addAttribute("", "", "rgb", "", toArgbHex(cellFont.color));
                    xmlSerializer.startElement("", "color", colorAttributes);
                    xmlSerializer.endElement("color");
                    if (!TextUtils.isEmpty(cellFont.fontName)) {
                        final AttributesImpl nameAttributes = new AttributesImpl();
                        nameAttributes.addAttribute("", "", "val", "", String.valueOf(cellFont.fontName));
                        xmlSerializer.startElement("", "name", nameAttributes);
                        xmlSerializer.endElement("name");
                    }
                    // Family and scheme are never set, so these elements are not written
                    if (!TextUtils.isEmpty(null)) {
                        final AttributesImpl familyAttributes = new AttributesImpl();
                        familyAttributes.addAttribute("", "", "val", "", "null");
                        xmlSerializer.startElement("", "family", familyAttributes);
                        xmlSerializer.endElement("family");
                    }
                    if (!TextUtils.isEmpty(null)) {
                        final AttributesImpl schemeAttributes = new AttributesImpl();
                        schemeAttributes.addAttribute("", "", "val", "", "null");
                        xmlSerializer.startElement("", "scheme", schemeAttributes);
                        xmlSerializer.endElement("scheme");
                    }
                    xmlSerializer.endElement("font");
                }
                if (withContainer) {
                    xmlSerializer.endElement("fonts");
                }
                xmlSerializer.close();
                return outputStream.toString();
            }
            finally {
                try {
                    outputStream.close();
                }
                catch (Exception e) {}
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Writes one fill element per CellFill. Only a pattern equal to solid, in any case, gets a
     * patternFill child, with the fill colour as fgColor and bgColor indexed 64. Any other pattern
     * produces an empty fill element.
     */
    private String buildFillsXml(final boolean withContainer) {
        try {
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                final XmlSerializer xmlSerializer = new XmlSerializer(outputStream, false);
                if (withContainer) {
                    final AttributesImpl containerAttributes = new AttributesImpl();
                    containerAttributes.addAttribute("", "", "count", "", String.valueOf(this.fills.size()));
                    xmlSerializer.startElement("", "fills", containerAttributes);
                }
                final Iterator iterator;
                final Iterator iterator2 = iterator = this.fills.iterator();
                while (iterator.hasNext()) {
                    final CellFill cellFill = (CellFill)iterator2.next();
                    xmlSerializer.startElement("", "fill", null);
                    // The pattern string is written as stored, so SOLID stays SOLID. A null
                    // pattern throws here, and the outer catch then turns the whole batch into an
                    // empty string.
                    if (cellFill.pattern.equalsIgnoreCase("solid")) {
                        final AttributesImpl patternAttributes = new AttributesImpl();
                        patternAttributes.addAttribute("", "", "patternType", "", cellFill.pattern);
                        xmlSerializer.startElement("", "patternFill", patternAttributes);
                        final AttributesImpl foregroundAttributes = new AttributesImpl();
                        foregroundAttributes.addAttribute("", "", "rgb", "", toArgbHex(cellFill.color));
                        xmlSerializer.startElement("", "fgColor", foregroundAttributes);
                        xmlSerializer.endElement("fgColor");
                        final AttributesImpl backgroundAttributes = new AttributesImpl();
                        backgroundAttributes.addAttribute("", "", "indexed", "", "64");
                        xmlSerializer.startElement("", "bgColor", backgroundAttributes);
                        xmlSerializer.endElement("bgColor");
                        xmlSerializer.endElement("patternFill");
                    }
                    xmlSerializer.endElement("fill");
                }
                if (withContainer) {
                    xmlSerializer.endElement("fills");
                }
                xmlSerializer.close();
                return outputStream.toString();
            }
            finally {
                try {
                    outputStream.close();
                }
                catch (Exception e) {}
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Writes one border element per CellBorders, with the edge children always in the order left,
     * right, top, bottom, diagonal. When withContainer is true, the entries are wrapped in a
     * borders element whose count is the number of new borders.
     */
    private String buildBordersXml(final boolean withContainer) {
        try {
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                final XmlSerializer xmlSerializer = new XmlSerializer(outputStream, false);
                if (withContainer) {
                    final AttributesImpl containerAttributes = new AttributesImpl();
                    containerAttributes.addAttribute("", "", "count", "", String.valueOf(this.borders.size()));
                    xmlSerializer.startElement("", "borders", containerAttributes);
                }
                final Iterator iterator;
                final Iterator iterator2 = iterator = this.borders.iterator();
                while (iterator.hasNext()) {
                    final CellBorders cellBorders = (CellBorders)iterator2.next();
                    final AttributesImpl attributesImpl = new AttributesImpl();
                    // The isEmpty check keeps a null value away from equalsIgnoreCase. Only the
                    // value 1 is written, so 0 or any other value leaves the attribute out.
                    if (!TextUtils.isEmpty(cellBorders.diagonalUp) && cellBorders.diagonalUp.equalsIgnoreCase("1")) {
                        attributesImpl.addAttribute("", "", "diagonalUp", "", cellBorders.diagonalUp);
                    }
                    if (!TextUtils.isEmpty(cellBorders.diagonalDown) && cellBorders.diagonalDown.equalsIgnoreCase("1")) {
                        attributesImpl.addAttribute("", "", "diagonalDown", "", cellBorders.diagonalDown);
                    }
                    xmlSerializer.startElement("", "border", attributesImpl);
                    writeBorderSide(xmlSerializer, cellBorders.left, "left");
                    writeBorderSide(xmlSerializer, cellBorders.right, "right");
                    writeBorderSide(xmlSerializer, cellBorders.top, "top");
                    writeBorderSide(xmlSerializer, cellBorders.bottom, "bottom");
                    writeBorderSide(xmlSerializer, cellBorders.diagonal, "diagonal");
                    xmlSerializer.endElement("border");
                }
                if (withContainer) {
                    xmlSerializer.endElement("borders");
                }
                xmlSerializer.close();
                return outputStream.toString();
            }
            finally {
                try {
                    outputStream.close();
                }
                catch (Exception e) {}
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Writes one edge element named by s. A null edge produces an empty element such as an empty
     * left, so every side is still present. Otherwise the style comes from getTypeString, and the
     * colour child uses indexed 64 when color is 0 and the rgb hex form otherwise; e.g. color
     * 0xFF000000 gives rgb="FF000000".
     */
    private static void writeBorderSide(final XmlSerializer xmlSerializer, final BorderEdge borderEdge, final String s) {
        if (borderEdge == null) {
            xmlSerializer.startElement("", s, null);
            xmlSerializer.endElement(s);
            return;
        }
        final AttributesImpl sideAttributes = new AttributesImpl();
        sideAttributes.addAttribute("", "", "style", "", borderEdge.getTypeString());
        xmlSerializer.startElement("", s, sideAttributes);
        if (borderEdge.color == 0) {
            final AttributesImpl colorAttributes = new AttributesImpl();
            colorAttributes.addAttribute("", "", "indexed", "", "64");
            xmlSerializer.startElement("", "color", colorAttributes);
            xmlSerializer.endElement("color");
        }
        else {
            final AttributesImpl colorAttributes = new AttributesImpl();
            colorAttributes.addAttribute("", "", "rgb", "", toArgbHex(borderEdge.color));
            xmlSerializer.startElement("", "color", colorAttributes);
            xmlSerializer.endElement("color");
        }
        xmlSerializer.endElement(s);
    }

    // Formats an ARGB colour as eight upper-case hex digits
    private static String toArgbHex(final int n) {
        // The top byte uses an unsigned shift so that negative ints keep their alpha byte. For
        // example, 0xFF336699 gives FF, 33, 66 and 99, joined as FF336699.
        return toHexByte(n >>> 24) + toHexByte(n >> 16 & 0xFF) + toHexByte(n >> 8 & 0xFF) + toHexByte(n & 0xFF);
    }

    /**
     * Keeps only the low byte, pads it with leading zeros to two digits and upper-cases it, so
     * 0x0A gives 0A and 0 gives 00.
     */
    private static String toHexByte(final int n) {
        final StringBuilder sb = new StringBuilder(Integer.toHexString(n & 0xFF));
        while (sb.length() < 2) {
            sb.insert(0, "0");
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Only fonts and cell formats are checked here, so a rewriter that has collected only fills or
     * borders reports false.
     */
    public final boolean hasStyles() {
        return !this.fonts.isEmpty() || !this.cellXfs.isEmpty();
    }
}
