package com.IxraNia;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A chart whose cached values leave out the point of a blank cell, as LibreOffice saves them */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CachedGapTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aPointLeftOutOfTheCacheIsAGap() throws Exception {
		String rows = ChartDataTest.row(1, "<c r=\"B1\"><v>6</v></c>") + ChartDataTest.row(2, "<c r=\"B2\"><v>6</v></c>") + ChartDataTest.row(3, "<c r=\"B3\"><v>6</v></c>")
				+ ChartDataTest.row(5, "<c r=\"B5\"><v>2</v></c>") + ChartDataTest.row(6, "<c r=\"B6\"><v>2</v></c>");
		// six points, the fourth (B4, blank) without a c:pt
		String cache = Books.points("666x22").replace("<c:pt idx=\"3\"><c:v>x</c:v></c:pt>", "");
		File book = ChartDataTest.book(folder.newFile("gap.xlsx"), rows, "<c:lineChart><c:grouping val=\"standard\"/><c:ser><c:idx val=\"0\"/><c:order val=\"0\"/>"
				+ "<c:spPr><a:ln w=\"38100\"><a:solidFill><a:srgbClr val=\"00B050\"/></a:solidFill></a:ln></c:spPr><c:marker><c:symbol val=\"none\"/></c:marker>"
				+ "<c:val><c:numRef><c:f>Chart!$B$1:$B$6</c:f><c:numCache>" + cache + "</c:numCache></c:numRef></c:val></c:ser>"
				+ "<c:axId val=\"1\"/><c:axId val=\"2\"/></c:lineChart>" + ChartDataTest.axes("b", "", "l", ""));
		HostExample host = ChartDataTest.open(book, ChartDataTest.GREEN);
		Bitmap drawn = host.draw(host.root);
		int[] green = ChartDataTest.bounds(drawn, ChartDataTest.GREEN);
		int lines = 0;
		for (int y = 0; y < drawn.getHeight(); y++) {
			lines += green[4 + y] > 0 ? 1 : 0;
		}
		// two level pieces at 6 and 2, where the later points moved one place left joined them by a slope
		assertTrue("rows with green in them: " + lines, lines > 0 && lines < 30);
		host.reader.toFinish();
	}
}
