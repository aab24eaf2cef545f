package com.IxraNia;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Charts that lack optional parts */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartLeftoversTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void drawsA3DChartWithoutView3DAtTheDefaultAngles() throws Exception {
		String rows = ChartDataTest.row(1, "<c r=\"B1\"><v>3</v></c>") + ChartDataTest.row(2, "<c r=\"B2\"><v>5</v></c>") + ChartDataTest.row(3, "<c r=\"B3\"><v>2</v></c>");
		File book = ChartDataTest.book(folder.newFile("noview3d.xlsx"), rows, "<c:bar3DChart><c:barDir val=\"col\"/><c:grouping val=\"clustered\"/>"
				+ "<c:ser><c:idx val=\"0\"/><c:order val=\"0\"/><c:tx><c:v>Sales</c:v></c:tx>" + ChartDataTest.fill("00B050", "")
				+ "<c:val><c:numRef><c:f>Chart!$B$1:$B$3</c:f><c:numCache>" + Books.points("352") + "</c:numCache></c:numRef></c:val></c:ser>"
				+ "<c:axId val=\"1\"/><c:axId val=\"2\"/></c:bar3DChart>" + ChartDataTest.axes("b", "", "l", ""));
		HostExample host = ChartDataTest.open(book, ChartDataTest.GREEN);
		assertTrue("the 3D bars are drawn", ChartDataTest.count(host.draw(host.root), ChartDataTest.GREEN, 24) > 2000);
		host.reader.toFinish();
	}
}
