/*
 * Reads worksheet XML through VTD-XML and reports its parts to callbacks: sheet view settings,
 * used range, default sizes, column widths, merged ranges, external hyperlinks and row metadata.
 * Each static method moves the shared VTDNav cursor with an XPath query, reads attributes through
 * VtdUtil, packs the results into a Bundle or list, and hands them to a SheetCallback or
 * RowCallback. Navigation and XPath failures are reported through onError rather than thrown,
 * except in parseRows, which throws them. parseCols and parseRows take a maximum column or row as
 * an argument and use it to fill gaps with default entries.
 */
package com.quaviza.sheet;

import android.os.Bundle;
import android.text.TextUtils;

import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import com.quaviza.ooxml.common.CellInfo;
import com.quaviza.ooxml.common.CellReference;
import com.quaviza.ooxml.common.DrawingRelations;
import com.quaviza.ooxml.common.NameValuePair;
import com.quaviza.ooxml.common.SheetInfo;
import com.quaviza.sheet.value.CellRef;
import com.quaviza.workbook.view.CellParseUtils;
import com.ximpleware.AutoPilot;
import com.ximpleware.VTDNav;
import com.ximpleware.XPathEvalException;
import com.ximpleware.XPathParseException;
import com.ximpleware.NavException;

import java.util.ArrayList;
import java.util.Collections;

public final class SheetParser {
    
    /**
     * Bundle keys shared with the receivers of the callbacks; zoom values stored under these keys
     * are fractions, not percentages.
     */
    public static String zoomScaleKey = "zoomscale";
    public static String showZerosKey = "showzeros";
    public static String zoomScaleNormalKey = "zoomscalenormal";
    /**
     * The column minimum and both row keys are private, so outside code can read only the column
     * maximum by name.
     */
    private static String dimensionColMinKey = "dimessioncolmin";
    public static String dimensionColMaxKey = "dimessioncolmax";
    private static String dimensionRowMinKey = "dimessionrowmin";
    private static String dimensionRowMaxKey = "dimessionrowmax";
    
    /**
     * These keys hold positive sizes only; parseSheetFormat leaves a key out rather than storing
     * zero.
     */
    public static String defaultRowHeightKey = "defaultrowheight";
    public static String defaultColWidthKey = "defaultcolwidth";

    /**
     * Selection and view keys; the two flag keys are present only when their attribute is "0", and
     * then hold false.
     */
    public static String activeCellKey = "activeCell";
    public static String sqrefKey = "sqref";
    public static String topLeftCellKey = "topLeftCell";
    public static String showGridLinesKey = "showGridLines";
    public static String showHeadersKey = "showRowColHeaders";
    
    /**
     * Reads only the first sheetView under the root's sheetViews element and that view's first
     * selection child, and calls onSheetViews only when at least one key was stored; an absent
     * view attribute leaves its key out of the Bundle.
     */
    public static void parseSheetViews(SheetCallback cb,VTDNav vn,AutoPilot ap)
    {
        try {
            //<sheetViews>
            //<sheetView tabSelected="1" workbookViewId="0">
            //<selection activeCellId="0" sqref="F5"/>
            ap.selectXPath(String.format("/%s/sheetViews", vn.toRawString(vn.getRootIndex())));
            // The root element's raw name is used in the path, so it follows whatever the root is
            // called; toElement with 2 moves the cursor to the first sheetView child.
            if(ap.evalXPath() != -1 && vn.toElement(2, "sheetView")){
                
                // ignore attribute tabSelected="1" workbookViewId="0"
                String zoomScale = VtdUtil.getAttributeValue(vn, "zoomScale");
                String zoomScaleNormal = VtdUtil.getAttributeValue(vn, "zoomScaleNormal");
                String showZeros = VtdUtil.getAttributeValue(vn, "showZeros");
                
                String showGridLines = VtdUtil.getAttributeValue(vn, "showGridLines");
                String showHeaders = VtdUtil.getAttributeValue(vn, "showRowColHeaders");
                
                Bundle b = new Bundle();
                // topLeftCell is stored only when non-empty, unlike the selection values read
                // below.
                String topLeftCell = VtdUtil.getAttributeValue(vn, "topLeftCell");
                if (!TextUtils.isEmpty(topLeftCell)) {
                    b.putString(topLeftCellKey, topLeftCell);
                }
                
                if (zoomScale != null && !zoomScale.isEmpty())
                {
                    // A percentage becomes a fraction: zoomScale="125" gives 1.25f. A non-integer
                    // such as "90.5" throws NumberFormatException, caught below, and then no
                    // Bundle is delivered.
                    int scale = Integer.parseInt(zoomScale);
                    b.putFloat(zoomScaleKey, (float) (scale * 0.01));
                    
                }
                if (zoomScaleNormal != null && !zoomScaleNormal.isEmpty())
                {
                    int scale = Integer.parseInt(zoomScaleNormal);
                    b.putFloat(zoomScaleNormalKey, (float) (scale * 0.01));
                    
                }
                // Only an explicit "0" is recorded, as false; absence or any other value leaves
                // the key out, so readers must supply their own default.
                if (!TextUtils.isEmpty(showZeros) && showZeros.equalsIgnoreCase("0")) {
                    b.putBoolean(showZerosKey, false);
                }
                if (!TextUtils.isEmpty(showGridLines) && showGridLines.equalsIgnoreCase("0")) {
                    b.putBoolean(showGridLinesKey, false);
                }
                if (!TextUtils.isEmpty(showHeaders) && showHeaders.equalsIgnoreCase("0")) {
                    b.putBoolean(showHeadersKey, false);
                }
                
                // <selection activeCellId="0" sqref="F5"/>
                if(vn.toElement(2, "selection")){
                    String activeCell = VtdUtil.getAttributeValue(vn, "activeCell");
                    String sqref = VtdUtil.getAttributeValue(vn, "sqref");
                    b.putString(activeCellKey, activeCell);
                    b.putString(sqrefKey, sqref);
                }
                
                if(!b.isEmpty()){
                    cb.onSheetViews(b);
                }
            }
        } catch (NavException e) {
            // Each failure is reported with the method name as tag and also printed; the callback
            // for this section is then skipped.
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseSheetViews", e);
            e.printStackTrace();
        } catch (XPathParseException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseSheetViews", e);
            e.printStackTrace();
        } catch (XPathEvalException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseSheetViews", e);
            e.printStackTrace();
        }catch (NumberFormatException e) {
            cb.onError(ErrorCode.DEFAULT_ERROR, "parseSheetViews", e);
            e.printStackTrace();
        }
    }
    
    
    /**
     * Parses the used range from the dimension ref, such as "A1:D10" or a lone "B3", into column
     * and row bounds, and calls onDimension whenever the element exists, with -1 for any bound
     * that could not be read.
     */
    public static void parseDimension(SheetCallback cb,VTDNav vn,AutoPilot ap){
        try {
            ap.selectXPath("/worksheet/dimension");
            if(ap.evalXPath() != -1){
                String ref = VtdUtil.getAttributeValue(vn, "ref");
                
                int dimensionColMin = -1;
                int dimensionColMax = -1;
                int dimensionRowMin = -1;
                int dimensionRowMax = -1;
                
                if(ref != null){
                    // A colon after the first character splits the ref into two cells; otherwise
                    // the whole ref is parsed as both corners, so "B3" gives equal minimum and
                    // maximum.
                    int index = ref.indexOf(":");
                    if(index > 0){
                        String minRef = ref.substring(0, index);
                        String maxRef = ref.substring(index + 1, ref.length());
                        
                        CellReference minCell = CellReference.parse(minRef);
                        CellReference maxCell = CellReference.parse(maxRef);
                        
                        // A corner is accepted only when parse returned a cell whose row and
                        // column are both above zero; otherwise its two bounds stay -1.
                        if(minCell != null && minCell.row > 0 && minCell.column > 0){
                            dimensionColMin = minCell.column;
                            dimensionRowMin = minCell.row;
                        }
                        if(maxCell != null && maxCell.row > 0 && maxCell.column > 0){
                            dimensionColMax = maxCell.column;
                            dimensionRowMax = maxCell.row;
                        }
                    }else{
                        CellReference minCell = CellReference.parse(ref);
                        CellReference maxCell = CellReference.parse(ref);
                        
                        if(minCell != null && minCell.row > 0 && minCell.column > 0){
                            dimensionColMin = minCell.column;
                            dimensionRowMin = minCell.row;
                        }
                        if(maxCell != null && maxCell.row > 0 && maxCell.column > 0){
                            dimensionColMax = maxCell.column;
                            dimensionRowMax = maxCell.row;
                        }
                    }
                }
                
                Bundle b = new Bundle();                
                b.putInt(dimensionColMinKey, dimensionColMin);
                b.putInt(dimensionColMaxKey, dimensionColMax);
                b.putInt(dimensionRowMinKey, dimensionRowMin);
                b.putInt(dimensionRowMaxKey, dimensionRowMax);                
                // All four keys are always present, so receivers can tell an unread bound by its
                // -1.
                cb.onDimension(b);
            }
            
        } catch (NavException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseDimension", e);
            e.printStackTrace();
        } catch (XPathParseException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseDimension", e);
            e.printStackTrace();
        } catch (XPathEvalException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseDimension", e);
            e.printStackTrace();
        }
    }
    
    
    /**
     * Reads the default column width and row height from sheetFormatPr and calls onSheetFormat
     * whenever that element exists, even with an empty Bundle.
     */
    public static void parseSheetFormat(SheetCallback cb,VTDNav vn,AutoPilot ap)
    {
        try {
            ap.selectXPath("/worksheet/sheetFormatPr");
            
            if (ap.evalXPath() != -1)
            {
                String defaultColWidth = VtdUtil.getAttributeValue(vn, "defaultColWidth");
                String defaultRowHeight = VtdUtil.getAttributeValue(vn, "defaultRowHeight");
                String customHeight = VtdUtil.getAttributeValue(vn, "customHeight");
                
                float colWidth = 0;
                float rowHeight = 0;
                
                if(defaultColWidth != null)
                {
                    colWidth = CellParseUtils.parseColumnWidth(defaultColWidth);
                }
                
                // customHeight="0"
                if(customHeight != null && (customHeight.equalsIgnoreCase("0") || customHeight.equalsIgnoreCase("false")))
                {
                    // custom height is off => ignore rowHeight
                    rowHeight = 0;
                }
                else if(defaultRowHeight != null)
                {
                    // The row height counts only when customHeight is absent or is neither "0" nor
                    // "false"; for example customHeight="0" with defaultRowHeight="15" stores no
                    // height.
                    rowHeight = CellParseUtils.parseRowHeight(defaultRowHeight);
                }
                
                Bundle b = new Bundle();
                // Zero means unset here, so only positive results are put; a width of 0 and a row
                // height switched off are both left out.
                if (Float.compare(colWidth, 0) > 0) {
                    b.putFloat(defaultColWidthKey, colWidth);
                }
                
                if (Float.compare(rowHeight, 0) > 0) {
                    b.putFloat(defaultRowHeightKey, rowHeight);
                }
                
                cb.onSheetFormat(b);
            }
            
        } catch (NavException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseSheetFormat", e);
            e.printStackTrace();
        } catch (XPathParseException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseSheetFormat", e);
            e.printStackTrace();
        } catch (XPathEvalException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseSheetFormat", e);
            e.printStackTrace();
        }
        
    } 
    
    /**
     * Builds the column list from cols/col elements, inserting default-width entries where the
     * sorted ranges leave a gap, and calls onCols even when there is no cols element, then with an
     * empty list.
     */
    public static void parseCols(SheetViewController ctrl,SheetCallback cb,VTDNav vn,AutoPilot ap,int dimensionColMax)
            throws DocumentException
    {
        ArrayList<CellInfo> columns = new ArrayList<CellInfo>();
        // Starts at 0, so a first range that begins after column 1 gets a leading filler entry.
        int maxColumnIndex = 0;
        try {
            ap.selectXPath("/worksheet/cols");
            if(ap.evalXPath() != -1){
                if(vn.toElement(2, "col")){
                    String min = VtdUtil.getAttributeValue(vn, "min"); // 1
                    String max = VtdUtil.getAttributeValue(vn, "max"); // 12
                    String width = VtdUtil.getAttributeValue(vn, "width"); // 5
                    String hidden = VtdUtil.getAttributeValue(vn, "hidden"); // 0
                    String customWidth = VtdUtil.getAttributeValue(vn, "customWidth"); // 1
                    String style = VtdUtil.getAttributeValue(vn, "style");
                    
                    // min and max must be integer strings; a missing or non-numeric value throws
                    // NumberFormatException, which is not caught here and leaves the method before
                    // onCols.
                    int s0 = Integer.valueOf(min);
                    int e0 = Integer.valueOf(max);
                    
                    ArrayList<CellInfo> tempColumns = new ArrayList<CellInfo>();
                    // Only min and max are converted here; width, hidden, customWidth and style
                    // pass to CellInfo as raw strings.
                    tempColumns.add(new CellInfo(s0,e0,width,hidden,customWidth,style));
                    
                    // toElement(4) steps to each following col sibling; checkModifiable is called
                    // once for every col after the first.
                    while(vn.toElement(4, "col")){
                        ctrl.checkModifiable();
                        
                        min = VtdUtil.getAttributeValue(vn, "min"); // 1
                        max = VtdUtil.getAttributeValue(vn, "max"); // 12
                        width = VtdUtil.getAttributeValue(vn, "width"); // 5
                        hidden = VtdUtil.getAttributeValue(vn, "hidden"); // 0
                        customWidth = VtdUtil.getAttributeValue(vn, "customWidth"); // 1
                        style = VtdUtil.getAttributeValue(vn, "style");
                        s0 = Integer.valueOf(min);
                        e0 = Integer.valueOf(max);
                        tempColumns.add(new CellInfo(s0,e0,width,hidden,customWidth,style));
                    }
                    
                    // Sorting by startColumn lets the gap check below compare each range with the
                    // ones before it, whatever order the XML lists them in.
                    Collections.sort(tempColumns, new ColumnComparator());
                    
                    for (CellInfo cellInfo : tempColumns) {
                        // 前面未设置的列使用默认宽度
                        if(cellInfo.startColumn - 1 > maxColumnIndex){
                            columns.add(new CellInfo(maxColumnIndex + 1, cellInfo.startColumn - 1, String.valueOf(ctrl.getDefaultColumnWidth()), "false", "false", null));
                        }
                        
                        columns.add(cellInfo);
                        maxColumnIndex = cellInfo.startRow;
                    }
                    
                    // 补齐用户尾部未设置列，使用默认宽度
                    if(ctrl.hasColumnWidth() && dimensionColMax > maxColumnIndex){
                        // The trailing filler runs from the next uncovered column up to
                        // dimensionColMax, only when the controller has a column width; a -1
                        // maximum from parseDimension never adds it.
                        columns.add(new CellInfo(maxColumnIndex + 1, dimensionColMax, String.valueOf(ctrl.getDefaultColumnWidth()), "false", "false", null));
                    }
                }else if(ctrl.hasColumnWidth() && dimensionColMax > 0){
                    columns.add(new CellInfo(1, dimensionColMax, String.valueOf(ctrl.getDefaultColumnWidth()), "false", "false", null));
                }
            }
            // Reached with an empty list when /worksheet/cols is missing, so on success receivers
            // always get a list.
            cb.onCols(columns);
            
        } catch (NavException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseCols", e);
            e.printStackTrace();
        } catch (XPathParseException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseCols", e);
            e.printStackTrace();
        } catch (XPathEvalException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseCols", e);
            e.printStackTrace();
        }
    }
    
    /**
     * Collects every mergeCell ref under mergeCells in document order, such as "A1:B2", adding
     * each value from VtdUtil unchecked; the callback fires only when mergeCells exists, possibly
     * with an empty list.
     */
    public static void parseMergeCells(SheetCallback cb,VTDNav vn,AutoPilot ap)
    {
        ArrayList<String> mergeCells = new ArrayList<String>();
        try {
            
            ap.selectXPath("/worksheet/mergeCells");
            
            if(ap.evalXPath() != -1){
                
                if(vn.toElement(2, "mergeCell")){
                    String ref = VtdUtil.getAttributeValue(vn, "ref");
                    mergeCells.add(ref);
                    
                    // toElement(4) visits each following mergeCell sibling, so no mergeCell after
                    // the first is missed.
                    while(vn.toElement(4, "mergeCell")){
                        ref = VtdUtil.getAttributeValue(vn, "ref");
                        mergeCells.add(ref);
                    }
                }
                
                cb.onMergeCells(mergeCells);
            }
            
        } catch (NavException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseMergeCell", e);
            e.printStackTrace();
        } catch (XPathParseException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseMergeCell", e);
            e.printStackTrace();
        } catch (XPathEvalException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseMergeCell", e);
            e.printStackTrace();
        }
        
    }

    
    /**
     * Resolves each hyperlink's r:id through cellRef's relations and keeps only those whose
     * TargetMode is External, pairing the cell ref with the relation's Target.
     */
    public static void parseHyperLinks(final SheetCallback cb,final VTDNav vn,final AutoPilot ap,CellRef cellRef)
    {
        try {
            
        	ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            ap.selectXPath("/worksheet/hyperlinks");
            
            // No callback at all when the hyperlinks element is missing, cellRef is null or no
            // hyperlink child exists; once past this test, onHyperLinks fires even if no link
            // qualified and the list is empty.
            if(ap.evalXPath() != -1 && cellRef != null && vn.toElement(2, "hyperlink")){
                
                String ref = VtdUtil.getAttributeValue(vn, "ref");
                String rid = VtdUtil.getAttributeValue(vn, "r:id");
                DrawingRelations dr = cellRef.getRelations(rid);
                // A link with no matching relation, or with any mode other than External, is
                // dropped.
                if(dr != null){
                    String targetMode = dr.getAttribute("TargetMode");
                    if(targetMode != null && targetMode.equalsIgnoreCase("External")){
                        String target = dr.getAttribute("Target");
                        // NameValuePair holds the cell ref as its name and the relation's Target
                        // as its value.
                        list.add(new NameValuePair(ref, target));
                    }
                }
                
                while(vn.toElement(4, "hyperlink")){
                    ref = VtdUtil.getAttributeValue(vn, "ref");
                    rid = VtdUtil.getAttributeValue(vn, "r:id");
                    dr = cellRef.getRelations(rid);
                    if(dr != null){
                        String targetMode = dr.getAttribute("TargetMode");
                        if(targetMode != null && targetMode.equalsIgnoreCase("External")){
                            String target = dr.getAttribute("Target");
                            list.add(new NameValuePair(ref, target));
                        }
                    }
                }
                
                cb.onHyperLinks(list);
            }
            
        } catch (NavException e) {
            // A navigation or XPath failure midway discards the links gathered so far, since the
            // list is only delivered at the end.
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseHyperLink", e);
            e.printStackTrace();
        } catch (XPathParseException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseHyperLink", e);
            e.printStackTrace();
        } catch (XPathEvalException e) {
            cb.onError(ErrorCode.UNSUPPORTED_ENCODING, "parseHyperLink", e);
            e.printStackTrace();
        }
    }
    

    
    /**
     * Walks sheetData/row elements in order, calling addRow for each and fillEmptyRows for row
     * numbers skipped between them; XPath and navigation errors propagate to the caller. The
     * dimensionRowMax parameter is reused as the highest row number seen so far.
     */
    public static void parseRows(final SheetViewController ctrl,final RowCallback sheetData,final VTDNav vn,int dimensionRowMax)
            throws XPathParseException, XPathEvalException, NavException, DocumentException
    {
        // A separate AutoPilot on the same VTDNav; the cursor is left on the last row element when
        // the method returns.
        AutoPilot rowAp = new AutoPilot(vn);

        // Fallback number for a row with no r attribute, counting up by one per row element from
        // dimensionRowMax + 1.
        int index = dimensionRowMax + 1;
        
        rowAp.selectXPath("/worksheet/sheetData");
        if(rowAp.evalXPath() != -1 && vn.toElement(2, "row")){
            String r = VtdUtil.getAttributeValue(vn, "r");
            
            int rowIndex;
            if(r != null){
                // A non-integer r throws NumberFormatException, which propagates unchanged out of
                // this method.
                rowIndex = Integer.valueOf(r);
            }else{
                rowIndex = index;
            }
            
            // For example, with dimensionRowMax 0 and a first row r="3", index is 1, so rows 1 to
            // 2 are filled as empty before row 3 is added.
            if(rowIndex > index){
                sheetData.fillEmptyRows(index, rowIndex-1);
            }
            
            String ht = VtdUtil.getAttributeValue(vn, "ht");
            String customHeight = VtdUtil.getAttributeValue(vn, "customHeight");
            String s = VtdUtil.getAttributeValue(vn, "s");
            String hidden = VtdUtil.getAttributeValue(vn, "hidden");
            String spans = VtdUtil.getAttributeValue(vn, "spans");
            
            // vn.getCurrentIndex() records this row element's token index in the SheetInfo.
            final SheetInfo row = new SheetInfo(String.valueOf(rowIndex), s, ht, customHeight, hidden, spans, vn.getCurrentIndex());
            sheetData.addRow(row);
            
            if(rowIndex > dimensionRowMax){
                dimensionRowMax = rowIndex;
            }
            
            while(vn.toElement(4, "row")){
                // checkModifiable is called once for every row after the first.
                ctrl.checkModifiable();
                
                index++;
                
                r = VtdUtil.getAttributeValue(vn, "r");
                // An empty or missing r falls back to the running index.
                if(!TextUtils.isEmpty(r)){
                    rowIndex = Integer.valueOf(r);
                }else{
                    rowIndex = index;
                }
                
                // <row r="2">
                if((rowIndex-1) > dimensionRowMax){
                    // Gaps are measured from the highest row seen, not from index: after row 3, a
                    // row r="6" fills rows 4 to 5, while a row at or below that maximum fills
                    // nothing.
                    sheetData.fillEmptyRows(dimensionRowMax + 1, rowIndex - 1);
                }
                
                ht = VtdUtil.getAttributeValue(vn, "ht");
                customHeight = VtdUtil.getAttributeValue(vn, "customHeight");
                s = VtdUtil.getAttributeValue(vn, "s");
                hidden = VtdUtil.getAttributeValue(vn, "hidden");
                spans = VtdUtil.getAttributeValue(vn, "spans");
                
                sheetData.addRow(new SheetInfo(String.valueOf(rowIndex), s, ht, customHeight, hidden, spans, vn.getCurrentIndex()));
                
                // Keeping the maximum means out-of-order or repeated row numbers never fill the
                // same range a second time.
                if(rowIndex > dimensionRowMax){
                    dimensionRowMax = rowIndex;
                }
            }
        }
    }

}
