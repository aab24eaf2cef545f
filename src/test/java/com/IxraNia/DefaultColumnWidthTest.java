package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaviza.sheet.SheetView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A sheet's default column width (sheetFormatPr defaultColWidth) is a number of characters */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefaultColumnWidthTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** One sheet, as LibreOffice writes it: default width 20 characters, column C given 20 too */
	File book() throws Exception {
		return Books.oneSheet(folder.newFile("widths.xlsx"), "Wide", "<dimension ref=\"A1:D1\"/>"
				+ "<sheetFormatPr defaultColWidth=\"20\" defaultRowHeight=\"15\"/>"
				+ "<cols><col min=\"3\" max=\"3\" width=\"20\" customWidth=\"true\"/></cols><sheetData>"
				+ "<row r=\"1\"><c r=\"A1\" t=\"inlineStr\"><is><t>Wide</t></is></c></row></sheetData>");
	}

	@Test
	public void aColumnOfTheDefaultWidthIsAsWideAsOneGivenTheSameCharacters() throws Exception {
		HostExample host = FilterSearchTest.opened(book());
		SheetView sheet = host.reader.loader.getViewController().getSheet();
		float given = sheet.getColumn(3).width;
		assertTrue("column C is 20 characters wide: " + given, given > 150);
		assertEquals(given, sheet.getColumn(1).width, 1.0f);
		assertEquals(given, sheet.getColumn(4).width, 1.0f);
		host.reader.toFinish();
	}
}
