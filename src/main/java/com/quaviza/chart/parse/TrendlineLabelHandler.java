/*
 * Builds the ChartNode named trendlineLbl that TrendlineHandler attaches for a trendline label.
 * Text, layout and shape properties are delegated to SeriesTextHandler, LayoutHandler and
 * ShapePropertiesHandler, and numFmt contributes its formatCode attribute. Other children are kept
 * generically, and onEndElement stores each child handler's node under the uri argument.
 */
package com.quaviza.chart.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.drawingml.handlers.ShapePropertiesHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class TrendlineLabelHandler extends ElementHandler {
   
   public TrendlineLabelHandler (ParseContext ctx) {
      super (ctx);
   }

   @Override
   public final void onElement (String name, Attributes attrs) {
      element = new ChartNode ();
      element.name = "trendlineLbl";
   }

   @Override
   public final void onStartElement (String uri, String localName, String qName, Attributes attrs) {
        
      if (localName.equalsIgnoreCase ("spPr")) {
         childHandler = new ShapePropertiesHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("tx")) {
         // tx uses the same handler as series and title text, so the label text may be rich,
         // literal or a reference.
         childHandler = new SeriesTextHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("layout")) {
         childHandler = new LayoutHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("numFmt")) {
         // As on the axes, the number format is read from formatCode rather than val and stored
         // under the attribute name numFmt; a numFmt without formatCode adds nothing.
         String val = attrs.getValue ("formatCode");
         if (val != null) {
            element.setAttribute ("numFmt", val);
         }
         return;
      }
      
      childHandler = new NamedElementHandler (context);
      childHandler.beginChild (uri, localName, qName, attrs);
   }

   @Override
   public final void onCharacters (char [] ch, int start, int length) {}

   @Override
   public final void onEndElement (String uri, String localName) {
      ChartNode cn = childHandler.getElement ();
      
      if (cn != null) {
         element.putChild (uri, cn);
      }
   }

}
