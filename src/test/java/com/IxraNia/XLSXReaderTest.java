package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.quaviza.sheet.LoadState;
import com.quaviza.sheet.SheetRenderer;
import com.quaviza.sheet.SheetView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Opens books through XLSXReader the way the host does (see HostExample) */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XLSXReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void opensXlsxAndDrawsItsFirstSheet() throws Exception {
		// 303 follows the first drawn tile
		HostExample host = FilterSearchTest.opened(Books.xlsx(folder.newFile("book.xlsx")));
		assertTrue(host.callbacks.toString(), host.received(19) && host.callbacks.toString().contains("errcode=0"));
		Bitmap drawn = host.draw(host.root);
		assertTrue("the yellow fill of B3 is drawn", count(drawn, Color.YELLOW) > 100);
		assertTrue("the bold red text of A3 is drawn", count(drawn, Color.RED) > 10);
		SheetRenderer renderer = host.reader.loader.getViewController();
		SheetView sheet = renderer.getSheet();
		assertEquals("2023/3/15", renderer.getCellText(sheet, sheet.getRowSection(2).getCell(1), null));
		assertEquals("25.00%", renderer.getCellText(sheet, sheet.getRowSection(2).getCell(2), null));
		assertEquals("Bold", renderer.getCellText(sheet, sheet.getRowSection(3).getCell(1), null));
		host.reader.toFinish();
	}

	@Test
	public void aFileThatIsNoWorkbookEndsInCallback19WithAnError() throws Exception {
		File text = folder.newFile("missing.xlsx");
		text.delete();
		HostExample host = new HostExample();
		host.open(text.getPath());
		assertTrue(host.callbacks.toString(), host.received(19));
		assertTrue(host.callbacks.toString(), !host.callbacks.toString().contains("errcode=0"));
		host.reader.toFinish();
	}

	/** A sheet part whose compressed data is damaged cannot be read: the sheet fails, it is not shown as loaded */
	@Test
	public void aSheetWhosePartCannotBeReadFails() throws Exception {
		StringBuilder rows = new StringBuilder();
		for (int r = 1; r <= 300; r++) {
			rows.append("<row r=\"" + r + "\"><c r=\"A" + r + "\"><v>" + r * 7919 % 1000 + "</v></c></row>");
		}
		File file = Books.oneSheet(folder.newFile("damaged.xlsx"), "Data", "<sheetData>" + rows + "</sheetData>");
		byte[] book = Files.readAllBytes(file.toPath());
		// the sheet is the last part: its data ends at its 16-byte data descriptor, before the directory
		int end = directory(book) - 16;
		Arrays.fill(book, end - 200, end - 160, (byte) 0xff);
		Files.write(file.toPath(), book);
		HostExample host = new HostExample();
		host.open(file.getPath());
		SheetView sheet = host.reader.loader.getViewController().getSheet();
		for (int i = 0; i < 40 && sheet.getLoadState() != LoadState.FAILED; i++) {
			host.idle(100);
		}
		assertEquals(LoadState.FAILED, sheet.getLoadState());
		host.reader.toFinish();
	}

	/**
	 * A book whose central directory and end record are zeroed, as a download left unfinished, is
	 * read from its local headers; the sheet's sizes are in the data descriptor after its data,
	 * made here to straddle the 256-byte reads that look for it.
	 */
	@Test
	public void aBookWithoutItsDirectoryIsReadFromItsDataDescriptors() throws Exception {
		File file = folder.newFile("unfinished.xlsx");
		StringBuilder rows = new StringBuilder();
		long size = 0;
		for (int r = 1; size % 256 < 253; r++) {
			rows.append("<row r=\"" + r + "\"><c r=\"A" + r + "\"><v>" + r * 7919 % 1000 + "</v></c></row>");
			try (ZipFile zip = new ZipFile(Books.oneSheet(file, "Data", "<sheetData>" + rows + "</sheetData>"))) {
				size = zip.getEntry("xl/worksheets/sheet1.xml").getCompressedSize();
			}
		}
		byte[] book = Files.readAllBytes(file.toPath());
		Arrays.fill(book, directory(book), book.length, (byte) 0);
		Files.write(file.toPath(), book);
		HostExample host = new HostExample();
		host.open(file.getPath());
		assertTrue(host.callbacks.toString(), host.callbacks.toString().contains("errcode=0"));
		SheetRenderer renderer = host.reader.loader.getViewController();
		SheetView sheet = renderer.getSheet();
		assertEquals("919", renderer.getCellText(sheet, sheet.getRowSection(1).getCell(1), null));
		host.reader.toFinish();
	}

	/** Where the central directory of a zip written as Books writes it begins, read from its end record */
	static int directory(byte[] book) {
		return ByteBuffer.wrap(book).order(ByteOrder.LITTLE_ENDIAN).getInt(book.length - 6);
	}

	static int count(Bitmap bitmap, int color) {
		int n = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) == color) {
					n++;
				}
			}
		}
		return n;
	}
}
