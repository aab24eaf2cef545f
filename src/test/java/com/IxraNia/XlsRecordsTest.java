/*
 * Opens .xls books made by LibreOffice and by POI and checks what their records yield: palette
 * colours, a 1904-system date and column widths in the drawing and layout, shared formulas that
 * show, recompute and save per cell, a book with an XOR FilePassRecord that opens after its
 * password, and formula strings with doubled quotes. The open helper serves the first two tests
 * and waits for callback 303 before returning.
 */
package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.quaviza.sheet.SheetRenderer;
import com.quaviza.sheet.SheetView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Scanner;
import java.util.zip.ZipFile;

import org.apache.poi.hssf.record.FilePassRecord;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * .xls records as LibreOffice and xlwt write them: a PALETTE, a shared formula group, DATEMODE
 * 1904 and COLINFO records out of column order; and an XOR-obfuscated .xls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsRecordsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Made by LibreOffice from an .xlsx with the 1904 date system: "Red" in A1 in colour E01010
	 * (palette index 10), "Fill" in B1 filled with 20C040 (index 57), 2024-03-15 in A2, 3..7 in
	 * A3:A7, 30..70 in B3:B7 and =A3+B3*2 filled down C3:C7 (one SHRFMLA); widths A 20, B 15, F
	 * 30. Its COLINFO records were then put in xlwt's order: F before A and B.
	 */
	HostExample open() throws Exception {
		File file = Books.resource(folder.newFile("book.xls"), "/palette-shared-1904.xls");
		HostExample host = new HostExample();
		host.open(file.getPath());
		assertTrue(host.callbacks.toString(), host.callbacks.toString().contains("errcode=0, realtype=xls"));
		// Waits up to 80 rounds of 250 ms for callback 303; on timeout the loop just ends and the
		// tests' own asserts fail.
		for (int i = 0; i < 80 && !host.received(303); i++) {
			host.idle(250);
		}
		return host;
	}

	@Test
	public void drawsPaletteColoursDatesAndEveryColumnWidth() throws Exception {
		HostExample host = open();
		Bitmap drawn = host.draw(host.root);
		// Pixel counts compare exact ARGB values, so palette entries 10 and 57 must resolve to
		// E01010 and 20C040 at full alpha for any pixel to match.
		assertTrue("the text in palette colour 10 is drawn", XLSXReaderTest.count(drawn, 0xFFE01010) > 10);
		assertTrue("the fill in palette colour 57 is drawn", XLSXReaderTest.count(drawn, 0xFF20C040) > 1000);
		SheetRenderer renderer = host.reader.loader.getViewController();
		SheetView sheet = renderer.getSheet();
		assertEquals("2024-03-15", renderer.getCellText(sheet, sheet.getRowSection(2).getCell(1), null));
		float a = sheet.getColumn(1).right - sheet.getColumn(1).left;
		float b = sheet.getColumn(2).right - sheet.getColumn(2).left;
		float f = sheet.getColumn(6).right - sheet.getColumn(6).left;
		// Each width is characters times 8.4 plus 5 pixels: A's 20 give 173, B's 15 give 131, F's
		// 30 give 257.
		assertEquals(20 * 8.4f + 5, a, 0.01f);
		assertEquals(15 * 8.4f + 5, b, 0.01f);
		assertEquals(30 * 8.4f + 5, f, 0.01f);
		// F's COLINFO came before A's and B's; E's right edge meeting F's left edge shows that
		// order did not shift F.
		assertEquals("F starts where A to E end", sheet.getColumn(5).right, sheet.getColumn(6).left, 0.01f);
		host.reader.toFinish();
	}

	@Test
	public void sharedFormulaCellsShowEvaluateAndSaveTheirOwnFormula() throws Exception {
		HostExample host = open();
		SheetRenderer renderer = host.reader.loader.getViewController();
		SheetView sheet = renderer.getSheet();
		// Each of C3:C7 must show its own row's references, A3+B3*2 through A7+B7*2, rather than
		// the first cell's formula of the shared group.
		for (int row = 3; row <= 7; row++) {
			assertEquals("A" + row + "+B" + row + "*2", sheet.getRowSection(row).getCell(3).getFormat().getFormula());
		}
		// Setting A4 to 100 makes C4 = 100 + 40 * 2 = 180, since B4 holds 40; the loop then polls
		// every 250 ms, up to 80 times, for that text.
		XlsTest.edit(host, 4, 1, "100");
		for (int i = 0; i < 80 && !"180".equals(renderer.getCellText(sheet, sheet.getRowSection(4).getCell(3), null)); i++) {
			host.idle(250);
		}
		assertTrue(host.callbacks.toString(), !host.received(210));
		assertEquals("180", renderer.getCellText(sheet, sheet.getRowSection(4).getCell(3), null));
		File saved = new File(folder.getRoot(), "saved.xlsx");
		// Action 221 with destfile saves the book as .xlsx; after callback 221 the sheet part is
		// read straight from the zip.
		host.perform(host.root, new String[] {"action", "221", "destfile=" + saved.getPath()});
		for (int i = 0; i < 80 && !host.received(221); i++) {
			host.idle(250);
		}
		try (ZipFile zip = new ZipFile(saved)) {
			String xml = new Scanner(zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")), "UTF-8").useDelimiter("\\A").next();
			// The last cell of the group must be written with its own formula text.
			assertTrue(xml, xml.contains("<f>A7+B7*2</f>"));
		}
		host.reader.toFinish();
	}

	@Test
	public void opensAnXorObfuscatedBookWithItsPassword() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Secret");
		sheet.createRow(0).createCell(0).setCellValue("Hidden text");
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 300; i++) {
			longText.append("word").append(i).append(' ');
		}
		// the string table runs over several 512-byte blocks
		sheet.createRow(1).createCell(1).setCellValue(longText.toString());
		// A FilePassRecord inserted at index 1 of the workbook records, together with the current
		// user password, makes POI write the stream encrypted.
		wb.getInternalWorkbook().getWorkbookRecordList().add(1, new FilePassRecord(EncryptionMode.xor));
		File file = folder.newFile("xor.xls");
		Biff8EncryptionKey.setCurrentUserPassword("secret");
		try (OutputStream out = new FileOutputStream(file)) {
			wb.write(out);
		} finally {
			// The password is a per-thread POI setting, so it is cleared in finally, even if
			// writing fails, to keep later POI calls on this thread from using it.
			Biff8EncryptionKey.setCurrentUserPassword(null);
		}
		HostExample host = new HostExample();
		host.open(file.getPath());
		// Opening reports callback 23 and no 19 yet; a wrong password and then the right one are
		// then sent through action 23.
		assertTrue(host.callbacks.toString(), host.received(23) && !host.received(19));
		host.perform(host.root, new String[] {"action", "23", "password=\"wrong\""});
		host.perform(host.root, new String[] {"action", "23", "password=\"secret\""});
		for (int i = 0; i < 80 && !host.received(303); i++) {
			host.idle(250);
		}
		String callbacks = host.callbacks.toString();
		// The two attempts must give one callback 24 with result=false and one with result=true.
		assertTrue(callbacks, callbacks.contains("callback 24 {result=false}") && callbacks.contains("callback 24 {result=true}"));
		assertTrue(callbacks, callbacks.contains("errcode=0") && !host.received(210));
		SheetRenderer renderer = host.reader.loader.getViewController();
		SheetView view = renderer.getSheet();
		assertEquals("Hidden text", renderer.getCellText(view, view.getRowSection(1).getCell(1), null));
		assertEquals(longText.toString(), renderer.getCellText(view, view.getRowSection(2).getCell(2), null));
		host.reader.toFinish();
	}

	/** B1 ="""x"""&A1 and B2 =""""&A1: a formula string holding quotes keeps them, doubled */
	@Test
	public void formulaStringsKeepTheirQuotes() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Data");
		sheet.createRow(0).createCell(0).setCellValue(10);
		// The Java literal is the formula """x"""&A1: a string of quote, x, quote joined to A1.
		sheet.getRow(0).createCell(1).setCellFormula("\"\"\"x\"\"\"&A1");
		sheet.createRow(1).createCell(1).setCellFormula("\"\"\"\"&A1");
		HostExample host = SaveStylesTest.reopen(Books.write(wb, folder.newFile("quotes.xls")));
		SheetView view = host.reader.loader.getViewController().getSheet();
		assertEquals("\"\"\"x\"\"\"&A1", view.getRowSection(1).getCell(2).getFormat().getFormula());
		assertEquals("\"\"\"\"&A1", view.getRowSection(2).getCell(2).getFormat().getFormula());
		// With A1 = 10 the value is "x"10, so each doubled quote in the string reads back as one
		// quote character.
		FormulaGroupsTest.waitForText(host, 1, 2, "\"x\"10");
		host.reader.toFinish();
	}
}
