/*
 * Checks two chart paths: an .xlsx column chart with values near 1e-8 is drawn and its red tick
 * labels are measured from the bitmap's pixels, and a stored .xls chart is saved as .xlsx and its
 * chart XML parsed. The two axis lists give the schema order of an axis' children, and
 * assertInOrder checks an axis element against one of them, returning the names so each test can
 * also require particular children.
 */
package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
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
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Value ticks below a ten-millionth, and the number format and element order of a saved .xls chart's axes */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AxisFormatOrderTest {

	/** The children of a value axis in the schema's order (CT_ValAx) */
	static final List<String> VALUE_AXIS = Arrays.asList("axId", "scaling", "delete", "axPos", "majorGridlines", "minorGridlines", "title", "numFmt",
			"majorTickMark", "minorTickMark", "tickLblPos", "spPr", "txPr", "crossAx", "crosses", "crossBetween", "majorUnit", "minorUnit", "dispUnits");

	/** The children of a category axis in the schema's order (CT_CatAx) */
	static final List<String> CATEGORY_AXIS = Arrays.asList("axId", "scaling", "delete", "axPos", "majorGridlines", "minorGridlines", "title", "numFmt",
			"majorTickMark", "minorTickMark", "tickLblPos", "spPr", "txPr", "crossAx", "crosses", "auto", "lblAlgn", "lblOffset", "noMultiLvlLbl");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void ticksOfHundredMillionthsKeepTheirDigits() throws Exception {
		StringBuilder rows = new StringBuilder();
		for (int r = 1; r <= 8; r++) {
			// Rows 1 to 8 hold 2E-8 to 9E-8 in column B, the series the bar chart plots from
			// B1:B8.
			rows.append(ChartDataTest.row(r, "<c r=\"B" + r + "\"><v>" + (r + 1) + "E-8</v></c>"));
		}
		// The tick labels are red at 12 pt, the only ink the pixel scan below looks for.
		String labels = "<c:txPr><a:bodyPr/><a:p><a:pPr><a:defRPr sz=\"1200\"><a:solidFill><a:srgbClr val=\"FF0000\"/></a:solidFill></a:defRPr></a:pPr>"
				+ "<a:endParaRPr/></a:p></c:txPr>";
		File book = ChartDataTest.book(folder.newFile("small.xlsx"), rows.toString(), "<c:barChart><c:barDir val=\"col\"/><c:grouping val=\"clustered\"/>"
				+ "<c:ser><c:idx val=\"0\"/><c:order val=\"0\"/>" + ChartDataTest.fill("00B050", "") + "<c:val><c:numRef><c:f>Chart!$B$1:$B$8</c:f></c:numRef></c:val></c:ser>"
				+ "<c:axId val=\"1\"/><c:axId val=\"2\"/></c:barChart>" + ChartDataTest.axes("b", "", "l", labels));
		HostExample host = ChartDataTest.open(book, ChartDataTest.GREEN);
		Bitmap drawn = host.draw(host.root);
		host.reader.toFinish();
		// the ticks 0 to 0.0000001 by 0.00000001, a band of red rows each; where the ticks were
		// rounded to 7 decimals, five read "0" and six "0.0000001"
		int w = drawn.getWidth();
		int[] pixels = new int[w * drawn.getHeight()];
		drawn.getPixels(pixels, 0, w, 0, 0, w, drawn.getHeight());
		List<Integer> widths = new ArrayList<Integer>();
		// left and right track the horizontal extent of red ink over the band of rows in progress;
		// a right of -1 means no band is open.
		int left = w, right = -1;
		for (int y = 0; y < drawn.getHeight(); y++) {
			boolean inked = false;
			for (int x = 0; x < w; x++) {
				int p = pixels[y * w + x];
				if (Color.red(p) > 200 && Color.green(p) < 150 && Color.blue(p) < 150) {
					inked = true;
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
			}
			// A band closes at the first row without red after it, giving one label's width; a
			// band still open at the bitmap's bottom edge is not counted.
			if (!inked && right >= 0) {
				widths.add(right - left + 1);
				left = w;
				right = -1;
			}
		}
		// Eleven bands are the ticks 0, 1e-8, ... 1e-7 from the top down, so index 0 is 0.0000001
		// and index 10 is 0.
		assertEquals("tick labels " + widths, 11, widths.size());
		int zero = widths.get(10);
		for (int i = 0; i < 10; i++) {
			// A lone "0" is far narrower than any label with seven or eight decimals, so every
			// other label must be over five times its width.
			assertTrue("tick " + i + " from the top against the 0 under them: " + widths, widths.get(i) > 5 * zero);
		}
		// 0.0000001 has seven decimals and 0.00000009 eight, so the top label must be narrower
		// than the one below it.
		assertTrue("0.0000001 is a digit shorter than 0.00000009: " + widths, widths.get(0) < widths.get(1));
	}

	/** xls-axis-format.xls: LibreOffice's .xls of an openpyxl column chart of B1:B6 (0.15 to 0.9), its value axis titled "Value" and formatted 0.00 */
	@Test
	public void savesAnXlsAxisFormatAndTheAxesInSchemaOrder() throws Exception {
		File book = Books.resource(folder.newFile("format.xls"), "/xls-axis-format.xls");
		File saved = SaveStylesTest.converted(book, new File(folder.getRoot(), "saved.xlsx"));
		org.w3c.dom.Document chart;
		try (ZipFile zip = new ZipFile(saved); InputStream in = zip.getInputStream(zip.getEntry("xl/charts/chart1.xml"))) {
			chart = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
		// The default factory is not namespace aware, so elements are found by their prefixed
		// names such as "c:valAx".
		Element value = (Element) chart.getElementsByTagName("c:valAx").item(0);
		Element format = (Element) value.getElementsByTagName("c:numFmt").item(0);
		assertTrue("the value axis' number format", format != null && "0.00".equals(format.getAttribute("formatCode")) && "0".equals(format.getAttribute("sourceLinked")));
		List<String> children = assertInOrder(value, VALUE_AXIS);
		assertTrue("c:valAx " + children, children.containsAll(Arrays.asList("majorGridlines", "title", "numFmt", "crossAx", "crosses")));
		children = assertInOrder((Element) chart.getElementsByTagName("c:catAx").item(0), CATEGORY_AXIS);
		assertTrue("c:catAx " + children, children.contains("crossAx"));
	}

	/** The axis' children, each in the schema's sequence and in its order (a repeated one, such as c:ser, side by side) */
	static List<String> assertInOrder(Element axis, List<String> schema) {
		List<String> children = new ArrayList<String>();
		NodeList nodes = axis.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				// Only element children count, so whitespace text nodes are skipped, and the "c:"
				// prefix is dropped to match the schema lists.
				children.add(nodes.item(i).getNodeName().replace("c:", ""));
			}
		}
		for (int i = 0; i < children.size(); i++) {
			int at = schema.indexOf(children.get(i));
			// Each name must be in the schema at or after the previous name's position; an equal
			// position lets a repeated element follow itself, and an unknown name fails because
			// indexOf gives -1.
			assertTrue(axis.getNodeName() + " " + children, at >= 0 && (i == 0 || at >= schema.indexOf(children.get(i - 1))));
		}
		return children;
	}
}
