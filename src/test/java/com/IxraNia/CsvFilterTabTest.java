package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The host's filter choice (309) on a CSV import, and the scroll end (18) of a fling that a tab switch cuts */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CsvFilterTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theHostsChoiceFiltersACsvImport() throws Exception {
		File csv = folder.newFile("fs.csv");
		try (OutputStream out = new FileOutputStream(csv)) {
			out.write("Item,Region,Amount\napple,North,10\npear,East,20\nplum,South,30\nfig,East,40\nkiwi,North,50\nlime,West,60\n"
					.getBytes(StandardCharsets.UTF_8));
		}
		HostExample host = FilterSearchTest.opened(csv);
		// B1, then 308 on it and the choice of East in its column
		host.perform(host.root, "tap 165 28".split(" "));
		host.idle(300);
		FilterSearchTest.offer(host);
		assertTrue(host.callbacks.toString(), host.callbacks.toString().contains("callback 308 {col=2,"));
		host.perform(host.root, "action 309 col=2,strategy=\"CONTENT_IN_LIST\",selcontents=[East]".split(" "));
		host.idle(800);
		assertEquals(Arrays.asList(1, 3, 5, 8, 9, 10, 11), AutoFilterTest.shownRows(host.reader.loader.getViewController().getSheet()));
		host.reader.toFinish();
	}

	@Test
	public void aFlingCutByATabSwitchEndsItsScroll() throws Exception {
		HostExample host = new HostExample();
		host.open(Books.xlsx(folder.newFile("two.xlsx")).getPath());
		host.perform(host.root, "drag 500 1200 500 300 40".split(" "));
		host.idle(100);
		assertTrue(host.callbacks.toString(), host.received(17) && !host.received(18));
		// the tab of sheet "Second"
		host.perform(host.root, "tap 200 1552".split(" "));
		for (int i = 0; i < 10 && !host.received(18); i++) {
			host.idle(100);
		}
		assertEquals(host.callbacks.toString(), 2, host.callbacks.toString().split("callback 229 ").length - 1);
		assertTrue(host.callbacks.toString(), host.received(18));
		host.reader.toFinish();
	}
}
