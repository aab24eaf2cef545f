/*
 * Tests auto-filter choices beyond the first one. opened waits for the 303 answer after the book
 * opens, and offer sends 308 for the focused A1 and waits for its answer. A choice is made through
 * AutoFilterTest.apply or by sending 309 directly. Searches are sent as 30 and answered with 101
 * lines carrying find_total, and choices that cannot be applied are answered with 310.
 */
package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The auto-filter beyond its first choice: a search over the filtered rows, the filter on an
 * .xls, and the choices that fail
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterSearchTest {

	/**
	 * Gives each test its own directory for the books it writes.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aSearchOverTheFilteredRowsEndsWithItsResult() throws Exception {
		// AutoFilterTest.fruit writes nine data rows, so each of the three fruits appears three
		// times.
		HostExample host = opened(AutoFilterTest.fruit(folder.newFile("fruit.xlsx"), 9));
		offer(host);
		AutoFilterTest.apply(host, "Pear");
		Bundle search = new Bundle();
		search.putString("text", "Pear");
		host.reader.doAction(30, search, null);
		// the main thread's tasks one at a time, so that a search that never ends cannot hold the test
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		List<String> answers = new ArrayList<String>();
		// Stops after 3 s or after 10 answers, whichever comes first, so an endless stream of
		// answers ends the loop.
		for (long end = System.currentTimeMillis() + 3000; answers.size() < 10 && System.currentTimeMillis() < end;) {
			int seen = host.callbacks.size();
			// An idle looper means background work has not posted yet, so the test sleeps briefly
			// instead of spinning.
			if (main.isIdle()) {
				Thread.sleep(20);
			} else {
				main.runOneTask();
			}
			// Only callbacks added during this step are scanned, so no answer is counted twice.
			for (String line : host.callbacks.subList(seen, host.callbacks.size())) {
				if (line.startsWith("callback 101 ")) {
					answers.add(line);
				}
			}
		}
		// Fewer than 10 answers shows that the search stopped, and its last answer counts only the
		// three shown Pear rows.
		assertTrue(answers.toString(), answers.size() > 0 && answers.size() < 10);
		assertTrue(answers.toString(), answers.get(answers.size() - 1).contains("find_total=3"));
		host.reader.toFinish();
	}

	@Test
	public void theHostsChoiceFiltersAnXls() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Fruit");
		HSSFRow header = sheet.createRow(0);
		header.createCell(0).setCellValue("Fruit");
		header.createCell(1).setCellValue("Qty");
		for (int i = 1; i <= 9; i++) {
			HSSFRow row = sheet.createRow(i);
			// i % 3 cycles through the three fruits, and Qty is i, so rows 1..9 hold each fruit
			// three times.
			row.createCell(0).setCellValue(AutoFilterTest.FRUIT[i % 3]);
			row.createCell(1).setCellValue(i);
		}
		File file = Books.write(wb, folder.newFile("fruit.xls"));
		HostExample host = opened(file);
		offer(host);
		AutoFilterTest.apply(host, "Pear");
		// The data rows expected to remain, 1-based rows 2, 5 and 8, are i = 1, 4 and 7, all with
		// i % 3 == 1; row 1 is the header.
		assertEquals(Arrays.asList(1, 2, 5, 8, 11), AutoFilterTest.shownRows(host.reader.loader.getViewController().getSheet()));
		host.reader.toFinish();
	}

	@Test
	public void aChoiceWithoutOfferOrStrategyIsAnsweredWith310() throws Exception {
		HostExample host = opened(AutoFilterTest.fruit(folder.newFile("fruit.xlsx"), 9));
		// before any 308, then with no strategy and with one that names none
		AutoFilterTest.apply(host, "Pear");
		offer(host);
		// A null strategy and an unrecognised one each add another 310, giving three in all.
		for (String strategy : new String[] {null, "SOME"}) {
			Bundle choice = new Bundle();
			choice.putInt("col", 1);
			choice.putString("strategy", strategy);
			choice.putStringArray("selcontents", new String[] {"Pear"});
			host.reader.doAction(309, choice, null);
			host.idle(800);
		}
		int failed = 0;
		for (String line : host.callbacks) {
			failed += line.startsWith("callback 310 ") ? 1 : 0;
		}
		assertEquals(host.callbacks.toString(), 3, failed);
		host.reader.toFinish();
	}

	/**
	 * Waits up to 80 × 250 ms for the 303 answer that follows opening, and returns even if it
	 * never comes.
	 */
	static HostExample opened(File book) throws Exception {
		HostExample host = new HostExample();
		host.open(book.getPath());
		for (int i = 0; i < 80 && !host.received(303); i++) {
			host.idle(250);
		}
		return host;
	}

	/** 308 on A1, which has the focus when the book opens */
	static void offer(HostExample host) throws Exception {
		// Waits up to 40 × 100 ms for the 308 answer.
		host.reader.doAction(308, new Bundle(), new Bundle());
		for (int i = 0; i < 40 && !host.received(308); i++) {
			host.idle(100);
		}
	}
}
