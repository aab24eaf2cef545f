package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaviza.sheet.SheetRenderer;
import com.quaviza.sheet.SheetView;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.Random;

import org.apache.poi.hssf.record.DateWindow1904Record;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFName;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DateUtil;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Columns left out of a sheet's cols list, the 1904 date system and defined names of an .xls
 * saved as .xlsx, and an OLE2 file whose body is damaged.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColumnsDate1904Test {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Widths for A (16) and D (14) only, as openpyxl writes them */
	@Test
	public void columnsBetweenTwoGivenWidthsAreLaidOutAtTheDefaultWidth() throws Exception {
		File book = Books.oneSheet(folder.newFile("widths.xlsx"), "Widths", "<dimension ref=\"A1:E1\"/>"
				+ "<cols><col width=\"16\" customWidth=\"1\" min=\"1\" max=\"1\"/><col width=\"14\" customWidth=\"1\" min=\"4\" max=\"4\"/></cols><sheetData>"
				+ "<row r=\"1\"><c r=\"C1\" t=\"inlineStr\"><is><t>C1 text</t></is></c><c r=\"D1\" t=\"inlineStr\"><is><t>D1 text</t></is></c></row></sheetData>");
		HostExample host = FilterSearchTest.opened(book);
		SheetView sheet = host.reader.loader.getViewController().getSheet();
		float standard = host.reader.loader.getDefaultColumnWidth();
		assertEquals(0, sheet.getColumn(1).left, 0.01f);
		assertEquals(16 * 8.4f + 5, sheet.getColumn(1).right, 0.01f);
		for (int col = 2; col <= 4; col++) {
			assertEquals("column " + col + " starts where the one before ends", sheet.getColumn(col - 1).right, sheet.getColumn(col).left, 0.01f);
		}
		assertEquals("C keeps the default width", standard, sheet.getColumn(3).right - sheet.getColumn(3).left, 0.01f);
		assertEquals(14 * 8.4f + 5, sheet.getColumn(4).right - sheet.getColumn(4).left, 0.01f);
		host.reader.toFinish();
	}

	/**
	 * One sheet "Data": 2024-02-29 in A2 in the 1904 date system, 3, 5, 7, 11 in B2:B5, nm_k naming
	 * B2:B5 and the sheet's print area A1:B5
	 */
	File date1904Book() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		((DateWindow1904Record) wb.getInternalWorkbook().findFirstRecordBySid(DateWindow1904Record.sid)).setWindowing((short) 1);
		HSSFSheet sheet = wb.createSheet("Data");
		HSSFCellStyle date = wb.createCellStyle();
		date.setDataFormat(wb.createDataFormat().getFormat("yyyy-mm-dd"));
		sheet.createRow(1).createCell(0).setCellValue(DateUtil.getExcelDate(LocalDateTime.of(2024, 2, 29, 0, 0), true));
		sheet.getRow(1).getCell(0).setCellStyle(date);
		int[] values = {3, 5, 7, 11};
		for (int i = 0; i < values.length; i++) {
			(i == 0 ? sheet.getRow(1) : sheet.createRow(1 + i)).createCell(1).setCellValue(values[i]);
		}
		HSSFName name = wb.createName();
		name.setNameName("nm_k");
		name.setRefersToFormula("Data!$B$2:$B$5");
		wb.setPrintArea(0, "$A$1:$B$5");
		return Books.write(wb, folder.newFile("dates1904.xls"));
	}

	@Test
	public void aDate1904XlsSavedAndReopenedKeepsItsDatesAndNames() throws Exception {
		File saved = SaveStylesTest.converted(date1904Book(), new File(folder.getRoot(), "saved.xlsx"));
		String workbook = EditSaveTest.entry(saved, "xl/workbook.xml");
		assertTrue(workbook, workbook.contains("<workbookPr date1904=\"1\"/><sheets>"));
		assertTrue(workbook, workbook.contains("</sheets><definedNames><definedName "));
		assertTrue(workbook, workbook.contains("<definedName name=\"nm_k\">Data!$B$2:$B$5</definedName>"));
		assertTrue(workbook, workbook.contains("<definedName name=\"_xlnm.Print_Area\" localSheetId=\"0\">Data!$A$1:$B$5</definedName>"));

		HostExample reopened = SaveStylesTest.reopen(saved);
		SheetRenderer renderer = reopened.reader.loader.getViewController();
		SheetView sheet = renderer.getSheet();
		assertEquals("2024-02-29", renderer.getCellText(sheet, sheet.getRowSection(2).getCell(1), null));
		reopened.reader.toFinish();
	}

	/** An OLE2 header over random bytes */
	@Test
	public void aDamagedOle2FileAnswersTheDamagedFileCode() throws Exception {
		byte[] bytes = new byte[4096];
		new Random(7).nextBytes(bytes);
		byte[] header = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};
		System.arraycopy(header, 0, bytes, 0, header.length);
		File file = folder.newFile("damaged.xls");
		Files.write(file.toPath(), bytes);
		HostExample host = new HostExample();
		host.open(file.getPath());
		String calls = host.callbacks.toString();
		assertTrue(calls, calls.contains("callback 19 {errcode=90012,"));
		assertTrue(calls, !calls.contains("NullPointerException"));
		host.reader.toFinish();
	}
}
