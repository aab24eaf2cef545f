package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Axis labels as the step and the cells give them, and the axes of an .xls chart */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartAxisLabelsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void labelsValueTicksWithTheStepsDigits() throws Exception {
		String[] values = { "0.15", "0.3", "0.45", "0.6", "0.75", "0.9" };
		StringBuilder rows = new StringBuilder();
		for (int r = 1; r <= values.length; r++) {
			rows.append(ChartDataTest.row(r, "<c r=\"B" + r + "\"><v>" + values[r - 1] + "</v></c>"));
		}
		File book = ChartDataTest.book(folder.newFile("steps.xlsx"), rows.toString(), "<c:barChart><c:barDir val=\"col\"/><c:grouping val=\"clustered\"/>"
				+ "<c:ser><c:idx val=\"0\"/><c:order val=\"0\"/>" + ChartDataTest.fill("00B050", "") + "<c:val><c:numRef><c:f>Chart!$B$1:$B$6</c:f></c:numRef></c:val></c:ser>"
				+ "<c:axId val=\"1\"/><c:axId val=\"2\"/></c:barChart>" + ChartDataTest.axes("b", "", "l", ChartDataTest.text("FF0000")));
		HostExample host = ChartDataTest.open(book, ChartDataTest.GREEN);
		int[] red = ChartDataTest.bounds(host.draw(host.root), ChartDataTest.RED);
		// "0.9" at most, where the float sum of the steps showed "0.90000004"
		assertTrue("the widest value label: " + (red[2] - red[0]), red[2] - red[0] > 0 && red[2] - red[0] < 50);
		host.reader.toFinish();
	}

	@Test
	public void stepsValueTicksByTheMajorUnitWithoutAMinorUnit() throws Exception {
		StringBuilder rows = new StringBuilder();
		for (int r = 1; r <= 6; r++) {
			rows.append(ChartDataTest.row(r, "<c r=\"B" + r + "\"><v>" + (0.15 * r) + "</v></c>"));
		}
		File book = ChartDataTest.book(folder.newFile("major.xlsx"), rows.toString(), "<c:barChart><c:barDir val=\"col\"/><c:grouping val=\"clustered\"/>"
				+ "<c:ser><c:idx val=\"0\"/><c:order val=\"0\"/>" + ChartDataTest.fill("00B050", "") + "<c:val><c:numRef><c:f>Chart!$B$1:$B$6</c:f></c:numRef></c:val></c:ser>"
				+ "<c:axId val=\"1\"/><c:axId val=\"2\"/></c:barChart>" + ChartDataTest.axes("b", "", "l", "<c:scaling><c:max val=\"1\"/><c:min val=\"0\"/></c:scaling><c:majorUnit val=\"0.5\"/>" + ChartDataTest.text("FF0000")));
		HostExample host = ChartDataTest.open(book, ChartDataTest.GREEN);
		int[] red = ChartDataTest.bounds(host.draw(host.root), ChartDataTest.RED);
		// 0, 0.5 and 1: labels apart by rows without text
		assertEquals("gaps between the value labels", 2, ChartDataTest.gaps(red));
		host.reader.toFinish();
	}

	@Test
	public void showsDateCategoriesReadFromCellsInTheCellsFormat() throws Exception {
		String rows = "";
		for (int r = 1; r <= 3; r++) {
			rows += ChartDataTest.row(r, "<c r=\"A" + r + "\" s=\"1\"><v>" + (45291 + r) + "</v></c><c r=\"B" + r + "\"><v>" + r + "</v></c>");
		}
		File book = dated(ChartDataTest.book(folder.newFile("dates.xlsx"), rows, "<c:lineChart><c:grouping val=\"standard\"/><c:ser><c:idx val=\"0\"/><c:order val=\"0\"/>"
				+ ChartDataTest.fill("00B050", "") + "<c:cat><c:numRef><c:f>Chart!$A$1:$A$3</c:f></c:numRef></c:cat><c:val><c:numRef><c:f>Chart!$B$1:$B$3</c:f></c:numRef></c:val></c:ser>"
				+ "<c:axId val=\"1\"/><c:axId val=\"2\"/></c:lineChart>" + ChartDataTest.axes("b", ChartDataTest.text("FF0000"), "l", "")));
		HostExample host = ChartDataTest.open(book, ChartDataTest.GREEN);
		int ink = ChartDataTest.count(host.draw(host.root), ChartDataTest.RED);
		// "January 1 2024" to "January 3 2024" take far more ink than 45292 to 45294
		assertTrue("the category labels' ink: " + ink, ink > 400);
		host.reader.toFinish();
	}

	@Test
	public void drawsAnXlsScattersXAxisAsAValueAxis() throws Exception {
		Bitmap drawn = openScatter();
		int[] green = ChartDataTest.bounds(drawn, ChartDataTest.GREEN);
		// the marker of x = 20 is the top right one; the gridline of the tick 20 runs down from its middle
		int size = XlsChartsTest.run(drawn, green[2], green[1] + 2, ChartDataTest.GREEN);
		int line = 0;
		for (int y = green[1] + size + 2; y < green[1] + size + 42; y++) {
			boolean drawnThere = false;
			for (int x = green[2] - size / 2 - 1; x <= green[2] - size / 2 + 1; x++) {
				drawnThere |= drawn.getPixel(x, y) != Color.WHITE;
			}
			line += drawnThere ? 1 : 0;
		}
		assertTrue("gridline pixels under the marker of x = 20: " + line, line > 36);
	}

	@Test
	public void drawsAnXlsAxisTitle() throws Exception {
		Bitmap drawn = openScatter();
		int[] green = ChartDataTest.bounds(drawn, ChartDataTest.GREEN);
		// under the markers: the x labels, then the title "Distance travelled", each a band of rows with some dark pixels
		int bands = 0;
		for (int y = green[3] + 1, last = 0; y < Math.min(drawn.getHeight(), green[3] + 200); y++) {
			int dark = 0;
			for (int x = green[0]; x < green[2]; x++) {
				int p = drawn.getPixel(x, y);
				dark += Color.red(p) < 100 && Color.green(p) < 100 && Color.blue(p) < 100 ? 1 : 0;
			}
			int text = dark > 0 && dark < (green[2] - green[0]) / 2 ? 1 : 0;
			bands += text > last ? 1 : 0;
			last = text;
		}
		assertEquals("text bands under the markers", 2, bands);
	}

	/** xls-scatter.xls: LibreOffice's .xls of an openpyxl scatter of A1:A4 (1, 2, 3, 20) against B1:B4, green square markers, x axis title "Distance travelled" */
	Bitmap openScatter() throws Exception {
		File book = Books.resource(folder.newFile("scatter.xls"), "/xls-scatter.xls");
		HostExample host = ChartDataTest.open(book, ChartDataTest.GREEN);
		Bitmap drawn = host.draw(host.root);
		host.reader.toFinish();
		return drawn;
	}

	/** The book with a styles part whose cell format 1 shows dates as "January 1 2024" */
	static File dated(File book) throws Exception {
		File dated = new File(book.getPath() + ".xlsx");
		try (ZipFile in = new ZipFile(book); ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dated))) {
			for (ZipEntry entry : Collections.list(in.entries())) {
				String xml = new String(in.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
				zip.putNextEntry(new ZipEntry(entry.getName()));
				zip.write((entry.getName().equals("xl/_rels/workbook.xml.rels") ? xml.replace("</Relationships>", "<Relationship Id=\"rId3\" Type=\""
						+ Books.OFFICE + "/styles\" Target=\"styles.xml\"/></Relationships>") : xml).getBytes(StandardCharsets.UTF_8));
			}
			Books.put(zip, "xl/styles.xml", "<styleSheet xmlns=\"" + Books.MAIN + "\"><numFmts count=\"1\"><numFmt numFmtId=\"164\" formatCode=\"mmmm d yyyy\"/></numFmts>"
					+ "<fonts count=\"1\"><font><sz val=\"11\"/><name val=\"Calibri\"/></font></fonts><fills count=\"1\"><fill><patternFill patternType=\"none\"/></fill></fills>"
					+ "<borders count=\"1\"><border/></borders><cellStyleXfs count=\"1\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\"/></cellStyleXfs>"
					+ "<cellXfs count=\"2\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\" xfId=\"0\"/>"
					+ "<xf numFmtId=\"164\" fontId=\"0\" fillId=\"0\" borderId=\"0\" xfId=\"0\" applyNumberFormat=\"1\"/></cellXfs></styleSheet>");
		}
		return dated;
	}
}
