package com.IxraNia;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Shapes turned towards the upright and turned pictures keep their shape */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TurnedShapesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aWideRectangleTurnedAQuarterIsDrawnTall() throws Exception {
		// a 3:1 rectangle turned 90 degrees, anchored by its box turned about its centre: one column by twelve rows
		String shape = DrawingPartsTest.shape(90, "FF0000").replace("cx=\"2438400\" cy=\"1905000\"", "cx=\"2286000\" cy=\"762000\"");
		int[][] corners = corners(Books.anchor(2, 2, 3, 14, shape), null);
		int wide = corners[1][0] - corners[3][0];
		int high = corners[2][1] - corners[0][1];
		assertTrue("drawn " + wide + "x" + high, high > 2 * wide);
	}

	@Test
	public void aTurnedPictureKeepsItsRightAngles() throws Exception {
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 10; y++) {
			for (int x = 0; x < 10; x++) {
				image.setRGB(x, y, 0xFF0000);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// a square picture in its xfrm, anchored over four columns by ten rows and turned 30 degrees
		String picture = DrawingPartsTest.picture(2, "rId1", "").replace("<a:xfrm>", "<a:xfrm rot=\"1800000\">");
		DrawingPartsTest.assertRightAngles(corners(Books.anchor(2, 4, 6, 14, picture), png.toByteArray()));
	}

	/** The corners of what is drawn in red from the anchor, with the picture as its media when given */
	int[][] corners(String anchor, byte[] media) throws Exception {
		DrawingPartsTest parts = new DrawingPartsTest();
		parts.folder = folder;
		File book = parts.book("../drawings/drawing1.xml", anchor, media == null ? null
				: "<Relationship Id=\"rId1\" Type=\"" + Books.OFFICE + "/image\" Target=\"../media/image1.png\"/>",
				media == null ? new String[0] : new String[] {"xl/media/image1.png"}, media == null ? new byte[0][] : new byte[][] {media});
		HostExample host = new HostExample();
		host.open(book.getPath());
		Bitmap drawn = DrawingPartsTest.drawn(host, Color.RED);
		host.reader.toFinish();
		return DrawingPartsTest.corners(drawn, Color.RED);
	}
}
