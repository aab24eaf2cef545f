package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.quaviza.sheet.RowSectionVisitor;
import com.quaviza.sheet.SheetRenderer;
import com.quaviza.sheet.SheetView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Auto-filter: 308 on the focused header cell hands the host the column's values, 309 with the
 * host's choice shows only the matching rows, and choosing every value shows all rows again
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoFilterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static final String[] FRUIT = {"Apple", "Pear", "Plum"};

	@Test
	public void theHostsChoiceShowsTheMatchingRowsAndEveryValueShowsAll() throws Exception {
		HostExample host = FilterSearchTest.opened(fruit(folder.newFile("fruit.xlsx"), 9));
		// A1, the header, has the focus when the book opens
		host.reader.doAction(308, new Bundle(), new Bundle());
		for (int i = 0; i < 40 && !host.received(308); i++) {
			host.idle(100);
		}
		String answer = host.callbacks.get(host.callbacks.size() - 1);
		assertTrue(answer, answer.startsWith("callback 308 {col=1, contents=[") && answer.contains("errcode=0"));
		assertEquals(new HashSet<String>(Arrays.asList(FRUIT)), values(answer));

		apply(host, "Pear");
		SheetRenderer renderer = host.reader.loader.getViewController();
		SheetView sheet = renderer.getSheet();
		// the row numbers drawn skip the rows of other fruit
		assertEquals(Arrays.asList(1, 2, 5, 8, 11), shownRows(sheet));
		assertEquals("Fruit", renderer.getCellText(sheet, sheet.getRowSection(1).getCell(1), null));
		for (int row : new int[] {2, 5, 8}) {
			assertEquals("Pear", renderer.getCellText(sheet, sheet.getRowSection(row).getCell(1), null));
		}

		// asked again over the filtered rows, 308 still offers every value
		host.callbacks.clear();
		host.reader.doAction(308, new Bundle(), new Bundle());
		for (int i = 0; i < 40 && !host.received(308); i++) {
			host.idle(100);
		}
		assertEquals(host.callbacks.toString(), values(answer), values(host.callbacks.get(host.callbacks.size() - 1)));

		apply(host, FRUIT);
		sheet = renderer.getSheet();
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), shownRows(sheet));
		assertTrue(host.callbacks.toString(), !host.received(310));
		host.reader.toFinish();
	}

	static HashSet<String> values(String answer) {
		return new HashSet<String>(Arrays.asList(answer.substring(answer.indexOf('[') + 1, answer.indexOf(']')).split(", ")));
	}

	static void apply(HostExample host, String... values) throws Exception {
		Bundle choice = new Bundle();
		choice.putInt("col", 1);
		choice.putString("strategy", "CONTENT_IN_LIST");
		choice.putStringArray("selcontents", values);
		host.reader.doAction(309, choice, null);
		host.idle(800);
	}

	/** The rows the row header draws down to row 11, which is empty */
	static List<Integer> shownRows(SheetView sheet) {
		final List<Integer> rows = new ArrayList<Integer>();
		sheet.tryRead(0, 10000, true, new RowSectionVisitor() {
			@Override
			public boolean visitRow(int row, float top, float height) {
				rows.add(row);
				return true;
			}
		});
		return rows.subList(0, rows.indexOf(11) + 1);
	}

	/** Sheet "Fruit": A1 "Fruit", B1 "Qty", then count rows of Pear, Plum, Apple in turn with 1, 2, ... */
	static File fruit(File file, int count) throws Exception {
		StringBuilder data = new StringBuilder("<row r=\"1\"><c r=\"A1\" t=\"inlineStr\"><is><t>Fruit</t></is></c>"
				+ "<c r=\"B1\" t=\"inlineStr\"><is><t>Qty</t></is></c></row>");
		for (int i = 1; i <= count; i++) {
			int r = i + 1;
			data.append("<row r=\"" + r + "\"><c r=\"A" + r + "\" t=\"inlineStr\"><is><t>" + FRUIT[i % 3] + "</t></is></c>"
					+ "<c r=\"B" + r + "\"><v>" + i + "</v></c></row>");
		}
		return Books.oneSheet(file, "Fruit", "<sheetData>" + data + "</sheetData>");
	}
}
