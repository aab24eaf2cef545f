package com.IxraNia;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The charts of an .xls, written as chartSpace parts and drawn over the cells */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsChartsTest {

	static final int APPLES = Color.rgb(0x4F, 0x81, 0xBD);
	static final int PEARS = Color.rgb(0xC0, 0x50, 0x4D);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * xls-charts.xls: written by LibreOffice from an .xlsx, with the cached series names, category
	 * labels and values (SeriesText and SERIESDATA records) added as Excel writes them. Rows 1-5:
	 * categories "Northern" to "Western" with series "Apples" and "Pears", drawn as a column chart
	 * with a legend over E2:L16 and as a chart 1.5 cm wide at A20; rows 7-11: High, Low and Close
	 * drawn as a stock chart (high-low lines, series without lines) over E20:L34.
	 */
	@Test
	public void drawsCategoriesLegendStockLinesAndANarrowChart() throws Exception {
		File book = Books.resource(folder.newFile("charts.xls"), "/xls-charts.xls");
		HostExample host = new HostExample();
		host.open(book.getPath());
		Bitmap drawn = host.draw(host.root);
		for (int i = 0; i < 80 && count(drawn, 0, 0, drawn.getWidth(), 350, APPLES, 20, 1000) == 0; i++) {
			host.idle(250);
			drawn = host.draw(host.root);
		}
		host.idle(1000);
		drawn = host.draw(host.root);
		// bars are wide runs of their colour, legend keys narrow ones
		int barTop = drawn.getHeight(), barBottom = 0, barLeft = drawn.getWidth(), barRight = 0;
		for (int y = 0; y < 350; y++) {
			for (int x = 300; x < drawn.getWidth(); x++) {
				if (drawn.getPixel(x, y) == APPLES && run(drawn, x, y, APPLES) >= 20) {
					barTop = Math.min(barTop, y);
					barBottom = Math.max(barBottom, y);
					barLeft = Math.min(barLeft, x);
					barRight = Math.max(barRight, x);
				}
			}
		}
		assertTrue("the column chart's bars are drawn", barBottom > barTop);
		assertTrue("the legend shows a key for each series", count(drawn, 300, 0, drawn.getWidth(), 350, APPLES, 1, 15) > 40
				&& count(drawn, 300, 0, drawn.getWidth(), 350, PEARS, 1, 15) > 40);
		// the category names under the bars take far more ink than the numbers 1 to 4
		int ink = 0;
		for (int y = barBottom + 3; y < barBottom + 45; y++) {
			for (int x = barLeft - 20; x < barRight + 80; x++) {
				int p = drawn.getPixel(x, y);
				ink += Color.red(p) < 100 && Color.green(p) < 100 && Color.blue(p) < 100 ? 1 : 0;
			}
		}
		assertTrue("the category labels are drawn: " + ink, ink > 300);
		int lines = 0;
		for (int x = 300; x < drawn.getWidth(); x++) {
			for (int y = 360; y < drawn.getHeight() - 25; y++) {
				int down = 0;
				while (down < 25 && drawn.getPixel(x, y + down) == Color.BLACK) {
					down++;
				}
				lines += down == 25 ? 1 : 0;
			}
		}
		assertTrue("the stock chart's high-low lines are drawn: " + lines, lines > 100);
		assertTrue("the narrow chart is drawn", count(drawn, 0, 360, 300, drawn.getHeight(), APPLES, 1, 1000)
				+ count(drawn, 0, 360, 300, drawn.getHeight(), PEARS, 1, 1000) > 20);
		host.reader.toFinish();
	}

	/** Pixels of colour in the box whose horizontal run of that colour is between min and max */
	static int count(Bitmap bitmap, int left, int top, int right, int bottom, int color, int min, int max) {
		int n = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if (bitmap.getPixel(x, y) == color) {
					int run = run(bitmap, x, y, color);
					n += run >= min && run <= max ? 1 : 0;
				}
			}
		}
		return n;
	}

	static int run(Bitmap bitmap, int x, int y, int color) {
		int from = x;
		int to = x;
		while (from > 0 && bitmap.getPixel(from - 1, y) == color) {
			from--;
		}
		while (to < bitmap.getWidth() - 1 && bitmap.getPixel(to + 1, y) == color) {
			to++;
		}
		return to - from + 1;
	}
}
