/*
 * Applies one pending cell update to a worksheet's sheet XML with VTD-XML, editing the matching c
 * element in place through an XMLModifier. init must run first: it stores the new CellNode in
 * cellStyles and sets the style or content flag from the update type. writeCell then finds the c
 * element, reads the type stored in the file (its t attribute, or 7 when it has an f child) and
 * picks a strategy object. That strategy reads the new values back from this owner and branches on
 * the new cell type. This class is itself the strategy for stored type 1, using its static
 * helpers.
 */
package com.quaviza.sheet.update;

import android.text.TextUtils;

import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.XlsxWorkbook;
import com.quaviza.spreadsheet.adapter.FormulaSerializer;
import com.quaviza.workbook.view.CellParseUtils;
import com.quaviza.ooxml.common.CellReference;
import com.ximpleware.AutoPilot;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

public class CellWriter implements CellWriteStrategy {
    /**
     * Bit values combined into flags: 1 marks a style change and 2 a content change.
     */
    int styleFlag = 1;
    int contentFlag = 2;
    int cachedStyleIndex = -1;
    int cachedFormatIndex = -1;
    /**
     * writeCell does nothing and returns false while this stays false.
     */
    boolean enabled = false;

    /**
     * New cell data set by init; every getter below reads it, so calling any of them before init
     * throws a NullPointerException.
     */
    public CellNode cellStyles = null;
    /**
     * Strategy chosen by the latest writeCell call; each call replaces it.
     */
    private CellWriteStrategy writer = null;
    /**
     * Bit set of styleFlag and contentFlag; init only adds bits, so bits from an earlier init on
     * the same object remain.
     */
    private int flags = 0;

    public final void init(PendingUpdate update) {
        cellStyles = update.cell.getCell(update.colNum);

        // CONTENT sets contentFlag and the three style types set styleFlag; any other type sets
        // nothing, so the strategies skip the style step and return true without editing.
        if (UpdateType.CONTENT == update.request.getUpdateType()) {
            addFlag(contentFlag);

        } else if (UpdateType.FONT_STYLE == update.request.getUpdateType() ||
                UpdateType.FILL_STYLE == update.request.getUpdateType() ||
                UpdateType.BORDER_STYLE == update.request.getUpdateType()) {
            addFlag(styleFlag);
        }
    }

    private void addFlag(int flag) {
        flags = flag | flags;
    }

    /**
     * True only when every bit of flag is set: with flags 3, hasFlag(1) and hasFlag(2) are both
     * true; with flags 1, hasFlag(2) is false.
     */
    public final boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    /**
     * The content paths write this string as the text of v.
     */
    public final String getRawValue() {
        return cellStyles.getFormula();
    }

    public final int getColumnIndex() {
        return cellStyles.getColumnIndex();
    }

    public final int getRowIndex() {
        return cellStyles.getRowIndex();
    }

    public final String getType() {
        return CellParseUtils.typeName(cellStyles.getCellType());
    }

    public final int getCellType() {
        return cellStyles.getCellType();
    }

    /**
     * 以xml的格式显示单元格的值
     **/
    public final String toXml() {
        // Type 7 is the formula case, as in writeCell; those cells are written by the formula
        // serializer together with ref and style.
        if(getCellType() == 7) {
            return serializeFormulaRef();
        }
        // An absent part leaves its %s empty, so spaces stay inside the tag: if getCellRef() gives
        // B5, the style is 3 and the type name is empty, the tag starts <c r="B5" s="3" >. Only
        // the value is escaped.
        return String.format("<c %s %s %s><v>%s</v></c>",
                (!TextUtils.isEmpty(getCellRef()) ? "r=\"" + getCellRef() + "\"" : "")
                , (getStyleIndex() >= 0 ? "s=\"" + getStyleIndex() + "\"" : "")
                , (!TextUtils.isEmpty(getType()) ? "t=\"" + getType() + "\"" : "")
                , XlsxWorkbook.escapeXml(getRawValue()));
    }

    /**
     * Used when c has no v child: builds the whole v element with the escaped value and a trailing
     * newline.
     */
    public final String toValueXml() {
        return "<v>" + XlsxWorkbook.escapeXml(getRawValue()) + "</v>\n";
    }

    /**
     * 序列化公式单元格（带单元格引用和样式）
     **/
    private String serializeFormulaRef() {

        // The CellNode's FormulaSerializer emits the cell as SAX events; the TransformerHandler
        // turns them into text in the byte stream.
        FormulaSerializer f = cellStyles.getFormat();

        SAXTransformerFactory factory = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
        try {
            ByteArrayOutputStream boas = new ByteArrayOutputStream();
            StreamResult target = new StreamResult(boas);

            TransformerHandler handler = factory.newTransformerHandler();
            Transformer t = handler.getTransformer();
            // Without the declaration the output is a bare fragment that can be placed inside the
            // sheet XML.
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            handler.setResult(target);
            handler.startDocument();
            // A negative style index becomes an empty string here.
            String styleIndex = "";
            { styleIndex = (getStyleIndex() >= 0 ? String.valueOf(getStyleIndex()) : ""); }

            f.writeCell(handler, getCellRef(), styleIndex);

            handler.endDocument();

            return boas.toString();
        } catch (org.xml.sax.SAXException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        }
        // Reached only after a SAX or transformer configuration error, which is printed; toXml
        // passes this null on.
        return null;
    }

    /**
     * 序列化公式
     **/
    public final String serializeFormula() {

        FormulaSerializer f = cellStyles.getFormat();
        // Set before writeFormula runs on the same serializer, so that call sees this cell's
        // reference.
        f.setSharedRef(getCellRef());

        SAXTransformerFactory factory = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
        try {
            ByteArrayOutputStream boas = new ByteArrayOutputStream();
            StreamResult target = new StreamResult(boas);

            TransformerHandler handler = factory.newTransformerHandler();
            Transformer t = handler.getTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            handler.setResult(target);
            handler.startDocument();

            f.writeFormula(handler);

            handler.endDocument();

            return boas.toString();
        } catch (org.xml.sax.SAXException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        }
        // Null after an error; most strategies treat that like empty output and fail the write,
        // while GeneralWriter then inserts no f and still succeeds.
        return null;
    }

    private String getCellRef() {
        // The row index is appended unchanged, so it must equal the row's r text for selectCell to
        // match.
        return CellReference.columnLetters(getColumnIndex()) + getRowIndex();
    }

    final int getStyleIndex() {
        return cellStyles.getStyleIndex();
    }

    /**
     * Looks for the c element whose r matches this cell, inside the row whose r equals the row
     * index. A -1 from ap.evalXPath() counts as not found.
     */
    public final boolean selectCell(AutoPilot ap) throws com.ximpleware.VTDException {
        String x = CellReference.columnLetters(getColumnIndex()) + getRowIndex();
        // With row index 12 and letters C the path is
        // /worksheet/sheetData/row[@r='12']/c[@r='C12']; both r values must match exactly as text.
        ap.selectXPath("/worksheet/sheetData/row[@r='" + getRowIndex() + "']/c[@r='" + x + "']");
        // On a match evalXPath leaves the navigator the AutoPilot is bound to on that c element,
        // which the later XMLModifier calls act on.
        if (-1 != ap.evalXPath()) {
            return true;
        }
        return false;
    }

    /**
     * Strategy used when the stored t parses to type 1. Style is handled first; a style-only
     * update ends after inserting any queued s, and a content update then rewrites t and v for the
     * new type.
     */
    @Override
    public boolean write(XMLModifier xm, VTDNav vn, AutoPilot ap, CellWriter cw, ProgressListener listener) throws com.ximpleware.VTDException, UnsupportedEncodingException {

        // Attributes missing from c are gathered here and inserted with a single insertAttribute
        // call, since VTD-XML's XMLModifier accepts only one insert at a given offset.
        StringBuilder newAttributeKV = new StringBuilder();
        writeInlineText(this, xm, vn, cw, newAttributeKV);

        // Style-only or flagless update: s was already changed in place, and only a queued new s
        // needs the cursor back on c, because writeInlineText left it on the parent.
        if (!hasFlag(contentFlag)) {
            if (newAttributeKV.length() > 0) {
                if (cw.selectCell(ap)) {
                    xm.insertAttribute(newAttributeKV.toString());
                } else
                    return false;
            }
            return true;
        }

        // Reselecting puts the cursor back on c before t is read and attributes are inserted; if
        // the cell is gone the write fails.
        if (cw.selectCell(ap)) {
            // An empty value goes to writeEmptyCell whatever the new type.
            if (TextUtils.isEmpty(cw.getRawValue())) {
                writeEmptyCell(this, xm, vn, newAttributeKV);
                return true;
            }

            //如果有公式
            if (getCellType() == 7) {
                return writeSpecialCell(this, vn, xm, cw, newAttributeKV);

            } else if (getCellType() == 2) {
                // New type 2 sets t to n, types other than 1, 2 and 7 set t to s, and type 1
                // leaves t as it is; a missing t is queued instead of updated.
                int sIndex = vn.getAttrVal("t");
                if (sIndex != -1) {
                    xm.updateToken(sIndex, "n");
                } else {
                    newAttributeKV.append(" t=\"n\"");
                }
            } else if (getCellType() != 1) {
                int sIndex = vn.getAttrVal("t");
                if (sIndex != -1) {
                    xm.updateToken(sIndex, "s");
                } else {
                    newAttributeKV.append(" t=\"s\"");
                }
            }

            //属性不为空
            if (newAttributeKV.length() > 0) {
                xm.insertAttribute(newAttributeKV.toString());
            }

            writeCellValue(this, vn, xm, cw);
        } else
            return false;

        return true;
    }

    /**
     * Queues or applies the style change of owner's update: the s attribute is updated, removed
     * for a negative target, or queued in newAttributeKV when missing.
     */
    static void writeInlineText(CellWriter owner, XMLModifier xm, VTDNav vn, CellWriter cw, StringBuilder newAttributeKV) throws com.ximpleware.VTDException, UnsupportedEncodingException {
        //更新文本样式
        if (owner.hasFlag(owner.styleFlag)) {
            // A negative target means the cell should end up with no s attribute.
            int target = cw.getStyleIndex();
            int sIndex = vn.getAttrVal("s");
            if (sIndex != -1) {
                if (target >= 0) {
                    // Example: stored s="4" with target 6 rewrites the token to 6; target 4 makes
                    // no edit.
                    int current = Integer.valueOf(vn.toString(sIndex));
                    //如果样式变化了才需要更新
                    if (current != target)
                        xm.updateToken(sIndex, String.valueOf(target));

                } else {//删除
                    // sIndex is the value token; the attribute name token sits just before it, and
                    // removeAttribute takes the name's index.
                    xm.removeAttribute(sIndex - 1);

                }
            } else {//不存在就需要新插入 有效值
                if (target >= 0) {
                    newAttributeKV.append(" s=" + '"' + target + '"');
                }
            }
            // Moves the cursor from c to its parent row, so the later steps call selectCell again
            // before editing c.
            vn.toElement(1);
        }
    }

    /**
     * Empty content: a cell with an s attribute, or one queued in newAttributeKV, keeps its
     * element and loses only its v child. Without s, the whole element is removed.
     */
    static void writeEmptyCell(CellWriter owner, XMLModifier xm, VTDNav vn, StringBuilder newAttributeKV) throws com.ximpleware.VTDException, UnsupportedEncodingException {
        int aIndex = vn.getAttrVal("s");
        if (aIndex != -1 || newAttributeKV.length() > 0) {
            if (newAttributeKV.length() > 0)
                xm.insertAttribute(newAttributeKV.toString());
            // toElement(2, "v") moves to the first v child; after removing it, toElement(1)
            // returns to c.
            if (vn.toElement(2, "v")) {
                xm.remove();
                vn.toElement(1);
            }
        } else {
            // No style to keep, so the whole c element is removed from its row.
            xm.remove();
        }
    }

    /**
     * Formula cell: the type and queued attributes are written, the cached v is dropped and the
     * f element goes in. False when the formula cannot be serialized.
     */
    static boolean writeSpecialCell(CellWriter owner, VTDNav vn, XMLModifier xm, CellWriter cw, StringBuilder newAttributeKV) throws com.ximpleware.VTDException, UnsupportedEncodingException {
        // writeType runs first so that a missing t lands in newAttributeKV before the single
        // insert.
        owner.writeType(vn, xm, newAttributeKV);

        if (newAttributeKV.length() > 0) {
            xm.insertAttribute(newAttributeKV.toString());
        }

        // Any cached v is removed before the f markup is added.
        if (vn.toElement(2, "v")) {
            xm.remove();
            vn.toElement(1);
        }

        String formulaStr = cw.serializeFormula();
        if (TextUtils.isEmpty(formulaStr))
            return false;
        // insertAfterHead places the f markup directly after the start tag of c.
        xm.insertAfterHead(formulaStr);
        return true;
    }

    /**
     * With an existing v, vn.getText() decides between updating the text and inserting it.
     * Without v, the whole fragment from toValueXml() is inserted.
     */
    static void writeCellValue(CellWriter owner, VTDNav vn, XMLModifier xm, CellWriter cw) throws com.ximpleware.VTDException, UnsupportedEncodingException {
        //更新v的值
        int vIndex = 0;
        if (vn.toElement(2, "v")) {
            // getText returns -1 when v has no text token; the raw value is then inserted after
            // v's start tag instead.
            if ((vIndex = vn.getText()) != -1) {
                xm.updateToken(vIndex, cw.getRawValue());
            } else
                xm.insertAfterHead(cw.getRawValue());
            vn.toElement(1);
        } else {
            String tagV = cw.toValueXml();
            xm.insertAfterHead(tagV);
        }
    }

    /**
     * Syncs t with typeName(cellStyles.getLevel()): an empty name removes an existing t, a
     * non-empty one overwrites it, and a missing t is queued only when the name is non-empty.
     */
    final void writeType(VTDNav vn, XMLModifier xm, StringBuilder newAttributeKV) throws com.ximpleware.VTDException, UnsupportedEncodingException {
        int sIndex = vn.getAttrVal("t");
        String newValue = CellParseUtils.typeName(cellStyles.getLevel());
        if (sIndex != -1) {
            if (TextUtils.isEmpty(newValue)) {
                xm.removeAttribute(sIndex - 1);
            } else {
                xm.updateToken(sIndex, newValue);
            }
        } else {
            if (!TextUtils.isEmpty(newValue)) {
                newAttributeKV.append(" t=" + '"' + newValue + '"');
            }
        }
    }

    /**
     * 写单元格
     */
    public final boolean writeCell(XMLModifier xm, VTDNav vn, AutoPilot ap, ProgressListener listener) throws com.ximpleware.VTDException, UnsupportedEncodingException {
        if (!enabled) {
            return false;
        }

        if (!selectCell(ap)) {
            return false;
        }

        // A c without t is read as "n" before parsing the stored type.
        int sIndex = vn.getAttrVal("t");
        String type = "n";
        if (sIndex != -1) {
            type = vn.toString(sIndex);
        }

        int cellType = CellParseUtils.parseCellType(type);



        // An f child overrides the stored t: the cell counts as type 7 and goes to GeneralWriter;
        // toElement(1) returns to c.
        if (vn.toElement(2, "f")) {//是公式
            vn.toElement(1);
            cellType = 7;
        }

        //按单元格类型选择写入方式
        if (2 == cellType) {
            // The strategy depends on the type stored in the file, not the new one; each strategy
            // then branches on getCellType() of the new data. Example: a c with an f child goes to
            // GeneralWriter even when the new data is a plain value.
            writer = new FormulaStringWriter(this);
        } else if (4 == cellType) {
            writer = new NumericTypeHandler(this);
        } else if (5 == cellType) {
            writer = new InlineStringWriter(this);
        } else if (0 == cellType) {
            writer = new StringTypeHandler(this);
        } else if (1 == cellType) {
            writer = this;
        } else if (3 == cellType) {
            writer = new SharedStringWriter(this);
        } else if (7 == cellType) {
            writer = new GeneralWriter(this);
        } else {
            // Stored types other than 0 to 5 and 7 are not written.
            return false;
        }

        if (writer != null) {
            // This object is passed as cw, so owner and cw are the same CellWriter in every
            // strategy.
            return writer.write(xm, vn, ap, this, listener);
        }
        return false;
    }
}
