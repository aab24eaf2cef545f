/*
 * Parses a value axis element into a ValueAxis node named valAx. It shares CatAxisHandler's
 * routing, except that it handles majorUnit, minorUnit and scaling and has no tickLblSkip branch.
 * onStartElement matches the child's local name without regard to case: single-value settings copy
 * their val attribute onto the axis (numFmt copies its formatCode), while title, scaling, txPr,
 * the gridlines and spPr each get a dedicated child handler started with beginChild. onEndElement
 * takes the node the current child handler produced and stores it on the axis under the uri
 * argument.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.ValueAxis;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.drawingml.handlers.ShapePropertiesHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class ValAxisHandler extends ElementHandler {
   
   public ValAxisHandler (ParseContext ctx) {
      super (ctx);
   }

   @Override
   public final void onElement (String name, Attributes attrs) {
      element = new ValueAxis ();
      element.name = "valAx";
   }

   @Override
   public final void onStartElement (String uri, String localName, String qName, Attributes attrs) {
      String val;
         
      // The element names tested are all distinct, so at most one branch matches; each branch
      // returns, so the fallback at the end is reached only for unknown names.
      if (localName.equalsIgnoreCase ("title")) {
         childHandler = new TitleHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      if (localName.equalsIgnoreCase ("axId")) {
         val = attrs.getValue ("val");
         
         if (val != null) {
            element.setAttribute ("axId", val);
         }
         return;
      }
      if (localName.equalsIgnoreCase ("numFmt")) {
         val = attrs.getValue ("formatCode");
         
         if (val != null) {
            element.setAttribute ("numFmt", val);
         }
         return;
      }
      if (localName.equalsIgnoreCase ("crossAx")) {
         val = attrs.getValue ("val");
         
         if (val != null) {
            element.setAttribute ("crossAx", val);
         }
         return;
      }
      if (localName.equalsIgnoreCase ("axPos")) {
         val = attrs.getValue ("val");
         
         if (val != null) {
            element.setAttribute ("axPos", val);
         }
         return;
      }
      if (localName.equalsIgnoreCase ("delete")) {
         if (attrs != null) {
            val = attrs.getValue ("val");
            
            if (val != null) {
               element.setAttribute ("delete", val);
            }
         }
         return;
      }
      // majorUnit and minorUnit keep the raw val text, for example "0.5", and no number parsing
      // happens here.
      if (localName.equalsIgnoreCase ("majorUnit")) {
         val = attrs.getValue ("val");
         
         if (val != null) {
            element.setAttribute ("majorUnit", val);
         }
         return;
      }
      if (localName.equalsIgnoreCase ("minorUnit")) {
         val = attrs.getValue ("val");
         
         if (val != null) {
            element.setAttribute ("minorUnit", val);
         }
         return;
      }
      if (localName.equalsIgnoreCase ("scaling")) {
         // Unlike majorUnit and minorUnit, scaling is a structured child, so its result arrives in
         // onEndElement as a child node instead of an attribute.
         childHandler = new ScalingParser (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      if (localName.equalsIgnoreCase ("txPr")) {
         childHandler = new TextBodyHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("majorGridlines")) {
         childHandler = new GridlinesHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("minorGridlines")) {
         childHandler = new MinorGridlinesParser (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
     if (localName.equalsIgnoreCase ("majorTickMark")) {
         val = attrs.getValue ("val");
         
         if (val != null) {
            element.setAttribute ("majorTickMark", val);
         }
         return;
      }
      if (localName.equalsIgnoreCase ("minorTickMark")) {
         val = attrs.getValue ("val");
         
         if (val != null) {
            element.setAttribute ("minorTickMark", val);
         }
         return;
      }
      // Because the match ignores case, the tickLblPos spelling lands here too, and it is stored
      // under the key ticklblpos.
      if (localName.equalsIgnoreCase ("ticklblpos")) {
         val = attrs.getValue ("val");
         
         if (val != null) {
            element.setAttribute ("ticklblpos", val);
         }
         return;
      }
      if (localName.equalsIgnoreCase ("spPr")) {
         childHandler = new ShapePropertiesHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      
      
      // Unrecognized children still get a handler, so childHandler refers to them when
      // onEndElement runs.
      childHandler = new NamedElementHandler (context);
      childHandler.beginChild (uri, localName, qName, attrs);
   }

   @Override
   public final void onEndElement (String uri, String localName) {
      // Attribute-only branches leave childHandler as it was, so this reads the handler of the
      // most recent structured or unknown child.
      ChartNode cn = childHandler.getElement ();
      
      if (cn != null) {
         element.putChild (uri, cn);
      }
   }

   @Override
   public final void onCharacters (char [] ch, int start, int length) {}
}
