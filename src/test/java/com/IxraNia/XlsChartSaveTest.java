/*
 * Turns the chart-bearing .xls resource into saved.xlsx through SaveStylesTest.converted and
 * checks that the package holds xl/charts/chart1.xml. It then opens the saved file in a fresh
 * HostExample and looks for the first series' colour in wide runs in the upper band of the
 * drawing.
 */
package com.IxraNia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The charts of an .xls are in the .xlsx its save writes */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsChartSaveTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theSavedPackageDrawsTheColumnChart() throws Exception {
		File book = Books.resource(folder.newFile("charts.xls"), "/xls-charts.xls");
		File saved = SaveStylesTest.converted(book, new File(folder.getRoot(), "saved.xlsx"));
		try (ZipFile zip = new ZipFile(saved)) {
			assertNotNull("the chart part is written", zip.getEntry("xl/charts/chart1.xml"));
		}

		HostExample reopened = new HostExample();
		reopened.open(saved.getPath());
		assertTrue(reopened.callbacks.toString(), reopened.callbacks.toString().contains("errcode=0"));
		Bitmap drawn = reopened.draw(reopened.root);
		// Redraws every 250 ms, up to 80 times, until some APPLES run 20 to 1000 pixels wide shows
		// at x from 300 and y below 350. Narrow runs such as legend keys are not counted, so only
		// bars end the wait.
		for (int i = 0; i < 80 && XlsChartsTest.count(drawn, 300, 0, drawn.getWidth(), 350, XlsChartsTest.APPLES, 20, 1000) == 0; i++) {
			reopened.idle(250);
			drawn = reopened.draw(reopened.root);
		}
		assertTrue("the column chart's bars are drawn", XlsChartsTest.count(drawn, 300, 0, drawn.getWidth(), 350, XlsChartsTest.APPLES, 20, 1000) > 500);
		reopened.reader.toFinish();
	}
}
