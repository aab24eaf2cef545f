package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Series without a name, and cells with a number format and no value, as openpyxl writes them */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnnamedSeriesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void drawsAnUnnamed3DLineChartWithSeries1AndSeries2InItsLegend() throws Exception {
		String rows = ChartDataTest.row(1, "<c r=\"B1\"><v>3</v></c><c r=\"C1\"><v>5</v></c>") + ChartDataTest.row(2, "<c r=\"B2\"><v>5</v></c><c r=\"C2\"><v>4</v></c>")
				+ ChartDataTest.row(3, "<c r=\"B3\"><v>2</v></c><c r=\"C3\"><v>6</v></c>");
		// the first chart's series have no c:tx, the second's are named Series1 and Series2; both have a depth axis
		File book = ChartDataTest.book(folder.newFile("unnamed.xlsx"), rows, line3D("", ""), line3D("<c:tx><c:v>Series1</c:v></c:tx>", "<c:tx><c:v>Series2</c:v></c:tx>"));
		HostExample host = ChartDataTest.open(book, ChartDataTest.GREEN);
		Bitmap drawn = host.draw(host.root);
		// the charts stand one above the other: where the green of each begins, after 60 rows without green
		int[] green = ChartDataTest.bounds(drawn, ChartDataTest.GREEN);
		List<Integer> tops = new ArrayList<>();
		for (int y = 0, empty = 60; y < drawn.getHeight(); y++) {
			if (green[4 + y] > 0 && empty >= 60) {
				tops.add(y);
			}
			empty = green[4 + y] > 0 ? 0 : empty + 1;
		}
		assertEquals("charts with green in them", 2, tops.size());
		int half = tops.get(1) - 30;
		Bitmap unnamed = Bitmap.createBitmap(drawn, 0, 0, drawn.getWidth(), half);
		Bitmap named = Bitmap.createBitmap(drawn, 0, half, drawn.getWidth(), drawn.getHeight() - half);
		assertTrue("the unnamed 3D lines are drawn", ChartDataTest.count(unnamed, ChartDataTest.GREEN, 24) > 500);
		int legend = ChartDataTest.count(unnamed, ChartDataTest.BLUE);
		int names = ChartDataTest.count(named, ChartDataTest.BLUE);
		assertTrue("the unnamed legend's ink " + legend + " against Series1 and Series2's " + names, names > 40 && Math.abs(legend - names) <= names / 10);
		host.reader.toFinish();
	}

	@Test
	public void doesNotCountAFormattedCellWithoutValueAsZero() throws Exception {
		String rows = ChartDataTest.row(1, "<c r=\"B1\"><v>6</v></c>") + ChartDataTest.row(2, "<c r=\"B2\"><v>6</v></c>") + ChartDataTest.row(3, "<c r=\"B3\" s=\"1\" t=\"n\"></c>")
				+ ChartDataTest.row(4, "<c r=\"B4\"><v>6</v></c>") + ChartDataTest.row(5, "<c r=\"B5\"><v>6</v></c>");
		File book = ChartAxisLabelsTest.dated(ChartDataTest.book(folder.newFile("blank.xlsx"), rows, greenLine("<c:f>Chart!$B$1:$B$5</c:f>")
				+ "</c:plotArea><c:legend><c:legendPos val=\"r\"/></c:legend><c:dispBlanksAs val=\"gap\"/><c:plotArea>"));
		int lines = greenRows(book);
		// a gap at the third point leaves two level pieces of line, where a 0 there drew it down to the foot of the axis and up again
		assertTrue("rows with green in them: " + lines, lines > 0 && lines < 20);
	}

	/** A line chart of one thick green line without markers over the numRef's content, with its axes */
	static String greenLine(String numRef) {
		return "<c:lineChart><c:grouping val=\"standard\"/><c:ser><c:idx val=\"0\"/><c:order val=\"0\"/>"
				+ "<c:spPr><a:ln w=\"38100\"><a:solidFill><a:srgbClr val=\"00B050\"/></a:solidFill></a:ln></c:spPr><c:marker><c:symbol val=\"none\"/></c:marker>"
				+ "<c:val><c:numRef>" + numRef + "</c:numRef></c:val></c:ser><c:axId val=\"1\"/><c:axId val=\"2\"/></c:lineChart>" + ChartDataTest.axes("b", "", "l", "");
	}

	/** How many pixel rows of what the book draws hold green */
	static int greenRows(File book) throws Exception {
		HostExample host = ChartDataTest.open(book, ChartDataTest.GREEN);
		Bitmap drawn = host.draw(host.root);
		int[] green = ChartDataTest.bounds(drawn, ChartDataTest.GREEN);
		int lines = 0;
		for (int y = 0; y < drawn.getHeight(); y++) {
			lines += green[4 + y] > 0 ? 1 : 0;
		}
		host.reader.toFinish();
		return lines;
	}

	/** A 3D line chart of two series over B1:B3 and C1:C3, green and magenta, with a depth axis and a legend in blue */
	static String line3D(String name1, String name2) {
		return "<c:line3DChart><c:grouping val=\"standard\"/><c:ser><c:idx val=\"0\"/><c:order val=\"0\"/>" + name1 + ChartDataTest.fill("00B050", "")
				+ "<c:val><c:numRef><c:f>Chart!$B$1:$B$3</c:f><c:numCache>" + Books.points("352") + "</c:numCache></c:numRef></c:val></c:ser>"
				+ "<c:ser><c:idx val=\"1\"/><c:order val=\"1\"/>" + name2 + ChartDataTest.fill("FF00FF", "")
				+ "<c:val><c:numRef><c:f>Chart!$C$1:$C$3</c:f><c:numCache>" + Books.points("546") + "</c:numCache></c:numRef></c:val></c:ser>"
				+ "<c:axId val=\"1\"/><c:axId val=\"2\"/><c:axId val=\"3\"/></c:line3DChart>" + ChartDataTest.axes("b", "", "l", "")
				+ "<c:serAx><c:axId val=\"3\"/><c:axPos val=\"b\"/><c:crossAx val=\"2\"/></c:serAx>"
				+ "</c:plotArea><c:legend><c:legendPos val=\"r\"/>" + ChartDataTest.text("0000FF") + "</c:legend><c:plotArea>";
	}
}
