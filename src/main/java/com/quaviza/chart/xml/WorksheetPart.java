package com.quaviza.chart.xml;

import com.quaviza.worksheet.PageMargins;

import javax.xml.transform.sax.TransformerHandler;

import org.apache.poi.xls.a.ClientAnchor;
import org.xml.sax.SAXException;

/**
 * A worksheet as the parts of its XLSX XML, written in schema order, and the sheet the drawing
 * shapes on it are placed on.
 */
public interface WorksheetPart {

    void writeSheetProperties(TransformerHandler handler) throws SAXException;

    void writeSheetViews(TransformerHandler handler) throws SAXException;

    void writeSheetFormat(TransformerHandler handler) throws SAXException;

    void writeColumns(TransformerHandler handler) throws SAXException;

    void writeSheetData(TransformerHandler handler) throws SAXException;

    void writePageMargins(TransformerHandler handler) throws SAXException;

    void addShape(ClientAnchor shape);

    /**
     * The cells a shape is anchored to: columns in leftMargin/headerMargin, their offsets (EMU) in
     * rightMargin/footerMargin, rows in topMargin/gutterWidth and row offsets (EMU) in
     * bottomMargin/gutterHeight.
     */
    PageMargins render(ClientAnchor shape);
}
