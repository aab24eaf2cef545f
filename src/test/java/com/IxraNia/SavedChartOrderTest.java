package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The element order of the 2-D and 3-D bar, bubble and pie charts and data points that a .xls save writes */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedChartOrderTest {

	/** The children of a bar chart in the schema's order (CT_BarChart) */
	static final List<String> BAR_CHART = Arrays.asList("barDir", "grouping", "varyColors", "ser", "dLbls", "gapWidth", "overlap", "serLines", "axId");

	/** The children of a pie chart in the schema's order (CT_PieChart; a doughnut adds holeSize) */
	static final List<String> PIE_CHART = Arrays.asList("varyColors", "ser", "dLbls", "firstSliceAng", "holeSize");

	/** The children of a data point in the schema's order (CT_DPt) */
	static final List<String> DATA_POINT = Arrays.asList("idx", "invertIfNegative", "marker", "bubble3D", "explosion", "spPr", "pictureOptions");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * xls-bar-pie.xls: LibreOffice's .xls of an openpyxl book, A1:C4 "North" to "West" with two
	 * series, drawn as a column chart (overlap -20) at E2 and as a pie of B1:B4 at E20 (first slice
	 * at 90 degrees) whose four points are filled red, green, blue and orange, the second exploded 20
	 */
	@Test
	public void savesBarAndPieChartsAndDataPointsInSchemaOrder() throws Exception {
		File saved = SaveStylesTest.converted(Books.resource(folder.newFile("bar-pie.xls"), "/xls-bar-pie.xls"), new File(folder.getRoot(), "saved.xlsx"));
		Element bar = (Element) chart(saved, "xl/charts/chart1.xml").getElementsByTagName("c:barChart").item(0);
		List<String> children = AxisFormatOrderTest.assertInOrder(bar, BAR_CHART);
		assertTrue("c:barChart " + children, children.containsAll(Arrays.asList("varyColors", "ser", "gapWidth", "overlap", "axId")));
		Document pie = chart(saved, "xl/charts/chart2.xml");
		children = AxisFormatOrderTest.assertInOrder((Element) pie.getElementsByTagName("c:pieChart").item(0), PIE_CHART);
		assertTrue("c:pieChart " + children, children.contains("firstSliceAng"));
		NodeList points = pie.getElementsByTagName("c:dPt");
		assertEquals(4, points.getLength());
		for (int i = 0; i < points.getLength(); i++) {
			children = AxisFormatOrderTest.assertInOrder((Element) points.item(i), DATA_POINT);
			assertTrue("c:dPt " + children, children.containsAll(Arrays.asList("explosion", "spPr")));
		}
	}

	/**
	 * xls-bar3d-bubble.xls: LibreOffice's .xls of an openpyxl book, A1:D5 "North" to "West" with two
	 * series and a size column, drawn as a 3-D column chart in perspective with value labels
	 * (overlap -30) at F2 and as a bubble chart of two series at F20
	 */
	@Test
	public void saves3DBarAndBubbleChartsInSchemaOrder() throws Exception {
		File saved = SaveStylesTest.converted(Books.resource(folder.newFile("bar3d-bubble.xls"), "/xls-bar3d-bubble.xls"), new File(folder.getRoot(), "saved.xlsx"));
		Document bar = chart(saved, "xl/charts/chart1.xml");
		List<String> children = AxisFormatOrderTest.assertInOrder((Element) bar.getElementsByTagName("c:chart").item(0), Arrays.asList("title", "autoTitleDeleted", "view3D", "floor", "sideWall", "backWall", "plotArea", "legend", "plotVisOnly", "dispBlanksAs"));
		assertTrue("c:chart " + children, children.containsAll(Arrays.asList("view3D", "floor", "sideWall", "backWall")));
		children = AxisFormatOrderTest.assertInOrder((Element) bar.getElementsByTagName("c:view3D").item(0), Arrays.asList("rotX", "hPercent", "rotY", "depthPercent", "rAngAx", "perspective"));
		assertTrue("c:view3D " + children, children.containsAll(Arrays.asList("rAngAx", "perspective")));
		AxisFormatOrderTest.assertInOrder((Element) bar.getElementsByTagName("c:bar3DChart").item(0), Arrays.asList("barDir", "grouping", "varyColors", "ser", "dLbls", "gapWidth", "gapDepth", "shape", "axId"));
		children = AxisFormatOrderTest.assertInOrder((Element) bar.getElementsByTagName("c:ser").item(0), Arrays.asList("idx", "order", "tx", "spPr", "invertIfNegative", "pictureOptions", "dPt", "dLbls", "trendline", "errBars", "cat", "val", "shape"));
		assertTrue("c:ser " + children, children.containsAll(Arrays.asList("dLbls", "val", "shape")));
		AxisFormatOrderTest.assertInOrder((Element) bar.getElementsByTagName("c:dLbls").item(0), Arrays.asList("dLbl", "delete", "numFmt", "spPr", "txPr", "dLblPos", "showLegendKey", "showVal", "showCatName", "showSerName", "showPercent", "showBubbleSize", "separator", "showLeaderLines"));
		Element bubble = (Element) chart(saved, "xl/charts/chart2.xml").getElementsByTagName("c:bubbleChart").item(0);
		children = AxisFormatOrderTest.assertInOrder(bubble, Arrays.asList("varyColors", "ser", "dLbls", "bubble3D", "bubbleScale", "showNegBubbles", "sizeRepresents", "axId"));
		assertTrue("c:bubbleChart " + children, children.containsAll(Arrays.asList("varyColors", "ser", "bubbleScale")));
	}

	/**
	 * xls-combo-secondary.xls: LibreOffice's .xls of a book whose A1:D3 "P" to "R" are drawn as one
	 * chart at F2: a column of B1:B3 on the primary axes, a line of C1:C3 and an area of D1:D3 on
	 * the secondary axes; the series name their chart types 0, 1 and 2 across both axis groups
	 */
	@Test
	public void savesTheChartTypesOfTheSecondaryAxesWithTheirSeries() throws Exception {
		File saved = SaveStylesTest.converted(Books.resource(folder.newFile("combo.xls"), "/xls-combo-secondary.xls"), new File(folder.getRoot(), "saved.xlsx"));
		Document chart = chart(saved, "xl/charts/chart1.xml");
		for (String type : Arrays.asList("c:barChart", "c:lineChart", "c:areaChart")) {
			NodeList types = chart.getElementsByTagName(type);
			assertEquals(type, 1, types.getLength());
			assertEquals(type + " c:ser", 1, ((Element) types.item(0)).getElementsByTagName("c:ser").getLength());
		}
	}

	static Document chart(File saved, String part) throws Exception {
		try (ZipFile zip = new ZipFile(saved); InputStream in = zip.getInputStream(zip.getEntry(part))) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
	}
}
