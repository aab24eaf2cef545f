package com.IxraNia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Page sizes asked past the last page (action 303) and the scroll end (18) of a fling */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesFlingTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aRangePastTheLastPageGetsThePagesThatExist() throws Exception {
		HostExample host = new HostExample();
		host.open(PageExportTest.grid(folder.newFile("grid.xlsx"), 30, 120).getPath());
		for (int i = 0; i < 240 && !host.received(303); i++) {
			host.idle(250);
		}
		Bundle all = PageExportTest.sizes(host, -1, -1);
		int total = all.getIntArray("page_width_arr").length;
		assertTrue(host.callbacks.toString(), total > 2);
		Bundle range = PageExportTest.sizes(host, total - 2, total + 5);
		assertEquals(total - 1, range.getInt("endpage"));
		assertArrayEquals(Arrays.copyOfRange(all.getIntArray("page_height_arr"), total - 2, total), range.getIntArray("page_height_arr"));
		assertTrue(host.callbacks.toString(), !host.received(210));
		host.reader.toFinish();
	}

	@Test
	public void aFlingsScrollEndComesAfterItsLastMove() throws Exception {
		HostExample host = new HostExample();
		host.open(MovingAroundTest.book(folder.newFile("long.xlsx")).getPath());
		host.perform(host.root, "drag 500 1200 500 900 40".split(" "));
		for (int i = 0; i < 60 && !host.received(18); i++) {
			host.idle(200);
		}
		int atEnd = MovingAroundTest.view(host).getScrollY();
		host.idle(1000);
		assertTrue(host.callbacks.toString(), host.received(18));
		assertEquals(atEnd, MovingAroundTest.view(host).getScrollY());
		host.reader.toFinish();
	}
}
