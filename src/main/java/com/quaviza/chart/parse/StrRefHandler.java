/*
 * Collects a string reference into a TextBodyNode: the formula child is parsed by FormulaHandler,
 * the cached string values by CachePointHandler, and anything else generically. Each child
 * handler's node is stored on this node under the uri argument once onEndElement runs.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.TextBodyNode;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class StrRefHandler extends ElementHandler {
   
   public StrRefHandler (ParseContext ctx) {
      super (ctx);
   }

   @Override
   public final void onElement (String name, Attributes attrs) {
      element = new TextBodyNode ();
   }

   @Override
   public final void onStartElement (String uri, String localName, String qName, Attributes attrs) {
        
      if (localName.equalsIgnoreCase ("strCache")) {
         // strCache goes to CachePointHandler, which builds the StringCache from the cached pt
         // values.
         childHandler = new CachePointHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("f")) {
         childHandler = new FormulaHandler (context);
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
      ChartNode cn = childHandler.getElement ();
      
      if (cn != null) {
         // Since every branch sets childHandler, a node is stored for each routed child that
         // produced one.
         element.putChild (uri, cn);
      }
   }

}
