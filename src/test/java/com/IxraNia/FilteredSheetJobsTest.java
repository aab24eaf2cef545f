package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.quaviza.sheet.SheetRenderer;
import com.quaviza.sheet.SheetView;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs on a filtered sheet: a search made again after the filter, the export pages, and an edit
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilteredSheetJobsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aSearchRepeatedAfterAFilterCountsOnlyTheShownRows() throws Exception {
		HostExample host = FilterSearchTest.opened(AutoFilterTest.fruit(folder.newFile("fruit.xlsx"), 9));
		// the filter's header is A1, focused before the search moves the focus
		FilterSearchTest.offer(host);
		// "l" is in Plum and Apple
		assertEquals("find_total=6", search(host, "l"));
		AutoFilterTest.apply(host, "Pear", "Plum");
		assertEquals("find_total=3", search(host, "l"));
		// a second choice over the filtered rows
		AutoFilterTest.apply(host, "Pear");
		assertEquals("find_total=0", search(host, "l"));
		host.reader.toFinish();
	}

	@Test
	public void pagesOfAFilteredSheetHoldOnlyTheShownRows() throws Exception {
		HostExample host = FilterSearchTest.opened(AutoFilterTest.fruit(folder.newFile("fruit.xlsx"), 300));
		int unfiltered = PageExportTest.sizes(host, -1, -1).getInt("vercnt");
		FilterSearchTest.offer(host);
		host.callbacks.clear();
		AutoFilterTest.apply(host, "Pear");
		for (int i = 0; i < 40 && !host.received(303); i++) {
			host.idle(100);
		}
		Bundle pages = PageExportTest.sizes(host, -1, -1);
		// the last Pear row is 299 (Qty 298); the pages end at its bottom
		SheetView sheet = host.reader.loader.getViewController().getSheet();
		float bottom = sheet.getRowSection(299).getRight();
		int height = 0;
		for (int page : pages.getIntArray("page_height_arr")) {
			height += page;
		}
		assertTrue(unfiltered + " pages unfiltered, " + HostExample.describe(pages), pages.getInt("vercnt") < unfiltered);
		assertEquals(HostExample.describe(pages), bottom, height, pages.getInt("vercnt"));
		assertTrue(host.callbacks.toString(), host.callbacks.contains("callback 303 {} {finish=true, totalpage=" + pages.getInt("vercnt") + "}"));
		host.reader.toFinish();
	}

	@Test
	public void anEditOnAFilteredSheetChangesTheCell() throws Exception {
		HostExample host = FilterSearchTest.opened(AutoFilterTest.fruit(folder.newFile("fruit.xlsx"), 9));
		FilterSearchTest.offer(host);
		AutoFilterTest.apply(host, "Pear");
		host.callbacks.clear();
		EditSaveTest.edit(host, 5, 2, "99");
		SheetRenderer renderer = host.reader.loader.getViewController();
		SheetView sheet = renderer.getSheet();
		assertTrue(host.callbacks.toString(), host.received(104));
		assertEquals("99", renderer.getCellText(sheet, sheet.getRowSection(5).getCell(2), null));
		// the edit can be undone on the filtered sheet
		host.reader.doAction(105, new Bundle(), null);
		host.idle(800);
		assertNotEquals("99", renderer.getCellText(sheet, sheet.getRowSection(5).getCell(2), null));
		// a row whose fruit no longer passes the filter is laid out hidden
		EditSaveTest.edit(host, 8, 1, "Plum");
		assertEquals(Arrays.asList(1, 2, 5, 11), AutoFilterTest.shownRows(renderer.getSheet()));
		host.reader.toFinish();
	}

	/** The find_total of the last 101 answer to a search for text */
	static String search(HostExample host, String text) throws Exception {
		host.callbacks.clear();
		Bundle search = new Bundle();
		search.putString("text", text);
		search.putInt("mode", 1);
		host.reader.doAction(30, search, null);
		host.idle(800);
		String last = null;
		for (String line : host.callbacks) {
			last = line.startsWith("callback 101 ") ? line : last;
		}
		assertTrue(host.callbacks.toString(), last != null);
		return last.substring(last.indexOf("find_total="), last.indexOf('}'));
	}
}
