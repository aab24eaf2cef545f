package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.IntPredicate;
import java.util.zip.ZipFile;

import org.apache.poi.ddf.EscherComplexProperty;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Opens, draws, edits and saves an .xls through XLSXReader the way the host does */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Sheet with "Name" in A1, 42 in B3, a red rectangle with a 3 pt blue line over B2:C5 and a
	 * text box over E2:G5 whose second word is bright green
	 */
	File book() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Data");
		sheet.createRow(0).createCell(0).setCellValue("Name");
		sheet.createRow(2).createCell(1).setCellValue(42);
		HSSFSimpleShape shape = sheet.createDrawingPatriarch().createSimpleShape(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 1, (short) 3, 5));
		shape.setShapeType(HSSFSimpleShape.OBJECT_TYPE_RECTANGLE);
		shape.setFillColor(255, 0, 0);
		shape.setLineStyleColor(0, 0, 255);
		shape.setLineWidth(HSSFSimpleShape.LINEWIDTH_ONE_PT * 3);
		HSSFRichTextString text = new HSSFRichTextString("Plain Green");
		HSSFFont green = wb.createFont();
		green.setColor(IndexedColors.BRIGHT_GREEN.getIndex());
		green.setFontHeightInPoints((short) 20);
		text.applyFont(6, 11, green);
		sheet.getDrawingPatriarch().createTextbox(new HSSFClientAnchor(0, 0, 0, 0, (short) 4, 1, (short) 7, 5)).setString(text);
		return Books.write(wb, folder.newFile("book.xls"));
	}

	@Test
	public void drawsTheShapeWithItsFillAndLine() throws Exception {
		HostExample host = new HostExample();
		host.open(book().getPath());
		assertTrue(host.callbacks.toString(), host.callbacks.toString().contains("errcode=0, realtype=xls"));
		for (int i = 0; i < 80 && !host.received(303); i++) {
			host.idle(250);
		}
		android.graphics.Bitmap drawn = host.draw(host.root);
		assertTrue("the fill is drawn", XLSXReaderTest.count(drawn, Color.RED) > 1000);
		assertTrue("the line is drawn", XLSXReaderTest.count(drawn, Color.BLUE) > 100);
		assertTrue("the text box's run has its colour", XLSXReaderTest.count(drawn, Color.GREEN) > 20);
		host.reader.toFinish();
	}

	@Test
	public void savesEditedCellsIntoTheXlsxPackage() throws Exception {
		HostExample host = new HostExample();
		host.open(book().getPath());
		edit(host, 3, 2, "7");
		edit(host, 5, 1, "Hello");
		File saved = new File(folder.getRoot(), "saved.xlsx");
		host.perform(host.root, new String[] {"action", "221", "destfile=" + saved.getPath()});
		for (int i = 0; i < 100 && !host.received(221); i++) {
			host.idle(100);
		}
		assertTrue(host.callbacks.toString(), host.received(221) && host.callbacks.toString().contains("saveresult=success"));
		try (ZipFile zip = new ZipFile(saved)) {
			String xml = new Scanner(zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")), "UTF-8").useDelimiter("\\A").next();
			assertTrue(xml, xml.contains("<c r=\"B3\" s=\"0\"><v>7.0</v></c>"));
			assertTrue("the cell added by the edit is written: " + xml, xml.contains("<row r=\"5\"><c r=\"A5\" t=\"s\"><v>1</v></c></row>"));
		}
		host.reader.toFinish();
	}

	@Test
	public void aShadedFillWithItsFocusAtFiftyHasTheSameColourAtBothEnds() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSimpleShape shape = XlsShapeTurnTest.rectangle(wb.createSheet("Data").createDrawingPatriarch(), 2, 255, 0, 0);
		EscherOptRecord opt = shape.getOptRecord();
		// a red and blue shade (fill type 7) whose last colour sits at 50 % (fillFocus)
		opt.setEscherProperty(new EscherSimpleProperty((short) 384, 7));
		opt.setEscherProperty(new EscherSimpleProperty((short) 387, 0xFF0000));
		opt.setEscherProperty(new EscherSimpleProperty((short) 396, 50));
		HostExample host = new HostExample();
		host.open(Books.write(wb, folder.newFile("shade.xls")).getPath());
		// pixels mixed of red and blue alone
		IntPredicate shade = pixel -> Color.green(pixel) < 30 && Color.red(pixel) + Color.blue(pixel) > 200;
		Bitmap drawn = host.draw(host.root);
		for (int i = 0; i < 80 && box(drawn, 0, drawn.getHeight(), shade) == null; i++) {
			host.idle(250);
			drawn = host.draw(host.root);
		}
		host.reader.toFinish();
		int[] box = box(drawn, 0, drawn.getHeight(), shade);
		int x = (box[0] + box[2]) / 2;
		int y = (box[1] + box[3]) / 2;
		// the ends of each axis, 3 pixels in, have one colour
		assertEquals("left and right", Color.red(drawn.getPixel(box[0] + 3, y)), Color.red(drawn.getPixel(box[2] - 3, y)), 25);
		assertEquals("top and bottom", Color.red(drawn.getPixel(x, box[1] + 3)), Color.red(drawn.getPixel(x, box[3] - 3)), 25);
	}

	@Test
	public void wordArtStretchedWithOneScaleCentresItsShorterLine() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		// a blue WordArt (shape type 136), "HH" over "HHHH" at 16 pt, stretched with one scale for
		// both lines (0x400, 0x100)
		HSSFSimpleShape shape = wb.createSheet("Data").createDrawingPatriarch().createSimpleShape(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 10, (short) 5, 16));
		shape.setShapeType(136);
		shape.setFillColor(0, 0, 255);
		shape.setLineStyle(HSSFShape.LINESTYLE_NONE);
		byte[] text = "HH\nHHHH".getBytes(StandardCharsets.UTF_16LE);
		EscherComplexProperty gtext = new EscherComplexProperty((short) 192, false, text.length);
		gtext.setComplexData(text);
		shape.getOptRecord().addEscherProperty(gtext);
		shape.getOptRecord().setEscherProperty(new EscherSimpleProperty((short) 195, 16 << 16));
		shape.getOptRecord().setEscherProperty(new EscherSimpleProperty((short) 255, 0x500));
		HostExample host = new HostExample();
		host.open(Books.write(wb, folder.newFile("wordart.xls")).getPath());
		Bitmap drawn = DrawingPartsTest.drawn(host, Color.BLUE);
		host.reader.toFinish();
		IntPredicate blue = pixel -> Color.blue(pixel) > 200 && Color.red(pixel) < 60 && Color.green(pixel) < 60;
		int[] both = box(drawn, 0, drawn.getHeight(), blue);
		int[] shorter = box(drawn, 0, (both[1] + both[3]) / 2, blue);
		int[] longer = box(drawn, (both[1] + both[3]) / 2, drawn.getHeight(), blue);
		assertEquals("the centre of the shorter line", (longer[0] + longer[2]) / 2.0, (shorter[0] + shorter[2]) / 2.0, 3);
	}

	/** The left, top, right and bottom of the pixels of the colour in rows top to bottom, or null */
	static int[] box(Bitmap drawn, int top, int bottom, IntPredicate colour) {
		int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1};
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < drawn.getWidth(); x++) {
				if (colour.test(drawn.getPixel(x, y))) {
					box[0] = Math.min(box[0], x);
					box[1] = Math.min(box[1], y);
					box[2] = Math.max(box[2], x);
					box[3] = Math.max(box[3], y);
				}
			}
		}
		return box[2] < 0 ? null : box;
	}

	static void edit(HostExample host, int row, int col, String text) throws Exception {
		Bundle in = new Bundle();
		in.putInt("sheet", 0);
		in.putInt("row", row);
		in.putInt("col", col);
		in.putString("text", text);
		host.reader.doAction(104, in, new Bundle());
		host.idle(800);
	}
}
