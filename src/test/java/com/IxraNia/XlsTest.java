package com.IxraNia;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.util.Scanner;
import java.util.zip.ZipFile;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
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
