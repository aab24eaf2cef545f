/*
 * Parses a chart series that carries x values, y values and bubble sizes into a SeriesParser node.
 * onStartElement routes each child by local name. The value references go to ReferenceHandler;
 * category, marker, text, data label, data point, trendline and shape property children go to
 * their own handlers; and order, smooth and shape become attributes taken from val. onEndElement
 * then files the finished child node on the series, choosing the key from the element name it
 * receives as uri.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.SeriesParser;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.drawingml.handlers.ShapePropertiesHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class ScatterSeriesHandler extends ElementHandler {
   
   public ScatterSeriesHandler (ParseContext ctx) {
      super (ctx);
   }

   @Override
   public final void onElement (String name, Attributes attrs) {
      element = new SeriesParser ();
   }

   @Override
   public final void onStartElement (String uri, String localName, String qName, Attributes attrs) {

      // val is treated as a synonym for yVal, and onEndElement stores both under the key yVal.
      if (localName.equalsIgnoreCase ("yVal") || localName.equalsIgnoreCase ("val")) {
         childHandler = new ReferenceHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      // The three value kinds share ReferenceHandler and are told apart only by the key chosen in
      // onEndElement.
      if (localName.equalsIgnoreCase ("xVal")) {
         childHandler = new ReferenceHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      if (localName.equalsIgnoreCase ("bubbleSize")) {
         childHandler = new ReferenceHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      if (localName.equalsIgnoreCase ("cat")) {
         childHandler = new CategoryHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      if (localName.equalsIgnoreCase ("marker")) {
         childHandler = new MarkerParser (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      if (localName.equalsIgnoreCase ("tx")) {
         childHandler = new SeriesTextHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      if (localName.equalsIgnoreCase ("dLbls")) {
         childHandler = new DataLabelsHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
     
      if (localName.equalsIgnoreCase ("spPr")) {
         childHandler = new ShapePropertiesHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      // order, smooth and shape are kept as attributes only, and no child node is created for
      // them.
      if (localName.equalsIgnoreCase ("order")) {
         String val = attrs.getValue ("val");
         if (val != null) {
            element.setAttribute ("order", val);
         }
         return;
      }
      
      if (localName.equalsIgnoreCase ("smooth")) {
         String val = attrs.getValue ("val");
         if (val != null) {
            element.setAttribute ("smooth", val);
         }
         return;
      }
      
      if (localName.equalsIgnoreCase ("pictureOptions")) {
         childHandler = new NamedElementHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("dPt")) {
         childHandler = new DataPointHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("trendline")) {
         childHandler = new TrendlineHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("shape")) {
         String val = attrs.getValue ("val");
         if (val != null) {
            element.setAttribute ("shape", val);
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
      // Reads the node from the handler set for the most recent routed child; a null node leaves
      // the series unchanged.
      ChartNode cn = childHandler.getElement ();
      
      if (cn != null) {
         // Keys come from the uri argument: yVal and val both map to yVal, xVal and bubbleSize
         // keep their own names, and any other name falls to the final else and is used as it
         // stands.
         if (uri.equalsIgnoreCase ("yVal") || uri.equalsIgnoreCase ("val")) {
            element.putChild ("yVal", cn);
         } else
         if (uri.equalsIgnoreCase ("xVal")) {
            element.putChild ("xVal", cn);
         } else
         if (uri.equalsIgnoreCase ("bubbleSize")) {
            element.putChild ("bubbleSize", cn);
         } else
         if (uri.equalsIgnoreCase ("dPt")) {
            // data points are stored under their index
            String idx = cn.getAttribute ("idx");
            
            // A dPt node without an idx attribute is dropped; one with idx 3 is stored under the
            // key "3".
            if (idx != null) {
               element.putChild (idx, cn);
            }
         } else
         if (uri.equalsIgnoreCase ("trendline")) {
            // Trendlines are added with addChild instead of being keyed through putChild.
            element.addChild (cn);
         } 
         else {
            element.putChild (uri, cn);
         }
      }
   }

}
