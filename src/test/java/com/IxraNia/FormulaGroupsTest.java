/*
 * Opens books through HostExample and checks both the text the renderer draws for cells and the
 * formula strings the view keeps. The books cover an array formula in .xlsx and .xls, a BIFF5
 * stream assembled by hand, and a stored .xls chart over a sheet whose name has a space. The BIFF5
 * stream is built with body and record, which append length-prefixed records to one ByteBuffer.
 * That buffer is then wrapped in a POIFS compound file under the stream name "Book". Expected
 * values are computed cell text, so the tests poll with waitForText until the engine has
 * recalculated.
 */
package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.quaviza.sheet.SheetRenderer;
import com.quaviza.sheet.SheetView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Array formulas, BIFF5 shared formulas and sheet names with a space, opened as the host opens them */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormulaGroupsTest {

	/**
	 * Gives each test its own directory for the books it writes.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Fails at once unless the open callbacks report errcode=0.
	 */
	static HostExample open(File book) throws Exception {
		HostExample host = new HostExample();
		host.open(book.getPath());
		assertTrue(host.callbacks.toString(), host.callbacks.toString().contains("errcode=0"));
		return host;
	}

	/** Waits for the cell's drawn text to become expected, then checks it */
	static void waitForText(HostExample host, int row, int col, String expected) throws Exception {
		// Polls up to 60 × 250 ms; the final assertEquals reports the last text seen if it never
		// matched.
		SheetRenderer renderer = host.reader.loader.getViewController();
		SheetView sheet = renderer.getSheet();
		for (int i = 0; i < 60 && !expected.equals(renderer.getCellText(sheet, sheet.getRowSection(row).getCell(col), null)); i++) {
			host.idle(250);
		}
		assertEquals(expected, renderer.getCellText(sheet, sheet.getRowSection(row).getCell(col), null));
	}

	/** A2:A11 1..10, B2:B11 15..105 and {=SUM(A2:A11*B2:B11)} in D5, whose cached value is 0 */
	@Test
	public void arrayFormulaShowsItsArrayResultAndIsSavedAsArray() throws Exception {
		// The .xls and the .xlsx are built side by side in one loop with the same values, so both
		// must give the same result.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Data");
		StringBuilder rows = new StringBuilder("<sheetData>");
		for (int r = 1; r <= 10; r++) {
			sheet.createRow(r).createCell(0).setCellValue(r);
			sheet.getRow(r).createCell(1).setCellValue(r * 10 + 5);
			// 0-based POI row r is 1-based row r + 1, so the values fill A2:A11 and B2:B11, and D5
			// is emitted while r == 4.
			rows.append("<row r=\"" + (r + 1) + "\"><c r=\"A" + (r + 1) + "\"><v>" + r + "</v></c><c r=\"B" + (r + 1) + "\"><v>" + (r * 10 + 5) + "</v></c>"
					+ (r == 4 ? "<c r=\"D5\"><f t=\"array\" ref=\"D5\">SUM(A2:A11*B2:B11)</f><v>0</v></c>" : "") + "</row>");
		}
		// The expected 4125 is Σ r(10r + 5) = 10 × 385 + 5 × 55 = 3850 + 275; the cached 0 forces
		// a real computation.
		sheet.setArrayFormula("SUM(A2:A11*B2:B11)", CellRangeAddress.valueOf("D5"));
		File xls = Books.write(wb, folder.newFile("array.xls"));
		// The .xlsx is opened and closed first, then the .xls is opened, saved as .xlsx, and
		// checked for an array formula.
		HostExample host = open(Books.oneSheet(folder.newFile("array.xlsx"), "Data", rows + "</sheetData>"));
		waitForText(host, 5, 4, "4125");
		host.reader.toFinish();

		host = open(xls);
		waitForText(host, 5, 4, "4125");
		File saved = new File(folder.getRoot(), "saved.xlsx");
		SaveStylesTest.save(host, saved);
		String xml = EditSaveTest.entry(saved, "xl/worksheets/sheet1.xml");
		assertTrue(xml, xml.contains("<f t=\"array\" ref=\"D5\">SUM(A2:A11*B2:B11)</f>"));
		host.reader.toFinish();
	}

	/**
	 * A BIFF5 book: A1:A6 1..6, B1 1, and two shared formulas with cached values 0, =B1+A2 filled
	 * down B2:B6 and =SUM(A1:A2) filled down C2:C6, both reading the row above.
	 */
	@Test
	public void biff5SharedFormulaReadsTheRowAbove() throws Exception {
		// globals BOF (BIFF5), FONT, XF, BOUNDSHEET pointing at the sheet's BOF, EOF; then the sheet
		ByteBuffer book = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
		record(book, 0x809, body().putShort((short) 0x500).putShort((short) 5).putInt(0));
		record(book, 0x31, body().putShort((short) 200).putShort((short) 0).putShort((short) 0x7FFF).putShort((short) 400).putInt(0).putShort((short) 0)
				.put((byte) 5).put("Arial".getBytes("US-ASCII")));
		record(book, 0xE0, body().put(new byte[16]));
		// Skips the next record's two-short header, landing on the first int of the BOUNDSHEET
		// body so it can be patched later.
		int sheetPosition = book.position() + 4;
		record(book, 0x85, body().putInt(0).putShort((short) 0).put((byte) 6).put("Sheet1".getBytes("US-ASCII")));
		record(book, 0xA, body());
		// Back-fills that int with the offset where the sheet's BOF starts, which is known only
		// once the globals are written.
		book.putInt(sheetPosition, book.position());
		record(book, 0x809, body().putShort((short) 0x500).putShort((short) 0x10).putInt(0));
		record(book, 0x200, body().putShort((short) 0).putShort((short) 6).putShort((short) 0).putShort((short) 3).putShort((short) 0));
		// Writes A1:A6 as 1..6; the next record writes B1 = 1.
		for (int r = 0; r < 6; r++) {
			record(book, 0x203, body().putShort((short) r).putShort((short) 0).putShort((short) 0).putDouble(r + 1));
		}
		record(book, 0x203, body().putShort((short) 0).putShort((short) 1).putShort((short) 0).putDouble(1));
		for (int r = 1; r < 6; r++) {
			for (short c = 1; c <= 2; c++) {
				// FORMULA: cell, cached 0, fShrFmla, then PtgExp naming B2 or C2
				record(book, 0x6, body().putShort((short) r).putShort(c).putShort((short) 0).putDouble(0).putShort((short) 8).putInt(0)
						.putShort((short) 5).put((byte) 1).putShort((short) 1).putShort(c));
				// Each shared formula record follows the first FORMULA of its range, B2 or C2.
				if (r == 1 && c == 1) {
					// SHRFMLA B2:B6: PtgRefN row -1 col 0, PtgRefN row 0 col -1, PtgAdd
					record(book, 0x4BC, body().putShort((short) 1).putShort((short) 5).put((byte) 1).put((byte) 1).putShort((short) 0)
							.putShort((short) 9).put((byte) 0x4C).putShort((short) 0xFFFF).put((byte) 0).put((byte) 0x4C).putShort((short) 0xC000).put((byte) 0xFF)
							.put((byte) 3));
				} else if (r == 1) {
					// SHRFMLA C2:C6: PtgAreaN rows -1..0 col -2, SUM
					record(book, 0x4BC, body().putShort((short) 1).putShort((short) 5).put((byte) 2).put((byte) 2).putShort((short) 0)
							.putShort((short) 11).put((byte) 0x2D).putShort((short) 0xFFFF).putShort((short) 0xC000).put((byte) 0xFE).put((byte) 0xFE)
							.put((byte) 0x42).put((byte) 1).putShort((short) 4));
				}
			}
		}
		// Ends the sheet with the same record id that ends the globals.
		record(book, 0xA, body());
		File file = folder.newFile("biff5.xls");
		// Only the bytes up to the buffer's position go into the "Book" stream; the rest of the
		// 1024 bytes is unused.
		try (POIFSFileSystem fs = new POIFSFileSystem(); OutputStream out = new FileOutputStream(file)) {
			fs.createDocument(new ByteArrayInputStream(book.array(), 0, book.position()), "Book");
			fs.writeFilesystem(out);
		}
		HostExample host = open(file);
		SheetView sheet = host.reader.loader.getViewController().getSheet();
		// Row and column are 1-based, so this is B2 and the next is C2, each holding the formula
		// rebuilt relative to its own row.
		assertEquals("B1+A2", sheet.getRowSection(2).getCell(2).getFormat().getFormula());
		assertEquals("SUM(A1:A2)", sheet.getRowSection(2).getCell(3).getFormat().getFormula());
		// B1 = 1 and Bn = B(n−1) + An give 1 + 2 = 3, 3 + 3 = 6, then 10, 15 and 21.
		String[] sums = {"3", "6", "10", "15", "21"};
		for (int r = 2; r <= 6; r++) {
			waitForText(host, r, 2, sums[r - 2]);
			// C(r) = SUM(A(r−1):A(r)) = (r − 1) + r = 2r − 1; for example, C2 = 3.
			waitForText(host, r, 3, String.valueOf(2 * r - 1));
		}
		host.reader.toFinish();
	}

	/**
	 * Each body must fit in 64 bytes, or a put throws BufferOverflowException.
	 */
	static ByteBuffer body() {
		return ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * Writes the id, the body's length taken from its position, and then that many bytes from the
	 * start of its array, so bodies are never flipped.
	 */
	static void record(ByteBuffer book, int id, ByteBuffer body) {
		book.putShort((short) id).putShort((short) body.position()).put(body.array(), 0, body.position());
	}

	/**
	 * my-data-chart.xls: written by LibreOffice, without cached chart values. Sheet "My Data":
	 * A2:A5 North, East, South, West, B2:B5 3, 5, 2, 4 and C2 =SUM('My Data'!B2:B5); a column
	 * chart of 'My Data'!$B$2:$B$5 over E2:K15.
	 */
	@Test
	public void xlsChartOverASheetNamedWithASpaceDrawsItsValues() throws Exception {
		// The chart stores no cached values, so its bars can only come from reading the cells.
		File book = Books.resource(folder.newFile("my-data.xls"), "/my-data-chart.xls");
		HostExample host = open(book);
		Bitmap drawn = host.draw(host.root);
		// Redraws every 250 ms, up to 60 times, until at least 5000 pixels have the bar color.
		for (int i = 0; i < 60 && XLSXReaderTest.count(drawn, XlsChartsTest.APPLES) < 5000; i++) {
			host.idle(250);
			drawn = host.draw(host.root);
		}
		assertTrue("the bars are drawn", XLSXReaderTest.count(drawn, XlsChartsTest.APPLES) >= 5000);
		SheetView sheet = host.reader.loader.getViewController().getSheet();
		// C2's formula keeps the quoted sheet name.
		assertEquals("SUM('My Data'!B2:B5)", sheet.getRowSection(2).getCell(3).getFormat().getFormula());
		host.reader.toFinish();
	}
}
