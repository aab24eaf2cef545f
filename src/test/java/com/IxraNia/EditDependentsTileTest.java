package com.IxraNia;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.quaviza.sheet.SheetRenderer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The dependents of an edited cell are drawn with their new values, also when the task thread
 * evaluates them before the render thread has put the tile that registered them (a loaded machine)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditDependentsTileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void anEditsDependentsAreDrawnWithTheirNewValues() throws Exception {
		File book = Books.oneSheet(folder.newFile("book.xlsx"), "Sheet1", "<sheetData>"
				+ "<row r=\"1\"><c r=\"A1\"><v>10</v></c><c r=\"B1\"><f>A1*2</f><v>20</v></c></row>"
				+ "<row r=\"2\"><c r=\"A2\"><v>4</v></c><c r=\"B2\"><f>A1+A2</f><v>14</v></c></row></sheetData>");
		HostExample host = new HostExample();
		host.open(book.getPath());
		host.idle(2500);
		SheetRenderer renderer = host.reader.loader.getViewController();
		Field field = SheetRenderer.class.getDeclaredField("renderLock");
		field.setAccessible(true);
		field.set(renderer, new ReentrantLock() {
			@Override
			public void lock() {
				// a finished tile goes in only after the task thread has run what was posted before
				if (Arrays.stream(new Throwable().getStackTrace()).anyMatch(e -> e.getMethodName().equals("onBlockRendered"))) {
					CountDownLatch ran = new CountDownLatch(1);
					host.reader.loader.postTask(ran::countDown);
					try {
						ran.await(5, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				super.lock();
			}
		});
		EditSaveTest.edit(host, 1, 1, "20");
		host.idle(2500);
		Bitmap shown = host.draw(host.root);
		renderer.markBlocksDirty();
		host.idle(2500);
		assertTrue("B1 40 and B2 24 on screen", shown.sameAs(host.draw(host.root)));
		host.reader.toFinish();
	}
}
