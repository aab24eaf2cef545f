/*
 * Writes one .xls cell holding serial 45292 under the format mmmm d", "yyyy, opens it through
 * FilterSearchTest.opened and checks the text the renderer gives for it.
 */
package com.IxraNia;

import static org.junit.Assert.assertEquals;

import com.quaviza.sheet.SheetRenderer;
import com.quaviza.sheet.SheetView;

import java.io.File;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A quoted literal in an .xls date format shows as its text, without the quotes */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsFormatLiteralTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aDateFormatsQuotedCommaShowsWithoutQuotes() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Dates");
		HSSFCellStyle style = wb.createCellStyle();
		// The quoted comma and space are a literal in the format code, so they must appear as they
		// stand and the quote marks must not.
		style.setDataFormat(wb.createDataFormat().getFormat("mmmm d\", \"yyyy"));
		sheet.createRow(0).createCell(0).setCellValue(45292);
		sheet.getRow(0).getCell(0).setCellStyle(style);
		File file = Books.write(wb, folder.newFile("dates.xls"));
		HostExample host = FilterSearchTest.opened(file);
		SheetRenderer renderer = host.reader.loader.getViewController();
		SheetView view = renderer.getSheet();
		// Row and column sections count from 1, so section (1, 1) is the cell POI wrote at row 0,
		// column 0.
		assertEquals("January 1, 2024", renderer.getCellText(view, view.getRowSection(1).getCell(1), null));
		host.reader.toFinish();
	}
}
