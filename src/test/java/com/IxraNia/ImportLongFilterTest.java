package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.quaviza.sheet.RowSectionVisitor;
import com.quaviza.sheet.SheetView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A text import draws its cells, and a filter on a sheet longer than its first read offers the values of every row and keeps only the chosen rows */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportLongFilterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void anImportedCsvIsDrawnWithItsCells() throws Exception {
		File csv = folder.newFile("stock.csv");
		Files.write(csv.toPath(), "Item,Region,Amount\napple,North,10\npear,East,20\nplum,South,30\n".getBytes(StandardCharsets.UTF_8));
		HostExample host = FilterSearchTest.opened(csv);
		// the texts of B2:C4
		Bitmap cells = Bitmap.createBitmap(host.draw(host.root), 130, 40, 150, 48);
		assertTrue(ChartDataTest.count(cells, Color.BLACK, 80) + " dark pixels", ChartDataTest.count(cells, Color.BLACK, 80) > 100);
		assertFalse(host.callbacks.toString(), host.received(210));
		host.reader.toFinish();
	}

	@Test
	public void aFilterOnALongSheetKeepsOnlyTheChosenRowsToTheLast() throws Exception {
		HostExample host = FilterSearchTest.opened(AutoFilterTest.fruit(folder.newFile("fruit.xlsx"), 1200));
		FilterSearchTest.offer(host);
		host.callbacks.clear();
		AutoFilterTest.apply(host, "Pear");
		for (int i = 0; i < 40 && !host.received(303); i++) {
			host.idle(100);
		}
		SheetView sheet = host.reader.loader.getViewController().getSheet();
		final List<Integer> rows = new ArrayList<Integer>();
		sheet.tryRead(0, sheet.getRowSection(1202).getRight(), true, new RowSectionVisitor() {
			@Override
			public boolean visitRow(int row, float top, float height) {
				rows.add(row);
				return true;
			}
		});
		// the Pear rows are 2, 5, ... 1199; 1200 and 1201 hold Plum and Apple
		List<Integer> pear = new ArrayList<Integer>();
		for (int row = 2; row <= 1199; row += 3) {
			pear.add(row);
		}
		pear.add(0, 1);
		pear.add(1202);
		assertEquals(pear, rows);
		Bundle pages = PageExportTest.sizes(host, -1, -1);
		int height = 0;
		for (int page : pages.getIntArray("page_height_arr")) {
			height += page;
		}
		assertEquals(HostExample.describe(pages), sheet.getRowSection(1199).getRight(), height, pages.getInt("vercnt"));
		assertTrue(host.callbacks.toString(), host.callbacks.contains("callback 303 {} {finish=true, totalpage=" + pages.getInt("vercnt") + "}"));
		host.reader.toFinish();
	}

	@Test
	public void aLongSheetOffersTheValuesOfItsLastRows() throws Exception {
		HostExample host = FilterSearchTest.opened(AutoFilterTest.fruit(folder.newFile("fruit.xlsx"), 1200));
		// B1, the Qty header, holds the focus; B1201 holds 1200, far below the rows read at first
		host.perform(host.root, new String[] {"tap", "200", "25"});
		host.idle(500);
		FilterSearchTest.offer(host);
		String offered = host.callbacks.toString().replaceAll(".*callback 308 ", "");
		assertTrue(offered, offered.startsWith("{col=2, ") && offered.matches("[^\\]]*[\\[ ]1200[,\\]].*"));
		host.reader.toFinish();
	}
}
