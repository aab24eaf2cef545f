package com.quaviza.drawingml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Shape;
import com.quaviza.drawingml.handlers.ShapeHandler;
import com.quaviza.ooxml.common.OpenXmlNamespaces;
import com.quaviza.theme.Theme;
import com.quaviza.xml.RootHandler;
import com.quaviza.xml.ThemeHandler;
import com.quaviza.xml.parser.XmlParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xml.sax.Attributes;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShapeColorParseTest {

   private static final String NS = " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"";

   private static final String THEME = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
         + "<a:theme" + NS + " name=\"Office\"><a:themeElements><a:clrScheme name=\"Office\">"
         + "<a:dk1><a:sysClr val=\"windowText\" lastClr=\"000000\"/></a:dk1>"
         + "<a:lt1><a:sysClr val=\"window\" lastClr=\"FFFFFF\"/></a:lt1>"
         + "<a:accent1><a:srgbClr val=\"4472C4\"/></a:accent1>"
         + "</a:clrScheme></a:themeElements></a:theme>";

   private static final String DRAWING = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
         + "<xdr:wsDr xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing\"" + NS + ">"
         + "<xdr:sp macro=\"\" textlink=\"\"><xdr:spPr><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom>"
         + "<a:solidFill><a:schemeClr val=\"accent1\"><a:lumMod val=\"75000\"/></a:schemeClr></a:solidFill>"
         + "</xdr:spPr></xdr:sp></xdr:wsDr>";

   /** Hands each top-level sp to the drawingml shape handler. */
   private static final class ShapeRoot extends RootHandler {
      ShapeRoot(ParseContext context) {
         super(context);
      }

      @Override
      public void onStartElement(String uri, String lName, String qName, Attributes atts) {
         if (lName.equals("sp")) {
            childHandler = new ShapeHandler(context);
            childHandler.beginChild(uri, lName, qName, atts);
         } else if (childHandler == null && !lName.equals("wsDr")) {
            throw new AssertionError("unexpected top-level " + qName);
         }
      }

      @Override
      public void onText(String text) {
         element = childHandler.getElement();
      }
   }

   private static void parse(String xml, RootHandler handler) {
      new XmlParser(false, StandardCharsets.UTF_8).addListener(handler)
            .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
   }

   @Test
   public void resolvesSchemeColorOfParsedShape() {
      ParseContext context = new ParseContext();
      ThemeHandler themeHandler = new ThemeHandler(context);
      parse(THEME, themeHandler);
      Theme theme = (Theme) themeHandler.getElement();
      assertEquals("#FFFFFF", ParseContext.resolveColor(theme.getSchemeColor("lt1"), null, null, theme));

      ShapeRoot root = new ShapeRoot(context);
      parse(DRAWING, root);
      Shape shape = (Shape) root.getElement();
      assertEquals("xdr:sp", shape.qName);
      assertEquals(DRAWING.indexOf("<xdr:sp"), shape.getOffset());
      assertEquals("rect", shape.getGeometry().getAttribute("prst"));

      ChartNode fill = shape.getFill();
      assertEquals("solidFill", fill.name);
      ChartNode schemeClr = fill.findChild("schemeClr");
      assertEquals("accent1", schemeClr.getAttribute("val"));
      assertEquals("75000", schemeClr.findChild("lumMod").getAttribute("val"));

      // accent1 4472C4 at 75% luminance, as office applications show it
      assertEquals("#2F5597", ParseContext.resolveColor(fill, null, null, theme));
      assertEquals("#2F5597", ParseContext.resolveColorValue(schemeClr, null, null, theme));
      // bg1 goes through the default colour map to lt1; the container itself is no colour value
      schemeClr.setAttribute("val", "bg1");
      assertEquals("#BFBFBF", ParseContext.resolveColor(fill, null, null, theme));
      assertTrue(ParseContext.resolveColorValue(fill, null, null, theme) == null);
   }

   @Test
   public void namespaceForFollowsTheDocumentType() {
      assertEquals("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", OpenXmlNamespaces.namespaceFor(1));
      assertEquals("http://schemas.openxmlformats.org/officeDocument/2006/relationships", OpenXmlNamespaces.namespaceFor(2));
      assertEquals("http://schemas.openxmlformats.org/presentationml/2006/main", OpenXmlNamespaces.namespaceFor(0));
   }
}
