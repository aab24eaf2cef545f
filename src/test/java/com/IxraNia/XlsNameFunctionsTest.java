package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.apache.poi.hssf.usermodel.HSSFName;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.quaviza.sheet.SheetView;

/** .xls functions stored as names: an add-in's external name and a NAME record marked a function */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsNameFunctionsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A1 10, A2 4; B1 =IFERROR(A1*2,"x") (POI stores IFERROR as an add-in EXTERNNAME) and
	 * B2 =_xlfn.SUMIFS(A1:A2,A1:A2,">3") over the function NAME _xlfn.SUMIFS, both cached 0; A1
	 * is then edited to 20 and the book saved.
	 */
	@Test
	public void functionsStoredAsNamesKeepTheirTextAndCompute() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Data");
		HSSFName name = wb.createName();
		name.setNameName("_xlfn.SUMIFS");
		name.setFunction(true);
		name.setRefersToFormula("#NAME?");
		sheet.createRow(0).createCell(0).setCellValue(10);
		sheet.createRow(1).createCell(0).setCellValue(4);
		sheet.getRow(0).createCell(1).setCellFormula("IFERROR(A1*2,\"x\")");
		sheet.getRow(1).createCell(1).setCellFormula("_xlfn.SUMIFS(A1:A2,A1:A2,\">3\")");
		HostExample host = SaveStylesTest.reopen(Books.write(wb, folder.newFile("names.xls")));
		SheetView view = host.reader.loader.getViewController().getSheet();
		assertEquals("IFERROR(A1*2,\"x\")", view.getRowSection(1).getCell(2).getFormat().getFormula());
		assertEquals("_xlfn.SUMIFS(A1:A2,A1:A2,\">3\")", view.getRowSection(2).getCell(2).getFormat().getFormula());
		XlsTest.edit(host, 1, 1, "20");
		FormulaGroupsTest.waitForText(host, 1, 2, "40");
		FormulaGroupsTest.waitForText(host, 2, 2, "24");
		assertFalse(host.callbacks.toString(), host.received(210));
		// saved as .xlsx, where the formulas call the function by its name and no name stands for it
		File saved = new File(folder.getRoot(), "saved.xlsx");
		SaveStylesTest.save(host, saved);
		assertFalse(EditSaveTest.entry(saved, "xl/workbook.xml").contains("_xlfn.SUMIFS"));
		host.reader.toFinish();
	}
}
