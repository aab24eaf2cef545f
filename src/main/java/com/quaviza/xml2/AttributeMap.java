/*
 * Presents a map of qualified attribute names to values through the SAX Attributes interface.
 * Index lookups walk the map's entry iterator, so indices follow the map's iteration order and
 * cost time linear in the position. No namespace URI is kept: getURI gives null, and most getType
 * overloads give null, while getType(qName) returns the one type passed to the constructor. Name
 * lookups match the stored prefixed keys, and fall back from a namespace URI or a bare local name
 * to a prefixed key.
 */
package com.quaviza.xml2;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.xml.sax.Attributes;

public final class AttributeMap implements Attributes {
   private Map attributes;
   private String type;
   private int currentIndex;

   public AttributeMap(Map map, String type) {
      this.attributes = map;
      this.type = type;
   }

   public final void setCurrentIndex(int index) {
      this.currentIndex = index;
   }

   public final int getCurrentIndex() {
      return this.currentIndex;
   }

   public final int getLength() {
      return this.attributes.size();
   }

   /**
    * Starts from the first entry on every call; index 2 in keys a, b, c returns c. A negative
    * index, or one at or past getLength(), gets null.
    */
   private Entry entryAt(int index) {
      int position = 0;

      for(Iterator iterator = this.attributes.entrySet().iterator(); iterator.hasNext(); ++position) {
         Entry entry = (Entry)iterator.next();
         if (position == index) {
            return entry;
         }
      }

      return null;
   }

   public final String getURI(int index) {
      // No URI is stored with a key, so each index reports null, and getIndex(uri, localName)
      // gives -1.
      return null;
   }

   public final String getLocalName(int index) {
      String key = (String)this.entryAt(index).getKey();
      // Keeps what follows the last colon: "w:val" gives "val", and "id" comes back whole because
      // lastIndexOf returns -1.
      return key.substring(key.lastIndexOf(':') + 1);
   }

   public final String getQName(int index) {
      return (String)this.entryAt(index).getKey();
   }

   public final String getType(int index) {
      return null;
   }

   public final String getValue(int index) {
      return (String)this.entryAt(index).getValue();
   }

   public final int getIndex(String uri, String localName) {
      return -1;
   }

   /**
    * When no key matches, the result is -1.
    */
   public final int getIndex(String qName) {
      // Counts keys that do not match until one does; for keys a, b, c and qName "b", "a" fails
      // (index 1), then "b" stops the loop and 1 is returned.
      int index = 0;
      Iterator iterator = this.attributes.entrySet().iterator();

      while(iterator.hasNext() && !TextUtils.equals((CharSequence)((Entry)iterator.next()).getKey(), qName)) {
         ++index;
      }

      // With no match the count reaches the map size; an empty map gives 0 == 0 and so -1.
      return index == this.attributes.size() ? -1 : index;
   }

   public final String getType(String uri, String localName) {
      return null;
   }

   public final String getType(String qName) {
      // Every name, present or not, reports the same constructor-supplied type.
      return this.type;
   }

   public final String getValue(String uri, String localName) {
      // map known namespaces to the prefixes used as keys
      String key = localName;
      if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/drawingml/2006/main")) {
         key = "a:" + localName;
      }else if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/officeDocument/2006/relationships")) {
         key = "r:" + localName;
      }else if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/presentationml/2006/main")) {
         key = "p:" + localName;
      }else if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/wordprocessingml/2006/main")) {
         key = "w:" + localName;
      } else if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing")) {
         key = "wp:" + localName;
      } else if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing")) {
         key = "v:" + localName;
      }

      // A null or unlisted URI leaves the bare local name as the key, so getValue(null, "id")
      // reads key "id".
      return (String)this.attributes.get(key);
   }

   public final String getValue(String qName) {
      // The exact key is tried first, so a prefixed name or a stored bare key needs only one map
      // lookup.
      String value = (String)this.attributes.get(qName);
      if (value != null) {
         return value;
      } else if (qName.lastIndexOf(':') == -1) {
         // no prefix given: match on the local part of the stored keys
         Iterator iterator = this.attributes.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            String key = (String)entry.getKey();
            // A bare "val" matches a stored "w:val"; if several prefixes share the local name, the
            // first in iteration order wins.
            if (TextUtils.equals(key.substring(key.lastIndexOf(':') + 1), qName)) {
               return (String)entry.getValue();
            }
         }

         return null;
      } else {
         // A prefixed name that is not stored exactly gives null; its local part is not tried.
         return null;
      }
   }
}
