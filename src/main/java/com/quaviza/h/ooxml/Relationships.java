/*
 * Keeps Relationship objects in insertion order and writes them inside one Relationships element
 * in the relationships namespace.
 */
package com.quaviza.h.ooxml;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Relationships {
   private Vector items = new Vector();

   public final void addRelationship(Relationship relationship) {
      if(this.items == null) {
         Vector created = new Vector();
         this.items = created;
      }

      this.items.add(relationship);
   }

   public final boolean empty() {
      boolean isEmpty;
      // Null and empty lists both count as empty.
      if(this.items != null && !this.items.isEmpty()) {
         isEmpty = false;
      } else {
         isEmpty = true;
      }

      return isEmpty;
   }

   /**
    * Returns the live Vector, so anything added through it is written too.
    */
   public final Vector getItems() {
      return this.items;
   }

   public final void writeTo(TransformerHandler handler) {
      String namespace = XmlNamespaces.Relationships.mValue;

      try {
         handler.startElement(namespace, "", "Relationships", (Attributes)null);
         // An empty collection still produces the Relationships element, just with no children.
         if(!this.empty()) {
            Iterator iterator = this.items.iterator();

            while(iterator.hasNext()) {
               Relationship relationship = (Relationship)iterator.next();
               // Each child writes its own element and wraps its own SAX failures.
               relationship.writeTo(handler);
            }
         }

         handler.endElement(namespace, "", "Relationships");
      } catch (SAXException e) {
         throw new RuntimeException(e);
      }
   }
}
