package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipFile;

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

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void editsStayInTheirRowsAndANewRowFollowsTheLastOne() throws Exception {
		HostExample host = new HostExample();
		host.open(Books.xlsx(folder.newFile("book.xlsx")).getPath());
		edit(host, 1, 2, "99");
		edit(host, 4, 1, "Hello");
		edit(host, 2, 3, "C2");
		// a style edit goes to the focused cell, A1, and starts from the xf the host gives
		Bundle fill = new Bundle();
		fill.putString("update-type", "FILL_STYLE");
		fill.putInt("xf", 4);
		fill.putString("patterntype", "solid");
		fill.putInt("color", 0xFF00FF00);
		host.reader.doAction(104, fill, new Bundle());
		host.idle(300);
		File saved = new File(folder.getRoot(), "saved.xlsx");
		Bundle save = new Bundle();
		save.putString("destfile", saved.getPath());
		host.reader.doAction(221, save, new Bundle());
		for (int i = 0; i < 100 && !host.received(221); i++) {
			host.idle(100);
		}
		assertTrue(host.callbacks.toString(), host.callbacks.toString().contains("saveresult=success"));
		String sheet = entry(saved, "xl/worksheets/sheet1.xml").replaceAll(">\\s+<", "><");
		assertEquals(sheet, 1, sheet.split("<row r=\"1\"", -1).length - 1);
		assertTrue(sheet, sheet.contains("<c r=\"B1\" t=\"n\"><v>99</v></c><c r=\"C1\""));
		assertTrue(sheet, sheet.matches(".*<c r=\"B2\" s=\"2\"><v>0.25</v></c><c r=\"C2\"\\s+t=\"s\"><v>5</v></c></row>.*"));
		assertTrue(sheet, sheet.matches(".*<c r=\"B3\" s=\"4\"><v>42</v></c></row><row r=\"4\"\\s*><c r=\"A4\"\\s+t=\"s\"><v>4</v></c></row></sheetData>.*"));
		assertTrue(sheet, sheet.contains("<c s=\"5\" r=\"A1\" t=\"s\"><v>0</v></c>"));
		String styles = entry(saved, "xl/styles.xml");
		assertTrue(styles, styles.contains("<fgColor rgb=\"FF00FF00\">"));
		assertTrue(styles, styles.contains("<xf numFmtId=\"0\" fontId=\"0\" fillId=\"3\" borderId=\"0\" xfId=\"0\" applyFill=\"1\">"));
		assertTrue(entry(saved, "xl/sharedStrings.xml").contains("Hello</t></si><si><t xml:space=\"preserve\">C2</t></si></sst>"));
		host.reader.toFinish();
	}

	static void edit(HostExample host, int row, int col, String text) throws Exception {
		Bundle in = new Bundle();
		in.putInt("sheet", 0);
		in.putInt("row", row);
		in.putInt("col", col);
		in.putString("text", text);
		host.reader.doAction(104, in, new Bundle());
		host.idle(300);
	}

	static String entry(File zip, String name) throws Exception {
		try (ZipFile file = new ZipFile(zip); InputStream in = file.getInputStream(file.getEntry(name))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		}
	}
}
