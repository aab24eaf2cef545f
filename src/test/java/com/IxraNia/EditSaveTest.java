/*
 * Tests that drive a HostExample's reader through numbered doAction calls: 104 edits a cell or
 * applies a style, 105 undoes, and 221 saves to the path in "destfile". Results are checked in two
 * ways. Most tests unzip the saved .xlsx and match its sheet, styles and shared-string XML as
 * text. The undo test reads the drawn text of a cell instead. The static helpers edit and entry
 * are shared with other test classes, and each test ends by calling toFinish on the reader.
 */
package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.quaviza.sheet.SheetRenderer;
import com.quaviza.sheet.SheetView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipFile;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Edits cells through doAction 104 and saves with 221, as the host does */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditSaveTest {

	/**
	 * Gives each test a fresh directory, so every test can write its own saved.xlsx under the same
	 * name.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void editsStayInTheirRowsAndANewRowFollowsTheLastOne() throws Exception {
		// Books.xlsx supplies a book whose A1, B2, C2 and B3 the assertions below expect to
		// survive the edits unchanged.
		HostExample host = new HostExample();
		host.open(Books.xlsx(folder.newFile("book.xlsx")).getPath());
		// Row and column are 1-based, so (1, 2) is B1, (4, 1) is A4 in a new row after the last
		// row, and (2, 3) is C2.
		edit(host, 1, 2, "99");
		edit(host, 4, 1, "Hello");
		edit(host, 2, 3, "C2");
		// a style edit goes to the focused cell, A1, and starts from the xf the host gives
		Bundle fill = new Bundle();
		// No cell is named, so the style lands on the focused A1; the assertions expect a new fill
		// at fillId 3 and a new xf at index 5, which A1 then carries.
		fill.putString("update-type", "FILL_STYLE");
		fill.putInt("xf", 4);
		fill.putString("patterntype", "solid");
		fill.putInt("color", 0xFF00FF00);
		host.reader.doAction(104, fill, new Bundle());
		// Lets the style edit's queued work run before the save is requested.
		host.idle(300);
		File saved = new File(folder.getRoot(), "saved.xlsx");
		Bundle save = new Bundle();
		save.putString("destfile", saved.getPath());
		host.reader.doAction(221, save, new Bundle());
		// Polls for up to 100 × 100 ms for the 221 answer; a timeout is not failed here but shows
		// up in the next assertion's message.
		for (int i = 0; i < 100 && !host.received(221); i++) {
			host.idle(100);
		}
		assertTrue(host.callbacks.toString(), host.callbacks.toString().contains("saveresult=success"));
		// Collapsing the whitespace between tags keeps the matches below independent of how the
		// writer indents its XML.
		String sheet = entry(saved, "xl/worksheets/sheet1.xml").replaceAll(">\\s+<", "><");
		// Splitting with limit -1 keeps trailing pieces, so the piece count minus one is the
		// number of row-1 openings; exactly one means the edit of B1 did not add a second row 1.
		assertEquals(sheet, 1, sheet.split("<row r=\"1\"", -1).length - 1);
		assertTrue(sheet, sheet.contains("<c r=\"B1\" t=\"n\"><v>99</v></c><c r=\"C1\""));
		// B2's style and value are untouched, and the new text in C2 is shared string 5, the sixth
		// entry.
		assertTrue(sheet, sheet.matches(".*<c r=\"B2\" s=\"2\"><v>0.25</v></c><c r=\"C2\"\\s+t=\"s\"><v>5</v></c></row>.*"));
		// The new row 4 must come after row 3 and be the last row, with A4 pointing at shared
		// string 4 ("Hello").
		assertTrue(sheet, sheet.matches(".*<c r=\"B3\" s=\"4\"><v>42</v></c></row><row r=\"4\"\\s*><c r=\"A4\"\\s+t=\"s\"><v>4</v></c></row></sheetData>.*"));
		assertTrue(sheet, sheet.contains("<c s=\"5\" r=\"A1\" t=\"s\"><v>0</v></c>"));
		String styles = entry(saved, "xl/styles.xml");
		assertTrue(styles, styles.contains("<fgColor rgb=\"FF00FF00\">"));
		assertTrue(styles, styles.contains("<xf numFmtId=\"0\" fontId=\"0\" fillId=\"3\" borderId=\"0\" xfId=\"0\" applyFill=\"1\">"));
		// New strings are appended in edit order, "Hello" then "C2", at the end of the table.
		assertTrue(entry(saved, "xl/sharedStrings.xml").contains("Hello</t></si><si><t xml:space=\"preserve\">C2</t></si></sst>"));
		host.reader.toFinish();
	}

	/** An .xls: A1 2, B1 =A1*2 (cached 4) and C1 =A1+1 (cached 3); both formulas are edited and saved */
	@Test
	public void anEditedXlsFormulaIsSavedWithItsNewValueOrNone() throws Exception {
		// evaluateAll stores the cached results 4 and 3 in the .xls, so the saved values show
		// whether the edits recomputed them.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFRow row = wb.createSheet("Main").createRow(0);
		row.createCell(0).setCellValue(2);
		row.createCell(1).setCellFormula("A1*2");
		row.createCell(2).setCellFormula("A1+1");
		wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
		HostExample host = new HostExample();
		host.open(Books.write(wb, folder.newFile("book.xls")).getPath());
		// With A1 = 2, the new formula gives 2 × 3 = 6, which the save must write as the value.
		edit(host, 1, 2, "=A1*3");
		// a function the engine does not compute leaves no value to save
		edit(host, 1, 3, "=CELL(\"row\",A1)");
		// The save writes an .xlsx even though the book was opened as .xls.
		String sheet = save(host).replaceAll(">\\s+<", "><");
		assertTrue(sheet, sheet.matches(".*<c r=\"B1\"[^>]*><f>A1\\*3</f><v>6(\\.0)?</v></c>.*"));
		// C1 keeps its formula but has no value element.
		assertTrue(sheet, sheet.matches(".*<c r=\"C1\"[^>]*><f>CELL\\([^<]*</f></c>.*"));
		host.reader.toFinish();
	}

	/** A styled inline string cell emptied by an edit keeps its element and loses its text */
	@Test
	public void anInlineStringClearedByAnEditLeavesNoText() throws Exception {
		File book = Books.oneSheet(folder.newFile("book.xlsx"), "Main", "<sheetData><row r=\"1\">"
				+ "<c r=\"A1\" s=\"1\" t=\"inlineStr\"><is><t>old</t></is></c><c r=\"B1\"><v>1</v></c></row></sheetData>");
		HostExample host = new HostExample();
		host.open(book.getPath());
		// An empty text clears A1.
		edit(host, 1, 1, "");
		String sheet = save(host).replaceAll(">\\s+<", "><");
		assertTrue(sheet, sheet.contains("<c r=\"A1\""));
		assertTrue(sheet, !sheet.contains("old"));
		host.reader.toFinish();
	}

	/** Saves with 221 and gives the saved first sheet */
	String save(HostExample host) throws Exception {
		// Writes to the same saved.xlsx each time and returns the raw, uncollapsed sheet XML,
		// which callers collapse or match with (?s).
		File saved = new File(folder.getRoot(), "saved.xlsx");
		SaveStylesTest.save(host, saved);
		return entry(saved, "xl/worksheets/sheet1.xml");
	}

	@Test
	public void aFilledNumberThatIsClearedKeepsItsCell() throws Exception {
		// A1 holds a plain number, 42.
		File book = Books.oneSheet(folder.newFile("book.xlsx"), "Data", "<sheetData><row r=\"1\"><c r=\"A1\"><v>42</v></c></row></sheetData>");
		String sheet = filledAndCleared(book);
		// The cell stays with some style index and no value; (?s) is needed because this XML is
		// not collapsed.
		assertTrue(sheet, sheet.matches("(?s).*<c s=\"\\d+\" r=\"A1\"></c>.*"));
	}

	@Test
	public void aFilledTextThatIsClearedKeepsItsFill() throws Exception {
		String sheet = filledAndCleared(Books.xlsx(folder.newFile("book.xlsx")));
		// The cleared text cell keeps its fill index 5 and its t="s" type but loses its value.
		assertTrue(sheet, sheet.contains("<c s=\"5\" r=\"A1\" t=\"s\"></c>"));
	}

	/** Fills A1, which has the focus as the book opens, clears it, saves and gives the saved first sheet */
	String filledAndCleared(File book) throws Exception {
		HostExample host = new HostExample();
		host.open(book.getPath());
		// EditKeepTest.fill() names no cell, so the style goes to the focused A1.
		host.reader.doAction(104, EditKeepTest.fill(), new Bundle());
		host.idle(300);
		edit(host, 1, 1, "");
		String sheet = save(host);
		host.reader.toFinish();
		return sheet;
	}

	@Test
	public void anUndoneFormulaEditLeavesTheOldFormula() throws Exception {
		HostExample host = new HostExample();
		// B1 = A1+1 with a cached value of 2.
		host.open(Books.oneSheet(folder.newFile("book.xlsx"), "Data",
				"<sheetData><row r=\"1\"><c r=\"A1\"><v>1</v></c><c r=\"B1\"><f>A1+1</f><v>2</v></c></row></sheetData>").getPath());
		edit(host, 1, 2, "=A1*5");
		// Undoes the formula edit; the long idle lets the undo finish before A1 changes.
		host.reader.doAction(105, new Bundle(), null);
		host.idle(800);
		// B1 is calculated anew from A1 with the formula it has after the undo
		edit(host, 1, 1, "3");
		SheetRenderer renderer = host.reader.loader.getViewController();
		SheetView sheet = renderer.getSheet();
		// Waits up to 40 × 250 ms while B1 still shows its old 2, then checks the recomputed text.
		for (int i = 0; i < 40 && "2".equals(renderer.getCellText(sheet, sheet.getRowSection(1).getCell(2), null)); i++) {
			host.idle(250);
		}
		assertEquals("4", renderer.getCellText(sheet, sheet.getRowSection(1).getCell(2), null));
		host.reader.toFinish();
	}

	/**
	 * Edits sheet 0 at a 1-based row and column, then idles 300 ms so the edit is applied before
	 * the caller goes on.
	 */
	static void edit(HostExample host, int row, int col, String text) throws Exception {
		Bundle in = new Bundle();
		in.putInt("sheet", 0);
		in.putInt("row", row);
		in.putInt("col", col);
		in.putString("text", text);
		host.reader.doAction(104, in, new Bundle());
		host.idle(300);
	}

	/**
	 * Reads a single zip entry fully as UTF-8 text; try-with-resources closes both the stream and
	 * the zip.
	 */
	static String entry(File zip, String name) throws Exception {
		try (ZipFile file = new ZipFile(zip); InputStream in = file.getInputStream(file.getEntry(name))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		}
	}
}
