package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A fill cleared by a style edit; a pie drawn before the cells it shows are read */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClearedFillPieTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aClearedFillIsNotDrawn() throws Exception {
		HostExample host = FilterSearchTest.opened(Books.xlsx(folder.newFile("book.xlsx")));
		int yellow = ChartDataTest.count(host.draw(host.root), Color.YELLOW);
		// the edit goes to the focused cell, A1, and starts from B3's xf, whose fill is yellow
		host.perform(host.root, new String[] {"action", "104", "update-type=\"FILL_STYLE\",xf=4,patterntype=\"none\""});
		host.idle(500);
		assertEquals("yellow pixels, B3's alone", yellow, ChartDataTest.count(host.draw(host.root), Color.YELLOW));
		host.reader.toFinish();
	}

	@Test
	public void aPieOverCellsWithoutCachedValuesDrawsWithoutAnException() throws Exception {
		String rows = ChartDataTest.row(1, "<c r=\"B1\"><v>3</v></c>") + ChartDataTest.row(2, "<c r=\"B2\"><v>5</v></c>");
		// no c:numCache, as openpyxl writes them: the first tile draws the pie before its cells are read
		String series = "<c:ser><c:idx val=\"0\"/><c:order val=\"0\"/>" + ChartDataTest.fill("00B050", "")
				+ "<c:val><c:numRef><c:f>Chart!$B$1:$B$2</c:f></c:numRef></c:val></c:ser>";
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			ChartDataTest.open(ChartDataTest.book(folder.newFile("pie.xlsx"), rows, "<c:pieChart>" + series + "</c:pieChart>",
					"<c:doughnutChart>" + series + "<c:holeSize val=\"50\"/></c:doughnutChart>"), ChartDataTest.GREEN).reader.toFinish();
		} finally {
			System.setErr(err);
		}
		assertFalse(printed.toString(), printed.toString().contains("Exception"));
	}
}
