package com.IxraNia;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The shapes and charts of a sheet's drawing part are drawn over the cells */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void drawsTheFilledShapeWithCentredTextAndTheBarsOfTheChart() throws Exception {
		HostExample host = new HostExample();
		host.open(Books.drawings(folder.newFile("drawings.xlsx")).getPath());
		int fill = Color.rgb(0x4F, 0x81, 0xBD);
		Bitmap drawn = host.draw(host.root);
		for (int i = 0; i < 80 && XLSXReaderTest.count(drawn, Color.rgb(0, 0xB0, 0x50)) == 0; i++) {
			host.idle(250);
			drawn = host.draw(host.root);
		}
		assertTrue("the shape's fill is drawn", XLSXReaderTest.count(drawn, fill) > 5000);
		assertTrue("the chart's bars are drawn", XLSXReaderTest.count(drawn, Color.rgb(0, 0xB0, 0x50)) > 2000);
		int left = drawn.getWidth();
		int right = 0;
		int top = drawn.getHeight();
		int bottom = 0;
		for (int y = 0; y < drawn.getHeight(); y++) {
			for (int x = 0; x < drawn.getWidth(); x++) {
				if (drawn.getPixel(x, y) == fill) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		// the white text is laid out in the shape's own box, centred across it
		int[] halves = new int[2];
		for (int y = top; y <= bottom; y++) {
			for (int x = left; x <= right; x++) {
				if (Color.red(drawn.getPixel(x, y)) > 200 && Color.blue(drawn.getPixel(x, y)) > 200) {
					halves[x < (left + right) / 2 ? 0 : 1]++;
				}
			}
		}
		assertTrue(halves[0] + " " + halves[1], halves[0] > 20 && Math.abs(halves[0] - halves[1]) < halves[0] / 4);
		host.reader.toFinish();
	}
}
