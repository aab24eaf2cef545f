package com.IxraNia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Export pages: the sizes of a page range (action 303), a page outside the range (302) and a page fitted without a zoom */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageExportTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aRangeGetsItsOwnPageSizesAndAPageOutsideIsRefused() throws Exception {
		// 303 {totalpage} follows the first drawn tile
		HostExample host = FilterSearchTest.opened(grid(folder.newFile("grid.xlsx"), 30, 120));
		assertTrue(host.callbacks.toString(), host.received(303));
		Bundle all = sizes(host, -1, -1);
		int total = all.getIntArray("page_width_arr").length;
		assertTrue("the grid spans several pages across and down: " + HostExample.describe(all),
				all.getInt("horcnt") > 1 && all.getInt("vercnt") > 1);
		// pages 1..horcnt+1 start in the first column and end in the second row of pages
		int start = 1;
		int end = all.getInt("horcnt") + 1;
		Bundle range = sizes(host, start, end);
		assertArrayEquals(Arrays.copyOfRange(all.getIntArray("page_width_arr"), start, end + 1), range.getIntArray("page_width_arr"));
		assertArrayEquals(Arrays.copyOfRange(all.getIntArray("page_height_arr"), start, end + 1), range.getIntArray("page_height_arr"));

		Bundle page = new Bundle();
		page.putInt("page", total);
		page.putBoolean("async", false);
		host.reader.doAction(302, page, new Bundle());
		host.idle(300);
		String last = host.callbacks.get(host.callbacks.size() - 1);
		assertEquals("callback 302 {idx=0_" + total + ", ret=false} null", last);
		assertTrue(host.callbacks.toString(), !host.received(210));
		host.reader.toFinish();
	}

	@Test
	public void aPageWithoutAZoomIsFittedIntoTheSizeAsked() throws Exception {
		HostExample host = FilterSearchTest.opened(grid(folder.newFile("grid.xlsx"), 30, 120));
		sizes(host, -1, -1);
		Bitmap half = page(host, 0.5f, 0, 0);
		// the same page fitted into the size that zoom 0.5 gives it
		Bitmap fitted = page(host, Float.NaN, half.getWidth(), half.getHeight());
		int differ = 0;
		for (int x = 0; x < half.getWidth(); x++) {
			for (int y = 0; y < half.getHeight(); y++) {
				differ += half.getPixel(x, y) != fitted.getPixel(x, y) ? 1 : 0;
			}
		}
		assertTrue(differ + " pixels differ", differ < half.getWidth() * half.getHeight() / 100);
		host.reader.toFinish();
	}

	/** The bitmap that 302 gives for the first page */
	static Bitmap page(HostExample host, float zoom, int width, int height) throws Exception {
		Bitmap[] got = new Bitmap[1];
		host.reader.setListener((id, info1, info2) -> {
			if (id == 302 && info2 instanceof Bitmap) {
				got[0] = (Bitmap) info2;
			}
		});
		Bundle page = new Bundle();
		page.putInt("page", 0);
		page.putBoolean("async", false);
		page.putFloat("zoom", zoom);
		page.putInt("x", width);
		page.putInt("y", height);
		host.reader.doAction(302, page, new Bundle());
		for (int i = 0; i < 40 && got[0] == null; i++) {
			host.idle(100);
		}
		assertTrue("no page drawn", got[0] != null);
		return got[0];
	}

	static Bundle sizes(HostExample host, int start, int end) {
		Bundle in = new Bundle();
		in.putInt("startpage", start);
		in.putInt("endpage", end);
		Bundle out = new Bundle();
		host.reader.doAction(303, in, out);
		return out;
	}

	/** One sheet of cols x rows numbers, each cell its row times its column */
	static File grid(File file, int cols, int rows) throws Exception {
		StringBuilder data = new StringBuilder();
		for (int r = 1; r <= rows; r++) {
			data.append("<row r=\"").append(r).append("\">");
			for (int c = 1; c <= cols; c++) {
				String ref = (c > 26 ? String.valueOf((char) ('A' + (c - 1) / 26 - 1)) : "") + (char) ('A' + (c - 1) % 26) + r;
				data.append("<c r=\"").append(ref).append("\"><v>").append(r * c).append("</v></c>");
			}
			data.append("</row>");
		}
		return Books.oneSheet(file, "Grid", "<sheetData>" + data + "</sheetData>");
	}
}
