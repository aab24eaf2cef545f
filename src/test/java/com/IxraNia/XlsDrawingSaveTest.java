/*
 * Builds an .xls with POI that holds a picture and a text box, and saves it as .xlsx through
 * action 221 of one HostExample. It then opens the saved file in a second host and counts pixels
 * of the picture's colour and of pure green to show both were carried over and drawn.
 */
package com.IxraNia;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The pictures and text boxes of an .xls are in the .xlsx its save writes */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsDrawingSaveTest {

	/**
	 * Every pixel of the 40x40 PNG is set to this colour, so exact matches in the drawing count
	 * the picture's area.
	 */
	static final int PICTURE = Color.rgb(0x20, 0x40, 0xC0);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A blue PNG over B2:D8 and a text box over F2:H6 whose second word is bright green */
	File book() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Data");
		sheet.createRow(0).createCell(0).setCellValue("Name");
		BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 40; y++) {
			for (int x = 0; x < 40; x++) {
				image.setRGB(x, y, PICTURE);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		HSSFPatriarch drawing = sheet.createDrawingPatriarch();
		// The anchor runs from column 1, row 1 to column 4, row 8 with zero offsets, so the
		// picture's corner lands at the top left of E9 and it covers B2:D8.
		drawing.createPicture(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 1, (short) 4, 8), wb.addPicture(png.toByteArray(), Workbook.PICTURE_TYPE_PNG));
		HSSFRichTextString text = new HSSFRichTextString("Plain Green");
		HSSFFont green = wb.createFont();
		green.setColor(IndexedColors.BRIGHT_GREEN.getIndex());
		green.setFontHeightInPoints((short) 20);
		// Characters 6 to 10 of "Plain Green" are "Green"; the end index 11 is exclusive, so only
		// that word takes the 20-point green font.
		text.applyFont(6, 11, green);
		drawing.createTextbox(new HSSFClientAnchor(0, 0, 0, 0, (short) 5, 1, (short) 8, 5)).setString(text);
		return Books.write(wb, folder.newFile("book.xls"));
	}

	@Test
	public void theSavedPackageDrawsThePictureAndTheTextBox() throws Exception {
		HostExample host = new HostExample();
		host.open(book().getPath());
		File saved = new File(folder.getRoot(), "saved.xlsx");
		host.perform(host.root, new String[] {"action", "221", "destfile=" + saved.getPath()});
		// Polls every 250 ms, up to 80 times, for callback 221 before reading the save's result;
		// on timeout the assert below fails with the callbacks listed.
		for (int i = 0; i < 80 && !host.received(221); i++) {
			host.idle(250);
		}
		assertTrue(host.callbacks.toString(), host.callbacks.toString().contains("saveresult=success"));
		host.reader.toFinish();

		HostExample reopened = new HostExample();
		reopened.open(saved.getPath());
		assertTrue(reopened.callbacks.toString(), reopened.callbacks.toString().contains("errcode=0"));
		Bitmap drawn = reopened.draw(reopened.root);
		// Redraws every 250 ms until both the picture's colour and pure green appear, giving up
		// after 80 rounds.
		for (int i = 0; i < 80 && (XLSXReaderTest.count(drawn, PICTURE) == 0 || XLSXReaderTest.count(drawn, Color.GREEN) == 0); i++) {
			reopened.idle(250);
			drawn = reopened.draw(reopened.root);
		}
		assertTrue("the picture is drawn", XLSXReaderTest.count(drawn, PICTURE) > 5000);
		assertTrue("the text box's run is drawn in its colour", XLSXReaderTest.count(drawn, Color.GREEN) > 20);
		reopened.reader.toFinish();
	}
}
