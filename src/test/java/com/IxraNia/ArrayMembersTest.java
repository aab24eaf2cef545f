package com.IxraNia;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Each cell of a multi-cell array formula, and formulas over TRUE and error cells, as the host opens them */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrayMembersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Waits for the cell to be read, then for its drawn text to become expected */
	static void waitForText(HostExample host, int row, int col, String expected) throws Exception {
		host.reader.loader.getViewController().getSheet().getRowSection(row).containsRow(col);
		FormulaGroupsTest.waitForText(host, row, col, expected);
	}

	/**
	 * A1:A3 1, 2, 3 and {=A1:A3*100} over H4:H6: in .xlsx the first cell alone holds the formula,
	 * H5 a stale cached 4 and H6 is left out (as openpyxl writes it); in a POI .xls every cell
	 * names the group through its ExpPtg and caches 0. The .xls save writes the formula on H4 only.
	 */
	@Test
	public void eachCellOfAnArrayFormulaShowsItsOwnElement() throws Exception {
		String rows = "<sheetData><row r=\"1\"><c r=\"A1\"><v>1</v></c></row><row r=\"2\"><c r=\"A2\"><v>2</v></c></row>"
				+ "<row r=\"3\"><c r=\"A3\"><v>3</v></c></row><row r=\"4\"><c r=\"H4\"><f t=\"array\" ref=\"H4:H6\">A1:A3*100</f><v>100</v></c></row>"
				+ "<row r=\"5\"><c r=\"H5\"><v>4</v></c></row><row r=\"6\"><c r=\"A6\"><v>1</v></c></row></sheetData>";
		HostExample host = FormulaGroupsTest.open(Books.oneSheet(folder.newFile("array.xlsx"), "Data", rows));
		for (int r = 4; r <= 6; r++) {
			waitForText(host, r, 8, String.valueOf((r - 3) * 100));
		}
		host.reader.toFinish();

		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Data");
		for (int r = 0; r < 3; r++) {
			sheet.createRow(r).createCell(0).setCellValue(r + 1);
		}
		sheet.setArrayFormula("A1:A3*100", CellRangeAddress.valueOf("H4:H6"));
		File xls = Books.write(wb, folder.newFile("array.xls"));
		host = FormulaGroupsTest.open(xls);
		for (int r = 4; r <= 6; r++) {
			waitForText(host, r, 8, String.valueOf((r - 3) * 100));
		}
		File saved = new File(folder.getRoot(), "saved.xlsx");
		SaveStylesTest.save(host, saved);
		String xml = EditSaveTest.entry(saved, "xl/worksheets/sheet1.xml");
		assertTrue(xml, xml.contains("<f t=\"array\" ref=\"H4:H6\">A1:A3*100</f>"));
		assertTrue(xml, xml.contains("<c r=\"H5\" s=\"0\"><v>200.0</v></c>"));
		assertTrue(xml, xml.contains("<c r=\"H6\" s=\"0\"><v>300.0</v></c>"));
		host.reader.toFinish();
	}

	/**
	 * A2 TRUE, B2 =IF(A2,"yes","no"); A3 #N/A, B3 =ERROR.TYPE(A3), in .xlsx with empty cached
	 * values and in a POI .xls (a BOOLERR record each) with cached values "no" and 1.
	 */
	@Test
	public void formulasReadTrueAndErrorCells() throws Exception {
		String rows = "<sheetData><row r=\"2\"><c r=\"A2\" t=\"b\"><v>1</v></c><c r=\"B2\"><f>IF(A2,\"yes\",\"no\")</f><v></v></c></row>"
				+ "<row r=\"3\"><c r=\"A3\" t=\"e\"><v>#N/A</v></c><c r=\"B3\"><f>ERROR.TYPE(A3)</f><v></v></c></row></sheetData>";
		HostExample host = FormulaGroupsTest.open(Books.oneSheet(folder.newFile("values.xlsx"), "Data", rows));
		waitForText(host, 2, 2, "yes");
		waitForText(host, 3, 2, "7");
		host.reader.toFinish();

		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Data");
		HSSFRow row = sheet.createRow(1);
		row.createCell(0).setCellValue(true);
		row.createCell(1).setCellFormula("IF(A2,\"yes\",\"no\")");
		row.getCell(1).setCellValue("no");
		row = sheet.createRow(2);
		row.createCell(0).setCellErrorValue(FormulaError.NA.getCode());
		row.createCell(1).setCellFormula("ERROR.TYPE(A3)");
		row.getCell(1).setCellValue(1);
		File xls = Books.write(wb, folder.newFile("values.xls"));
		host = FormulaGroupsTest.open(xls);
		waitForText(host, 2, 2, "yes");
		waitForText(host, 3, 2, "7");
		host.reader.toFinish();
	}
}
