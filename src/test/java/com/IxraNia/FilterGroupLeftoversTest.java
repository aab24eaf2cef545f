package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A search skips the rows a filter hides; an .xls group turned by its rotation */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterGroupLeftoversTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aSearchOverFilteredRowsSkipsTheHiddenOnes() throws Exception {
		HostExample host = FilterSearchTest.opened(AutoFilterTest.fruit(folder.newFile("fruit.xlsx"), 9));
		FilterSearchTest.offer(host);
		AutoFilterTest.apply(host, "Pear");
		// "P" is in the three Pear rows shown and in the three Plum rows hidden
		Bundle search = new Bundle();
		search.putString("text", "P");
		host.reader.doAction(30, search, null);
		for (int i = 0; i < 30 && !host.received(101); i++) {
			host.idle(100);
		}
		host.idle(500);
		String answer = host.callbacks.get(host.callbacks.size() - 1);
		assertTrue(host.callbacks.toString(), answer.startsWith("callback 101 ") && answer.contains("find_total=3"));
		host.reader.toFinish();
	}

	@Test
	public void anXlsGroupTurned30DegreesIsDrawnTurned() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFPatriarch drawing = wb.createSheet("Data").createDrawingPatriarch();
		// a group over C7:F10 holding one red rectangle as large as the group, turned 30 degrees
		TurnedConnectorGroupTest.turnedGroup(drawing, new HSSFClientAnchor(0, 0, 0, 0, (short) 2, 6, (short) 6, 10), 30);
		File file = Books.write(wb, folder.newFile("group.xls"));
		HostExample host = new HostExample();
		host.open(file.getPath());
		Bitmap drawn = DrawingPartsTest.drawn(host, Color.RED);
		assertEquals("the long side's slope", 30, XlsShapeTurnTest.slope(drawn, Color.RED), 2);
		host.reader.toFinish();
	}
}
