/*
 * Streams one worksheet's XML through a SAX TransformerHandler with no stylesheet into an
 * in-memory buffer, while a separate DOM Document serves only to create Elements. writeWorksheet
 * opens the document and the worksheet root and writes its sections, writeDrawing may then add a
 * drawing child, and getBytes closes the root and document and returns the buffer. SAX errors are
 * printed and swallowed, so the buffer may hold partial XML.
 */
package com.quaviza.worksheet;

import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.quaviza.chart.xml.WorksheetPart;
import com.quaviza.excel.sax.SaxAttributes;
import com.quaviza.h.ooxml.Relationships;

public final class SheetWriter
{
	public String sheetName;
	public String sheetTitle;
	private String drawingPath;
	private String drawingRelId;
	private Element element;
	public int rowCount;
	public int columnCount;
	/**
	 * Returned by getRelations for callers to fill; nothing in this class adds to it.
	 */
	private Relationships relationList = new Relationships();
	private TransformerHandler handler = null;
	private Document document;
	private ByteArrayOutputStream buffer;

	public SheetWriter()
	{
		try
		{
			DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder localDocumentBuilder = localDocumentBuilderFactory.newDocumentBuilder();
			document = localDocumentBuilder.newDocument();

			SAXTransformerFactory localSAXTransformerFactory = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
			try
			{
				handler = localSAXTransformerFactory.newTransformerHandler();
				buffer = new ByteArrayOutputStream();
				handler.setResult(new StreamResult(buffer));
			}
			catch (TransformerConfigurationException localTransformerConfigurationException)
			{
				localTransformerConfigurationException.printStackTrace();
			}
		}
		catch (ParserConfigurationException localParserConfigurationException)
		{
			localParserConfigurationException.printStackTrace();
		}
	}

	public final Element createElement(String paramString)
	{
		return document.createElement(paramString);
	}

	public final void setElement(Element paramElement)
	{
		element = paramElement;
	}

	public final Relationships getRelations()
	{
		return relationList;
	}

	public final void writeWorksheet(WorksheetPart paramWorksheetPart)
	{
		try
		{
			handler.startDocument();

			SaxAttributes localSaxAttributes = new SaxAttributes();
			// Namespace declarations go in as plain attributes; mc:Ignorable marks the x14ac
			// prefix, declared beside it, as ignorable by readers that do not know it.
			localSaxAttributes.addAttribute("", "", "xmlns:r", "", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			localSaxAttributes.addAttribute("", "", "xmlns:mc", "", "http://schemas.openxmlformats.org/markup-compatibility/2006");
			localSaxAttributes.addAttribute("", "", "mc:Ignorable", "", "x14ac");
			localSaxAttributes.addAttribute("", "", "xmlns:x14ac", "", "http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac");
			handler.startElement("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "", "worksheet", localSaxAttributes);

			// Each part writes to the same handler, so output order follows this call order; the
			// worksheet element stays open for writeDrawing and getBytes.
			paramWorksheetPart.writeSheetProperties(handler);
			paramWorksheetPart.writeSheetViews(handler);
			paramWorksheetPart.writeSheetFormat(handler);
			paramWorksheetPart.writeColumns(handler);
			paramWorksheetPart.writeSheetData(handler);
			paramWorksheetPart.writePageMargins(handler);
		}
		catch (SAXException localException)
		{
			localException.printStackTrace();
		}
	}

	public final ByteArrayOutputStream getBytes()
	{
		try
		{
			// Closes the root opened by writeWorksheet, so it belongs after every other write.
			handler.endElement("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "", "worksheet");
			handler.endDocument();
		}
		catch (SAXException localSAXException)
		{
			localSAXException.printStackTrace();
		}
		return buffer;
	}

	public final void writeDrawing(String paramString1, String paramString2)
	{
		drawingPath = paramString1;
		drawingRelId = paramString2;
		// Path and id are recorded even when the id is empty, but only a non-empty id writes a
		// drawing element.
		if ((drawingRelId == null) || (drawingRelId.isEmpty())) {
			return;
		}
		try
		{
			SaxAttributes localSaxAttributes = new SaxAttributes();
			localSaxAttributes.addAttribute("r:id", drawingRelId);

			// The element has no namespace URI and relies on the r prefix declared on the
			// worksheet root.
			handler.startElement("", "", "drawing", localSaxAttributes);
			handler.endElement("", "", "drawing");
		}
		catch (SAXException localSAXException)
		{
			localSAXException.printStackTrace();
		}
	}

	public final String[] getDrawingRef()
	{
		// Null unless both path and id are non-empty, so callers must check before indexing.
		if ((drawingPath != null) && (!drawingPath.isEmpty()) && (drawingRelId != null) && (!drawingRelId.isEmpty())) {
			return new String[] { drawingPath, drawingRelId };
		}
		return null;
	}
}
