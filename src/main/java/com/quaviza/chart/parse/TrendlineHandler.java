/*
 * Builds a generic ChartNode named trendline for one trendline element; ScatterSeriesHandler adds
 * the result to its series with addChild. Settings such as trendlineType, order, dispRSqr and
 * dispEq are copied from their val attribute. spPr goes to ShapePropertiesHandler, the label to
 * TrendlineLabelHandler, and unknown children to a NamedElementHandler. onEndElement stores each
 * produced child node under the uri argument.
 */
package com.quaviza.chart.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.drawingml.handlers.ShapePropertiesHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class TrendlineHandler extends ElementHandler {
   
   public TrendlineHandler (ParseContext ctx) {
      super (ctx);
   }

   @Override
   public final void onElement (String name, Attributes attrs) {
      element = new ChartNode ();
      element.name = "trendline";
   }

   @Override
   public final void onStartElement (String uri, String localName, String qName, Attributes attrs) {
        
      if (localName.equalsIgnoreCase ("spPr")) {
         childHandler = new ShapePropertiesHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("trendlineType")) {
         String val = attrs.getValue ("val");
         if (val != null) {
            element.setAttribute ("trendlineType", val);
         }
         return;
      }
      
      // This order belongs to the trendline node and is separate from the series order attribute
      // that ScatterSeriesHandler sets on the series.
      if (localName.equalsIgnoreCase ("order")) {
         String val = attrs.getValue ("val");
         if (val != null) {
            element.setAttribute ("order", val);
         }
         return;
      }
      
      // dispRSqr and dispEq keep the raw val string, and no conversion to a boolean happens here.
      if (localName.equalsIgnoreCase ("dispRSqr")) {
         String val = attrs.getValue ("val");
         if (val != null) {
            element.setAttribute ("dispRSqr", val);
         }
         return;
      }
      
      if (localName.equalsIgnoreCase ("dispEq")) {
         String val = attrs.getValue ("val");
         if (val != null) {
            element.setAttribute ("dispEq", val);
         }
         return;
      }
      
      if (localName.equalsIgnoreCase ("trendlineLbl")) {
         childHandler = new TrendlineLabelHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      
      childHandler = new NamedElementHandler (context);
      childHandler.beginChild (uri, localName, qName, attrs);
   }

   @Override
   public final void onCharacters (char [] ch, int start, int length) {}

   @Override
   public final void onEndElement (String uri, String localName) {
      // A null node from the child handler is skipped.
      ChartNode cn = childHandler.getElement ();
      
      if (cn != null) {
         element.putChild (uri, cn);
      }
   }

}
