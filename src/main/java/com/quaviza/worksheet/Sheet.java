package com.quaviza.worksheet;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.poi.b.a.a.ArgbColor;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.EscherSpgrRecord;
import org.apache.poi.xls.hslf.model.AutoShape;
import org.apache.poi.xls.hslf.model.ShapeTypes;
import org.apache.poi.xls.hslf.model.SlideShape;
import org.apache.poi.xls.hslf.model.TextBoxSheet;
import org.apache.poi.xls.hslf.model.ShapeFill;
import org.apache.poi.xls.hslf.model.FreeformShape;
import org.apache.poi.xls.hslf.model.DrawingShapeGroup;
import org.apache.poi.xls.hslf.model.DrawingShape;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.quaviza.biff.writer.WorkbookWriter;
import com.quaviza.chart.xml.ChartXmlWriter;
import com.quaviza.core.ChartNode;
import com.quaviza.core.geometry.PresetGeometries;
import com.quaviza.excel.biff.record.FontRecord;
import com.quaviza.geometry2.PresetGeometry;
import com.quaviza.h.ooxml.MediaKind;
import com.quaviza.text.model.StyledText;
import com.quaviza.textmodel.Relations;
import com.quaviza.textmodel.shape.SlideShapes;

/**
 * The drawing of one sheet being saved. The sheet's charts, then its shapes (drawings, top-level
 * shapes of its .xls drawing, in drawing order) become a spreadsheetDrawing document, one
 * two-cell anchor per chart or shape on the cells the sheet gives for its client anchor; each
 * picture is written once into the package's media, each chart as a chart part, and referenced
 * from relationList.
 */
public final class Sheet
{
	private static final String XDR = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
	private static final String CHART = "http://schemas.openxmlformats.org/drawingml/2006/chart";
	private static final String[] ALIGN = { "l", "ctr", "r", "just", "", "", "dist" };
	private static final String[] ANCHOR = { "t", "ctr", "b", "just", "", "", "dist" };
	private static final String[] DASH = { "solid", "sysDash", "sysDot", "", "", "", "dash", "lgDash", "dashDot", "lgDashDot", "lgDashDotDot" };
	private static final String[] LINE_END = { "none", "triangle", "stealth", "diamond", "oval", "arrow" };
	private WorkbookWriter workbook;
	public Vector<DrawingShape> drawings = new Vector<DrawingShape>();
	public Vector<ChartXmlWriter> charts = new Vector<ChartXmlWriter>();
	Document document;
	RelationshipList relationList = new RelationshipList();
	private int shapeId = 2;

	public Sheet(WorkbookWriter paramWorkbookWriter)
	{
		workbook = paramWorkbookWriter;
		try
		{
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (ParserConfigurationException localParserConfigurationException)
		{
			localParserConfigurationException.printStackTrace();
		}
	}

	/**
	 * Builds the document from the drawings; call it once, after the last shape is added.
	 */
	final void finishDrawing() throws IOException
	{
		Element localElement1 = document.createElementNS(XDR, "xdr:wsDr");
		localElement1.setAttribute("xmlns:a", "http://schemas.openxmlformats.org/drawingml/2006/main");
		localElement1.setAttribute("xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		document.appendChild(localElement1);
		for (ChartXmlWriter localChart : charts)
		{
			Element localElement2 = addAnchor(localElement1, localChart.chartInsets);
			writeChart(localElement2, localChart);
			add(localElement2, "xdr:clientData");
		}
		for (DrawingShape localShape : drawings)
		{
			Element localElement2 = addAnchor(localElement1, ((SlideShapes) localShape.getSheet()).renderFor(localShape.getClientAnchor()));
			writeShape(localElement2, localShape);
			add(localElement2, "xdr:clientData");
		}
	}

	/**
	 * A two-cell anchor from and to the cells of the margins (from: left, right, top, bottom; to:
	 * header, footer, gutter width, gutter height).
	 */
	private Element addAnchor(Element paramElement, PageMargins paramPageMargins)
	{
		Element localElement = add(paramElement, "xdr:twoCellAnchor");
		writeMarker(add(localElement, "xdr:from"), paramPageMargins.leftMargin, paramPageMargins.rightMargin, paramPageMargins.topMargin, paramPageMargins.bottomMargin);
		writeMarker(add(localElement, "xdr:to"), paramPageMargins.headerMargin, paramPageMargins.footerMargin, paramPageMargins.gutterWidth, paramPageMargins.gutterHeight);
		return localElement;
	}

	private Element add(Element paramElement, String paramString)
	{
		Element localElement = document.createElement(paramString);
		paramElement.appendChild(localElement);
		return localElement;
	}

	private void addText(Element paramElement, String paramString1, String paramString2)
	{
		add(paramElement, paramString1).appendChild(document.createTextNode(paramString2));
	}

	private void writeMarker(Element paramElement, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		addText(paramElement, "xdr:col", String.valueOf(paramInt1));
		addText(paramElement, "xdr:colOff", String.valueOf(paramInt2));
		addText(paramElement, "xdr:row", String.valueOf(paramInt3));
		addText(paramElement, "xdr:rowOff", String.valueOf(paramInt4));
	}

	/**
	 * A group as grpSp with its shapes, a picture as pic, any other shape as sp.
	 */
	private void writeShape(Element paramElement, DrawingShape paramShape)
	{
		int i = shapeId++;
		if (paramShape instanceof DrawingShapeGroup)
		{
			Element localElement1 = add(paramElement, "xdr:grpSp");
			Element localElement2 = add(localElement1, "xdr:nvGrpSpPr");
			writeName(add(localElement2, "xdr:cNvPr"), paramShape, i, "Group");
			add(localElement2, "xdr:cNvGrpSpPr");
			// The children are placed in the group's own coordinates (its spgr rectangle, with the
			// origin moved to 0,0). A top-level group is stretched over its anchor, so its box is
			// that rectangle too; a nested one takes its place in the parent's coordinates.
			EscherSpgrRecord localEscherSpgrRecord = paramShape.getShapeRecord().getChildById(EscherSpgrRecord.RECORD_ID);
			long l1 = localEscherSpgrRecord == null ? 0 : localEscherSpgrRecord.getRectX2() - localEscherSpgrRecord.getRectX1();
			long l2 = localEscherSpgrRecord == null ? 0 : localEscherSpgrRecord.getRectY2() - localEscherSpgrRecord.getRectY1();
			Element localElement3 = writeTransform(add(localElement1, "xdr:grpSpPr"), paramShape, paramShape.getClientAnchor() == null ? -1 : l1, l2);
			Element localElement4 = add(localElement3, "a:chOff");
			localElement4.setAttribute("x", "0");
			localElement4.setAttribute("y", "0");
			Element localElement5 = add(localElement3, "a:chExt");
			localElement5.setAttribute("cx", String.valueOf(l1));
			localElement5.setAttribute("cy", String.valueOf(l2));
			for (DrawingShape localShape : ((DrawingShapeGroup) paramShape).getShapes())
			{
				writeShape(localElement1, localShape);
			}
			return;
		}
		if (paramShape instanceof SlideShape)
		{
			Element localElement1 = add(paramElement, "xdr:pic");
			Element localElement2 = add(localElement1, "xdr:nvPicPr");
			writeName(add(localElement2, "xdr:cNvPr"), paramShape, i, "Picture");
			add(localElement2, "xdr:cNvPicPr");
			Element localElement3 = add(localElement1, "xdr:blipFill");
			String str = embed((SlideShape) paramShape);
			if (str != null)
			{
				add(localElement3, "a:blip").setAttribute("r:embed", str);
			}
			add(add(localElement3, "a:stretch"), "a:fillRect");
			writeProperties(add(localElement1, "xdr:spPr"), (AutoShape) paramShape, "rect");
			return;
		}
		Element localElement1 = add(paramElement, "xdr:sp");
		localElement1.setAttribute("macro", "");
		localElement1.setAttribute("textlink", "");
		Element localElement2 = add(localElement1, "xdr:nvSpPr");
		boolean bool = paramShape.getShapeType() == ShapeTypes.textBox;
		writeName(add(localElement2, "xdr:cNvPr"), paramShape, i, bool ? "TextBox" : "Shape");
		Element localElement3 = add(localElement2, "xdr:cNvSpPr");
		if (bool)
		{
			localElement3.setAttribute("txBox", "1");
		}
		String str = ShapeTypes.typeName(paramShape.getShapeType());
		if ((bool) || (str == null) || (PresetGeometries.get(str) == null))
		{
			str = "rect";
		}
		writeProperties(add(localElement1, "xdr:spPr"), (AutoShape) paramShape, str);
		writeText(localElement1, (AutoShape) paramShape);
	}

	/**
	 * A graphic frame whose chart is written as the next part charts/chartN.xml, a chartSpace
	 * that the chart fills.
	 */
	private void writeChart(Element paramElement, ChartXmlWriter paramChart) throws IOException
	{
		int i = shapeId++;
		Element localElement1 = add(paramElement, "xdr:graphicFrame");
		localElement1.setAttribute("macro", "");
		Element localElement2 = add(localElement1, "xdr:nvGraphicFramePr");
		Element localElement3 = add(localElement2, "xdr:cNvPr");
		localElement3.setAttribute("id", String.valueOf(i));
		localElement3.setAttribute("name", "Chart " + (i - 1));
		add(localElement2, "xdr:cNvGraphicFramePr");
		Element localElement4 = add(localElement1, "xdr:xfrm");
		Element localElement5 = add(localElement4, "a:off");
		localElement5.setAttribute("x", "0");
		localElement5.setAttribute("y", "0");
		Element localElement6 = add(localElement4, "a:ext");
		localElement6.setAttribute("cx", "0");
		localElement6.setAttribute("cy", "0");
		Element localElement7 = add(add(localElement1, "a:graphic"), "a:graphicData");
		localElement7.setAttribute("uri", CHART);
		StringBuffer localStringBuffer = new StringBuffer();
		String str = workbook.media.addChart(localStringBuffer);
		Element localElement8 = add(localElement7, "c:chart");
		localElement8.setAttribute("xmlns:c", CHART);
		localElement8.setAttribute("r:id", str);
		relationList.addRelation(true, str, localStringBuffer.toString(), MediaKind.CHART);
		Element localElement9 = document.createElementNS(CHART, "c:chartSpace");
		localElement9.setAttribute("xmlns:a", "http://schemas.openxmlformats.org/drawingml/2006/main");
		localElement9.setAttribute("xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		paramChart.writeChart(localElement9, document);
		workbook.writeChart(localStringBuffer.toString(), localElement9);
	}

	private void writeName(Element paramElement, DrawingShape paramShape, int paramInt, String paramString)
	{
		paramElement.setAttribute("id", String.valueOf(paramInt));
		paramElement.setAttribute("name", paramString + " " + (paramInt - 1));
		// bit 0x2 of property 959 hides the shape
		if ((paramShape.getPropertyValue((short) 959) & 0x2) != 0)
		{
			paramElement.setAttribute("hidden", "1");
		}
	}

	/**
	 * The xfrm of a shape: its box (pixels of a top-level anchor in EMU, or the child anchor in
	 * its group's units), rotation and flips. A non-negative paramLong1 gives the box's size
	 * instead, at 0,0.
	 */
	private Element writeTransform(Element paramElement, DrawingShape paramShape, long paramLong1, long paramLong2)
	{
		Element localElement1 = add(paramElement, "a:xfrm");
		double d = paramShape.getRotation();
		if (d != 0.0D)
		{
			localElement1.setAttribute("rot", String.valueOf(Math.round(d * 60000.0D)));
		}
		EscherSpRecord localEscherSpRecord = paramShape.getShapeRecord().getChildById(EscherSpRecord.RECORD_ID);
		if ((localEscherSpRecord != null) && ((localEscherSpRecord.getFlags() & EscherSpRecord.FLAG_FLIPHORIZ) != 0))
		{
			localElement1.setAttribute("flipH", "1");
		}
		if ((localEscherSpRecord != null) && ((localEscherSpRecord.getFlags() & EscherSpRecord.FLAG_FLIPVERT) != 0))
		{
			localElement1.setAttribute("flipV", "1");
		}
		long l1 = 0;
		long l2 = 0;
		long l3 = paramLong1;
		long l4 = paramLong2;
		if (paramLong1 < 0)
		{
			org.apache.poi.b.a.a.a.Rectangle2D localb = paramShape.getAnchor();
			// a top-level anchor is resolved to pixels, a child anchor stays in group units
			double d2 = paramShape.getClientAnchor() != null ? 9525.0D : 1.0D;
			l1 = Math.round(localb.getX() * d2);
			l2 = Math.round(localb.getY() * d2);
			l3 = Math.round(localb.getWidth() * d2);
			l4 = Math.round(localb.getHeight() * d2);
		}
		Element localElement2 = add(localElement1, "a:off");
		localElement2.setAttribute("x", String.valueOf(l1));
		localElement2.setAttribute("y", String.valueOf(l2));
		Element localElement3 = add(localElement1, "a:ext");
		localElement3.setAttribute("cx", String.valueOf(l3));
		localElement3.setAttribute("cy", String.valueOf(l4));
		return localElement1;
	}

	/**
	 * Box, geometry (a freeform's own path, else the preset), the fill colour (none when the shape
	 * is not filled) and the line.
	 */
	private void writeProperties(Element paramElement, AutoShape paramAutoShape, String paramString)
	{
		writeTransform(paramElement, paramAutoShape, -1, -1);
		PresetGeometry localPresetGeometry = null;
		if (paramAutoShape instanceof FreeformShape)
		{
			// the freeform builds its path when its styles are applied
			paramAutoShape.applyStyles();
			localPresetGeometry = ((FreeformShape) paramAutoShape).getGeometry();
		}
		Element localElement;
		if (localPresetGeometry != null)
		{
			writeGeometry(add(paramElement, "a:custGeom"), localPresetGeometry);
		}
		else
		{
			localElement = add(paramElement, "a:prstGeom");
			localElement.setAttribute("prst", paramString);
			add(localElement, "a:avLst");
		}
		ArgbColor locala_2 = new ShapeFill(paramAutoShape).getFillColor();
		if (locala_2 == null)
		{
			add(paramElement, "a:noFill");
		}
		else
		{
			writeColor(add(paramElement, "a:solidFill"), locala_2.getArgb());
		}
		locala_2 = paramAutoShape.getLineStyle();
		localElement = add(paramElement, "a:ln");
		if (locala_2 == null)
		{
			add(localElement, "a:noFill");
			return;
		}
		localElement.setAttribute("w", String.valueOf(Math.round(paramAutoShape.getLineWidth() * 12700.0D)));
		writeColor(add(localElement, "a:solidFill"), locala_2.getArgb());
		int i = paramAutoShape.getDashStyle();
		if ((i > 0) && (i < DASH.length) && (!DASH[i].isEmpty()))
		{
			add(localElement, "a:prstDash").setAttribute("val", DASH[i]);
		}
		i = paramAutoShape.getHeadEndType();
		if ((i > 0) && (i < LINE_END.length))
		{
			add(localElement, "a:headEnd").setAttribute("type", LINE_END[i]);
		}
		i = paramAutoShape.getTailEndType();
		if ((i > 0) && (i < LINE_END.length))
		{
			add(localElement, "a:tailEnd").setAttribute("type", LINE_END[i]);
		}
	}

	/**
	 * The paths of a freeform, in their own w by h units, with the text box on the whole shape. An
	 * elliptic arc is written as a line to its end point.
	 */
	private void writeGeometry(Element paramElement, PresetGeometry paramPresetGeometry)
	{
		add(paramElement, "a:avLst");
		add(paramElement, "a:gdLst");
		add(paramElement, "a:ahLst");
		add(paramElement, "a:cxnLst");
		Element localElement1 = add(paramElement, "a:rect");
		localElement1.setAttribute("l", "l");
		localElement1.setAttribute("t", "t");
		localElement1.setAttribute("r", "r");
		localElement1.setAttribute("b", "b");
		Element localElement2 = add(paramElement, "a:pathLst");
		ChartNode localChartNode1 = paramPresetGeometry.getChild("pathLst");
		if ((localChartNode1 == null) || (localChartNode1.children == null))
		{
			return;
		}
		for (ChartNode localChartNode2 : localChartNode1.children)
		{
			Element localElement3 = add(localElement2, "a:path");
			String[] arrayOfString = { "w", "h", "fill", "stroke" };
			for (int i = 0; i < arrayOfString.length; i++)
			{
				if (localChartNode2.getAttribute(arrayOfString[i]) != null)
				{
					localElement3.setAttribute(arrayOfString[i], localChartNode2.getAttribute(arrayOfString[i]));
				}
			}
			if (localChartNode2.children == null)
			{
				continue;
			}
			for (ChartNode localChartNode3 : localChartNode2.children)
			{
				boolean bool = "eclipseArc".equals(localChartNode3.name);
				Element localElement4 = add(localElement3, "a:" + (bool ? "lnTo" : localChartNode3.name));
				if (localChartNode3.children == null)
				{
					continue;
				}
				for (int j = bool ? localChartNode3.children.size() - 1 : 0; j < localChartNode3.children.size(); j++)
				{
					ChartNode localChartNode4 = localChartNode3.children.get(j);
					Element localElement5 = add(localElement4, "a:pt");
					localElement5.setAttribute("x", String.valueOf(Math.round(Float.parseFloat(localChartNode4.getAttribute("x")))));
					localElement5.setAttribute("y", String.valueOf(Math.round(Float.parseFloat(localChartNode4.getAttribute("y")))));
				}
			}
		}
	}

	private void writeColor(Element paramElement, int paramInt)
	{
		Element localElement = add(paramElement, "a:srgbClr");
		localElement.setAttribute("val", String.format("%06X", paramInt & 0xFFFFFF));
		int i = paramInt >>> 24;
		if (i != 255)
		{
			add(localElement, "a:alpha").setAttribute("val", String.valueOf(i * 100000 / 255));
		}
	}

	/**
	 * The text of the shape's TXO as txBody: insets, wrap and vertical alignment on bodyPr, one
	 * paragraph per line with the box's alignment, one run per font run. Nothing without text.
	 */
	private void writeText(Element paramElement, AutoShape paramAutoShape)
	{
		Relations localRelations = paramAutoShape.getTextBox();
		if ((localRelations == null) || (localRelations.getText() == null))
		{
			return;
		}
		Element localElement1 = add(paramElement, "xdr:txBody");
		Element localElement2 = add(localElement1, "a:bodyPr");
		String[] arrayOfString = { "lIns", "tIns", "rIns", "bIns" };
		for (int i = 0; i < 4; i++)
		{
			if (paramAutoShape.getProperty((short) (129 + i)) != null)
			{
				localElement2.setAttribute(arrayOfString[i], String.valueOf(paramAutoShape.getPropertyValue((short) (129 + i))));
			}
		}
		// property 133 (wrap text) 2 is "none"
		localElement2.setAttribute("wrap", paramAutoShape.getPropertyValue((short) 133) == 2 ? "none" : "square");
		int i = localRelations.getVerticalAlignment();
		if ((i >= 0) && (i < ANCHOR.length) && (!ANCHOR[i].isEmpty()))
		{
			localElement2.setAttribute("anchor", ANCHOR[i]);
		}
		add(localElement1, "a:lstStyle");
		int j = localRelations.getAlignment();
		StyledText localStyledText = localRelations.getStyledText();
		String str = localStyledText.getString().replace("\r", "");
		Element localElement3 = null;
		int m = 0;
		while ((localElement3 == null) || (m <= str.length()))
		{
			if (localElement3 == null)
			{
				localElement3 = add(localElement1, "a:p");
				if ((j >= 0) && (j < ALIGN.length) && (!ALIGN[j].isEmpty()))
				{
					add(localElement3, "a:pPr").setAttribute("algn", ALIGN[j]);
				}
			}
			if (m == str.length())
			{
				break;
			}
			if (str.charAt(m) == '\n')
			{
				localElement3 = null;
				m++;
				continue;
			}
			// the run in force at m: the last one starting at or before it; it ends where the next
			// one starts
			int n = -1;
			int i1 = str.length();
			for (int i2 = 0; i2 < localStyledText.getRunCount(); i2++)
			{
				int i3 = localStyledText.getRun(i2).getCharacter();
				if (i3 <= m)
				{
					n = i2;
				}
				else
				{
					i1 = Math.min(i1, i3);
				}
			}
			int i4 = str.indexOf('\n', m);
			if ((i4 >= 0) && (i4 < i1))
			{
				i1 = i4;
			}
			FontRecord localFontRecord = n < 0 ? null : ((TextBoxSheet) paramAutoShape.getSheet()).getFont(localStyledText.getRun(n).getFontIndex());
			Element localElement4 = add(localElement3, "a:r");
			writeFont(add(localElement4, "a:rPr"), paramAutoShape, localFontRecord);
			addText(localElement4, "a:t", str.substring(m, i1));
			m = i1;
		}
	}

	private void writeFont(Element paramElement, AutoShape paramAutoShape, FontRecord paramFontRecord)
	{
		if (paramFontRecord == null)
		{
			return;
		}
		// height in twentieths of a point, sz in hundredths
		paramElement.setAttribute("sz", String.valueOf(paramFontRecord.height * 5));
		if (paramFontRecord.weight >= 700)
		{
			paramElement.setAttribute("b", "1");
		}
		if (paramFontRecord.italic)
		{
			paramElement.setAttribute("i", "1");
		}
		if (paramFontRecord.underline != 0)
		{
			paramElement.setAttribute("u", paramFontRecord.underline == 2 ? "dbl" : "sng");
		}
		if (paramFontRecord.strikeout)
		{
			paramElement.setAttribute("strike", "sngStrike");
		}
		// an automatic colour (not in the palette) is left to the default
		int i = paramAutoShape.getSheet().getColor(paramFontRecord.colorIndex);
		if (i != 0)
		{
			writeColor(add(paramElement, "a:solidFill"), i | 0xFF000000);
		}
		if ((paramFontRecord.name != null) && (!paramFontRecord.name.isEmpty()))
		{
			add(paramElement, "a:latin").setAttribute("typeface", paramFontRecord.name);
		}
	}

	/**
	 * Writes the shape's picture into the media folder the first time it is used and returns its
	 * relationship id, or null when the shape has none. Pictures are named after their index in the
	 * drawing group's store (property 260), so a picture used twice is written once.
	 */
	private String embed(SlideShape paramSlideShape)
	{
		org.apache.poi.xls.hslf.c.PictureData locala = paramSlideShape.findPicture(workbook.getController());
		if (locala == null)
		{
			return null;
		}
		String str1;
		byte[] arrayOfByte = locala.getData();
		switch (locala.getType())
		{
		case 2:
			str1 = "emf";
			break;
		case 3:
			str1 = "wmf";
			break;
		case 4:
			str1 = "pict";
			break;
		case 5:
			str1 = "jpeg";
			break;
		case 7:
			// a device independent bitmap is stored without its file header
			str1 = "bmp";
			arrayOfByte = ((org.apache.poi.xls.hslf.a.DibPicture) locala).getFileData();
			break;
		case 17:
			str1 = "tiff";
			break;
		default:
			str1 = "png";
		}
		String str2 = "image" + paramSlideShape.getPropertyValue((short) 260) + "." + str1;
		String str3 = "media/" + str2;
		String str4 = workbook.media.findPicture(str3, new Boolean[1]);
		if (str4.isEmpty())
		{
			str4 = workbook.media.addPicture(str3, paramSlideShape.getPropertyValue((short) 260));
			try
			{
				FileOutputStream localFileOutputStream = new FileOutputStream(workbook.media.getMediaDir() + str2);
				try
				{
					localFileOutputStream.write(arrayOfByte);
				}
				finally
				{
					localFileOutputStream.close();
				}
			}
			catch (IOException localIOException)
			{
				localIOException.printStackTrace();
			}
		}
		relationList.addRelation(true, str4, str3, MediaKind.PICTURE);
		return str4;
	}
}
