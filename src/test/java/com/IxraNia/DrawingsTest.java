package com.IxraNia;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The shapes and charts of a sheet's drawing part are drawn over the cells */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void drawsTheFilledShapeWithCentredTextAndTheBarsOfTheChart() throws Exception {
		HostExample host = new HostExample();
		host.open(Books.drawings(folder.newFile("drawings.xlsx")).getPath());
		int fill = Color.rgb(0x4F, 0x81, 0xBD);
		Bitmap drawn = host.draw(host.root);
		for (int i = 0; i < 80 && XLSXReaderTest.count(drawn, Color.rgb(0, 0xB0, 0x50)) == 0; i++) {
			host.idle(250);
			drawn = host.draw(host.root);
		}
		assertTrue("the shape's fill is drawn", XLSXReaderTest.count(drawn, fill) > 5000);
		assertTrue("the chart's bars are drawn", XLSXReaderTest.count(drawn, Color.rgb(0, 0xB0, 0x50)) > 2000);
		int left = drawn.getWidth();
		int right = 0;
		int top = drawn.getHeight();
		int bottom = 0;
		for (int y = 0; y < drawn.getHeight(); y++) {
			for (int x = 0; x < drawn.getWidth(); x++) {
				if (drawn.getPixel(x, y) == fill) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		// the white text is laid out in the shape's own box, centred across it
		int[] halves = new int[2];
		for (int y = top; y <= bottom; y++) {
			for (int x = left; x <= right; x++) {
				if (Color.red(drawn.getPixel(x, y)) > 200 && Color.blue(drawn.getPixel(x, y)) > 200) {
					halves[x < (left + right) / 2 ? 0 : 1]++;
				}
			}
		}
		assertTrue(halves[0] + " " + halves[1], halves[0] > 20 && Math.abs(halves[0] - halves[1]) < halves[0] / 4);
		host.reader.toFinish();
	}

	@Test
	public void drawsTheShapesBesideALegacyPictureWithoutStyle() throws Exception {
		String drawing = "http://schemas.openxmlformats.org/drawingml/2006/";
		File book = Books.oneSheet(folder.newFile("vml.xlsx"), "Pics", "<sheetData><row r=\"1\"><c r=\"A1\"><v>1</v></c></row></sheetData>"
				+ "<drawing xmlns:r=\"" + Books.OFFICE + "\" r:id=\"rId1\"/><legacyDrawing xmlns:r=\"" + Books.OFFICE + "\" r:id=\"rId2\"/>",
				"xl/worksheets/_rels/sheet1.xml.rels", "<Relationships xmlns=\"" + Books.PACKAGE + "\">"
						+ "<Relationship Id=\"rId1\" Type=\"" + Books.OFFICE + "/drawing\" Target=\"../drawings/drawing1.xml\"/>"
						+ "<Relationship Id=\"rId2\" Type=\"" + Books.OFFICE + "/vmlDrawing\" Target=\"../drawings/vmlDrawing1.vml\"/></Relationships>",
				"xl/drawings/drawing1.xml", "<xdr:wsDr xmlns:xdr=\"" + drawing + "spreadsheetDrawing\" xmlns:a=\"" + drawing + "main\">"
						+ Books.anchor(1, 1, 4, 6, "<xdr:sp><xdr:nvSpPr><xdr:cNvPr id=\"2\" name=\"Rect\"/><xdr:cNvSpPr/></xdr:nvSpPr><xdr:spPr>"
						+ "<a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"1828800\" cy=\"952500\"/></a:xfrm><a:prstGeom prst=\"rect\"/><a:solidFill><a:srgbClr val=\"4F81BD\"/></a:solidFill></xdr:spPr></xdr:sp>") + "</xdr:wsDr>",
				// a VML picture shape may leave out its style
				"xl/drawings/vmlDrawing1.vml", "<xml xmlns:v=\"urn:schemas-microsoft-com:vml\" xmlns:o=\"urn:schemas-microsoft-com:office:office\">"
						+ "<v:shape id=\"_x0000_s1025\"><v:imagedata o:relid=\"rId1\"/></v:shape></xml>",
				"xl/drawings/_rels/vmlDrawing1.vml.rels", "<Relationships xmlns=\"" + Books.PACKAGE + "\">"
						+ "<Relationship Id=\"rId1\" Type=\"" + Books.OFFICE + "/image\" Target=\"../media/image1.png\"/></Relationships>");
		HostExample host = new HostExample();
		host.open(book.getPath());
		host.idle(2000);
		assertTrue("the rectangle is drawn", XLSXReaderTest.count(host.draw(host.root), Color.rgb(0x4F, 0x81, 0xBD)) > 5000);
		host.reader.toFinish();
	}
}
