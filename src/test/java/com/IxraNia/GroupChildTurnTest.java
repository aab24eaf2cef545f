package com.IxraNia;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Children of an .xlsx group turned a quarter, in a group whose y scale is twice its x scale */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupChildTurnTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aTurnedChildIsDrawnOnItsTurnedBoxAndAConnectorTakesTheSameBox() throws Exception {
		// a blue upright rectangle on the box that the red one, turned 90 degrees, covers once turned;
		// over them a green connector at the red one's turn and xfrm
		Bitmap drawn = DrawingPartsTest.drawn(folder, Books.anchor(1, 1, 5, 25, "<xdr:grpSp><xdr:nvGrpSpPr><xdr:cNvPr id=\"5\" name=\"Group\"/>"
				+ "<xdr:cNvGrpSpPr/></xdr:nvGrpSpPr><xdr:grpSpPr><a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"2400000\" cy=\"4800000\"/>"
				+ "<a:chOff x=\"0\" y=\"-600000\"/><a:chExt cx=\"2400000\" cy=\"2400000\"/></a:xfrm></xdr:grpSpPr>"
				+ rectangle(0, 600000, -600000, 1200000, 2400000, "0000FF") + rectangle(90, 0, 0, 2400000, 1200000, "FF0000")
				+ TurnedConnectorGroupTest.connector(90, 2400000, 1200000, "00FF00") + "</xdr:grpSp>"));
		int[][] turned = DrawingPartsTest.corners(drawn, Color.RED);
		int[][] connector = DrawingPartsTest.corners(drawn, Color.GREEN);
		int blue = XLSXReaderTest.count(drawn, Color.BLUE);
		assertEquals("blue left uncovered", 0, blue, 20);
		assertEquals("connector as wide", turned[1][0] - turned[3][0], connector[1][0] - connector[3][0], 4);
		assertEquals("connector as high", turned[2][1] - turned[0][1], connector[2][1] - connector[0][1], 4);
	}

	static String rectangle(int rotation, int x, int y, int cx, int cy, String fill) {
		return "<xdr:sp><xdr:nvSpPr><xdr:cNvPr id=\"2\" name=\"Rect\"/><xdr:cNvSpPr/></xdr:nvSpPr><xdr:spPr><a:xfrm rot=\"" + rotation * 60000
				+ "\"><a:off x=\"" + x + "\" y=\"" + y + "\"/><a:ext cx=\"" + cx + "\" cy=\"" + cy + "\"/></a:xfrm><a:prstGeom prst=\"rect\"/>"
				+ "<a:solidFill><a:srgbClr val=\"" + fill + "\"/></a:solidFill></xdr:spPr></xdr:sp>";
	}
}
