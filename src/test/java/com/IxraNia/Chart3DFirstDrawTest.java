package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quaviza.chart3d.Chart3D;
import com.quaviza.chart3d.Color3;
import com.quaviza.chart3d.Point3D;
import com.quaviza.chart3d.Polygon3D;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render2.RenderedBlock;
import com.quaviza.sheet.ShapeAnchor;
import com.quaviza.sheet.SheetView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** 3D line, 3D pie and radar charts drawn before the cells they show are read, as on a sheet's first tile */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Chart3DFirstDrawTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aChartWithoutItsValuesYetDrawsAndLeavesTheTileAsItFoundIt() throws Exception {
		String rows = ChartDataTest.row(1, "<c r=\"A1\" t=\"inlineStr\"><is><t>k1</t></is></c><c r=\"B1\"><v>3</v></c>")
				+ ChartDataTest.row(2, "<c r=\"A2\" t=\"inlineStr\"><is><t>k2</t></is></c><c r=\"B2\"><v>5</v></c>")
				+ ChartDataTest.row(3, "<c r=\"A3\" t=\"inlineStr\"><is><t>k3</t></is></c><c r=\"B3\"><v>2</v></c>");
		// no c:strCache or c:numCache, as openpyxl writes them: the categories and values come from the cells once those are read
		String values = "<c:cat><c:strRef><c:f>Chart!$A$1:$A$3</c:f></c:strRef></c:cat><c:val><c:numRef><c:f>Chart!$B$1:$B$3</c:f></c:numRef></c:val></c:ser>";
		String series = "<c:ser><c:idx val=\"0\"/><c:order val=\"0\"/>" + ChartDataTest.fill("00B050", "") + values;
		File book = ChartDataTest.book(folder.newFile("first.xlsx"), rows,
				"<c:line3DChart><c:grouping val=\"standard\"/>" + series + "<c:axId val=\"1\"/><c:axId val=\"2\"/><c:axId val=\"3\"/></c:line3DChart>"
						+ ChartDataTest.axes("b", "", "l", "") + "<c:serAx><c:axId val=\"3\"/><c:axPos val=\"b\"/><c:crossAx val=\"2\"/></c:serAx>",
				"<c:pie3DChart><c:varyColors val=\"1\"/>" + series + "</c:pie3DChart>",
				"<c:radarChart><c:radarStyle val=\"marker\"/>" + series + "<c:axId val=\"1\"/><c:axId val=\"2\"/></c:radarChart>" + ChartDataTest.axes("b", "", "l", ""));
		HostExample host = ChartDataTest.open(book, ChartDataTest.GREEN);
		SheetView sheet = host.reader.loader.getViewController().getSheet();
		// the charts are built again with none of the cells read, as on the first pass over the sheet
		host.reader.loader.getCalcEngine().clearCaches();
		Paint green = new Paint();
		green.setColor(ChartDataTest.GREEN);
		for (Object item : sheet.getPendingRows()) {
			ShapeAnchor chart = (ShapeAnchor) item;
			chart.loadDrawable();
			Bitmap tile = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
			FilterCanvas canvas = new FilterCanvas(null);
			canvas.setBitmap(tile);
			int saves = canvas.getSaveCount();
			chart.draw(canvas, new RenderedBlock(0, 0, 1.0F, new RectF(0.0F, 0.0F, 1200.0F, 1200.0F)));
			assertEquals("canvas saves left open by the chart's draw", saves, canvas.getSaveCount());
			// what the tile draws next lands where it is drawn
			canvas.drawRect(0.0F, 0.0F, 10.0F, 10.0F, green);
			assertEquals(ChartDataTest.GREEN, tile.getPixel(5, 5));
		}
		host.reader.toFinish();
	}

	@Test
	public void aThreeDimensionalLineOverABlankCellDrawsWithAGap() throws Exception {
		// B3 holds a style and no value, so it is read as BLANK
		String rows = ChartDataTest.row(1, "<c r=\"A1\" t=\"inlineStr\"><is><t>k1</t></is></c><c r=\"B1\"><v>3</v></c>")
				+ ChartDataTest.row(2, "<c r=\"A2\" t=\"inlineStr\"><is><t>k2</t></is></c><c r=\"B2\"><v>5</v></c>")
				+ ChartDataTest.row(3, "<c r=\"A3\" t=\"inlineStr\"><is><t>k3</t></is></c><c r=\"B3\" s=\"0\"/>")
				+ ChartDataTest.row(4, "<c r=\"A4\" t=\"inlineStr\"><is><t>k4</t></is></c><c r=\"B4\"><v>4</v></c>");
		String series = "<c:ser><c:idx val=\"0\"/><c:order val=\"0\"/>" + ChartDataTest.fill("00B050", "")
				+ "<c:cat><c:strRef><c:f>Chart!$A$1:$A$4</c:f></c:strRef></c:cat><c:val><c:numRef><c:f>Chart!$B$1:$B$4</c:f></c:numRef></c:val></c:ser>";
		File book = ChartDataTest.book(folder.newFile("blank.xlsx"), rows,
				"<c:line3DChart><c:grouping val=\"standard\"/>" + series + "<c:axId val=\"1\"/><c:axId val=\"2\"/><c:axId val=\"3\"/></c:line3DChart>"
						+ ChartDataTest.axes("b", "", "l", "") + "<c:serAx><c:axId val=\"3\"/><c:axPos val=\"b\"/><c:crossAx val=\"2\"/></c:serAx>");
		HostExample host = ChartDataTest.open(book, ChartDataTest.GREEN);
		Bitmap drawn = host.draw(host.root);
		// the ribbon from the first value to the second, beside the legend key
		int green = ChartDataTest.count(drawn, ChartDataTest.GREEN, 24);
		assertTrue("the line is drawn up to the blank cell: " + green, green > 1000);
		host.reader.toFinish();
	}

	@Test
	public void aSceneMovedAfterItsRefreshIsDrawnWhereItNowStands() throws Exception {
		// a 20 by 20 square standing in y and z, which y and z map straight onto the view
		Chart3D scene = new Chart3D();
		scene.setScale(1.0, 1.0, 1.0);
		scene.addFace(new Polygon3D(new Point3D[] { new Point3D(0, 0, 0), new Point3D(0, 20, 0), new Point3D(0, 20, 20), new Point3D(0, 0, 20) }),
				new Color3(0, 0xB0, 0x50));
		scene.setOffset(10, 40);
		scene.refresh(200, 200, true, false, false);
		// moved, then refreshed at the same size
		scene.setOffset(110, 140);
		scene.refresh(200, 200, true, false, false);
		Bitmap tile = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		scene.draw(new Canvas(tile));
		assertTrue("the square where it now stands", tile.getPixel(120, 130) != 0);
		assertEquals("nothing where it stood", 0, tile.getPixel(20, 30));
	}
}
