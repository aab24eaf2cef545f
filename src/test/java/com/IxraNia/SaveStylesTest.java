package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.quaviza.formula.ptg.CellFormat;
import com.quaviza.h.cache.Record;
import com.quaviza.sheet.CellStyle;
import com.quaviza.sheet.SheetRenderer;
import com.quaviza.sheet.SheetView;

import java.io.File;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hssf.record.ExtendedFormatRecord;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** What a save keeps of the styles and strings: an .xls palette, a font edit, a border edit's diagonals, a top border edit, a second save's text, a differential format's gradient */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveStylesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** LibreOffice's .xls of XlsRecordsTest: B1 filled 20C040, palette colour 57 */
	File paletteBook() throws Exception {
		return Books.resource(folder.newFile("book.xls"), "/palette-shared-1904.xls");
	}

	static void save(HostExample host, File to) throws Exception {
		int saves = host.callbacks.toString().split("callback 221").length;
		host.perform(host.root, new String[] {"action", "221", "destfile=\"" + to.getPath() + "\""});
		for (int i = 0; i < 80 && host.callbacks.toString().split("callback 221").length == saves; i++) {
			host.idle(250);
		}
		String last = host.callbacks.toString();
		assertTrue(last, last.substring(last.lastIndexOf("callback 221")).contains("saveresult=success"));
	}

	/** Opens the .xls book, has it converted (330) and saved to saved, as the host does */
	static File converted(File book, File saved) throws Exception {
		HostExample host = new HostExample();
		host.open(book.getPath());
		host.perform(host.root, new String[] {"action", "330"});
		save(host, saved);
		host.reader.toFinish();
		return saved;
	}

	static HostExample reopen(File saved) throws Exception {
		HostExample host = new HostExample();
		host.open(saved.getPath());
		assertTrue(host.callbacks.toString(), host.callbacks.toString().contains("errcode=0"));
		for (int i = 0; i < 40 && host.reader.loader.getViewController().getSheet().getRowSection(1) == null; i++) {
			host.idle(250);
		}
		return host;
	}

	@Test
	public void aLibreOfficePaletteColourSurvivesASave() throws Exception {
		HostExample host = new HostExample();
		host.open(paletteBook().getPath());
		File saved = new File(folder.getRoot(), "saved.xlsx");
		save(host, saved);
		host.reader.toFinish();

		HostExample reopened = reopen(saved);
		Bitmap drawn = reopened.draw(reopened.root);
		for (int i = 0; i < 40 && XLSXReaderTest.count(drawn, 0xFF20C040) == 0; i++) {
			reopened.idle(250);
			drawn = reopened.draw(reopened.root);
		}
		assertTrue("B1's fill keeps palette colour 57", XLSXReaderTest.count(drawn, 0xFF20C040) > 1000);
		reopened.reader.toFinish();
	}

	@Test
	public void aFontEditOnAnEmptyXlsCellIsSavedWithAFontThatExists() throws Exception {
		HostExample host = new HostExample();
		host.open(paletteBook().getPath());
		// a tap is dropped while the view is busy drawing: tap until the empty E3 has the focus
		for (int i = 0; i < 10 && host.reader.loader.getViewController().getFocus().getFocusCol() != 5; i++) {
			host.perform(host.root, new String[] {"tap", "540", "66"});
		}
		assertEquals(3, host.reader.loader.getViewController().getFocus().getFocusRow());
		Bundle font = new Bundle();
		font.putString("update-type", "FONT_STYLE");
		font.putBoolean("bold", true);
		font.putInt("color", 0xFFFF0000);
		host.reader.doAction(104, font, new Bundle());
		host.idle(300);
		File saved = new File(folder.getRoot(), "saved.xlsx");
		save(host, saved);
		host.reader.toFinish();

		HostExample reopened = reopen(saved);
		SheetView sheet = reopened.reader.loader.getViewController().getSheet();
		CellStyle style = sheet.getCellStyle(sheet.getRowSection(3).getCell(5).getStyleIndex());
		assertTrue("bold", style.getFont().bold);
		assertEquals(0xFFFF0000, style.getFont().color);
		reopened.reader.toFinish();
	}

	@Test
	public void aBorderEditOnAnXlsCellWithBothDiagonalsKeepsThemBoth() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFCellStyle both = wb.createCellStyle();
		ExtendedFormatRecord xf = wb.getInternalWorkbook().getExFormatAt(both.getIndex());
		xf.setDiag((short) 3);
		xf.setAdtlDiagLineStyle((short) 1);
		xf.setAdtlDiag((short) 8);
		wb.createSheet("Data").createRow(0).createCell(0).setCellStyle(both);
		String styles = thickEdgeSaved(Books.write(wb, folder.newFile("diagonals.xls")), "left");
		String edited = styles.substring(styles.lastIndexOf("<border", styles.indexOf("style=\"thick\"")));
		edited = edited.substring(0, edited.indexOf(">"));
		assertTrue(edited, edited.contains("diagonalUp=\"1\"") && edited.contains("diagonalDown=\"1\""));
	}

	@Test
	public void aTopBorderEditIsSaved() throws Exception {
		String styles = thickEdgeSaved(Books.xlsx(folder.newFile("book.xlsx")), "top");
		assertTrue(styles, styles.contains("<top style=\"thick\""));
	}

	/** Gives A1, which has the focus as the book opens, a thick edge on the side, saves and gives the saved styles */
	String thickEdgeSaved(File book, String side) throws Exception {
		HostExample host = new HostExample();
		host.open(book.getPath());
		Bundle border = new Bundle();
		border.putString("update-type", "BORDER_STYLE");
		border.putString(side + "-style", "thick");
		host.reader.doAction(104, border, new Bundle());
		host.idle(300);
		File saved = new File(folder.getRoot(), "saved.xlsx");
		save(host, saved);
		host.reader.toFinish();
		return EditSaveTest.entry(saved, "xl/styles.xml");
	}

	@Test
	public void twoSavesOfABookWithoutSharedStringsKeepTheEditedText() throws Exception {
		File book = Books.oneSheet(folder.newFile("book.xlsx"), "Data",
				"<sheetData><row r=\"1\"><c r=\"A1\"><v>1</v></c></row><row r=\"2\"><c r=\"A2\"><v>2</v></c></row></sheetData>");
		HostExample host = new HostExample();
		host.open(book.getPath());
		EditSaveTest.edit(host, 2, 1, "first");
		save(host, new File(folder.getRoot(), "one.xlsx"));
		File second = new File(folder.getRoot(), "two.xlsx");
		save(host, second);
		host.reader.toFinish();

		HostExample reopened = reopen(second);
		SheetRenderer renderer = reopened.reader.loader.getViewController();
		SheetView sheet = renderer.getSheet();
		assertEquals("first", renderer.getCellText(sheet, sheet.getRowSection(2).getCell(1), null));
		reopened.reader.toFinish();
	}

	/** A differential format whose gradient is only its XFPropGradient (kind 3, linear at 90 degrees) writes that gradient */
	@Test
	public void aFormatsOwnGradientIsWritten() throws Exception {
		ByteBuffer b = ByteBuffer.allocate(4 + 4 + 4 + 44).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0).putShort((short) 0).putShort((short) 1).putShort((short) 3).putShort((short) 48).putInt(0);
		b.putDouble(90).putDouble(0).putDouble(0).putDouble(0).putDouble(0);
		CellFormat format = new CellFormat();
		format.readFrom(new Record(b.array(), b.capacity() - 4, 0, 0x88d, null));
		StringWriter xml = new StringWriter();
		TransformerHandler tr = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
		tr.setResult(new StreamResult(xml));
		tr.startDocument();
		format.writeSax(tr);
		tr.endDocument();
		assertTrue(xml.toString(), xml.toString().contains("<gradientFill type=\"linear\" degree=\"90.0\""));
	}
}
