package com.IxraNia;

import static org.junit.Assert.assertTrue;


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
		File book = ChartDataTest.book(folder.newFile("gap.xlsx"), rows, UnnamedSeriesTest.greenLine("<c:f>Chart!$B$1:$B$6</c:f><c:numCache>" + cache + "</c:numCache>"));
		int lines = UnnamedSeriesTest.greenRows(book);
		// two level pieces at 6 and 2, where the later points moved one place left joined them by a slope
		assertTrue("rows with green in them: " + lines, lines > 0 && lines < 30);
	}
}
