/*
 * Collects Default entries keyed by file extension and Override entries keyed by part name, then
 * emits them as one Types element through a SAX TransformerHandler. Each list is created on its
 * first add and stays null until then. Entries are written in insertion order, all Defaults before
 * all Overrides, and duplicates are not filtered here.
 */
package com.quaviza.h.ooxml;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import com.quaviza.excel.sax.SaxAttributes;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ContentTypes {
   /**
    * Package-visible so that ContentTypesPart.registerMediaTypes can scan it for existing
    * extensions; that scan iterates it directly, so at least one addDefault must have run first.
    */
   Vector defaults = null;
   private Vector overrides = null;

   public final void addDefault(String extension, String contentType) {
      if(this.defaults == null) {
         Vector created = new Vector();
         this.defaults = created;
      }

      // Both strings are kept as given, including the empty content type that registerMediaTypes
      // can pass.
      DefaultEntry entry = new DefaultEntry(extension, contentType);
      this.defaults.add(entry);
   }

   public final void addOverride(String partName, String contentType) {
      if(this.overrides == null) {
         Vector created = new Vector();
         this.overrides = created;
      }

      OverrideEntry entry = new OverrideEntry(partName, contentType);
      this.overrides.add(entry);
   }

   public final void writeTo(TransformerHandler handler) {
      // Namespace for the root element only; the child elements are started with an empty
      // namespace.
      String namespace = XmlNamespaces.ContentTypes.mValue;

      try {
         handler.startElement(namespace, "", "Types", (Attributes)null);
         // Null and empty lists both produce no children, leaving an empty Types element.
         if(this.defaults != null && !this.defaults.isEmpty()) {
            Iterator defaultIterator = this.defaults.iterator();

            while(defaultIterator.hasNext()) {
               DefaultEntry entry = (DefaultEntry)defaultIterator.next();
               SaxAttributes attributes = new SaxAttributes();
               String extension = entry.extension;
               attributes.addAttribute("Extension", extension);
               String contentType = entry.contentType;
               attributes.addAttribute("ContentType", contentType);

               // Failures on a child element are wrapped here, and failures opening or closing
               // Types are wrapped by the outer catch; both become RuntimeException.
               try {
                  handler.startElement("", "", "Default", attributes);
                  handler.endElement("", "", "Default");
               } catch (SAXException e) {
                  throw new RuntimeException(e);
               }
            }
         }

         if(this.overrides != null && !this.overrides.isEmpty()) {
            Iterator overrideIterator = this.overrides.iterator();

            while(overrideIterator.hasNext()) {
               OverrideEntry entry = (OverrideEntry)overrideIterator.next();
               SaxAttributes attributes = new SaxAttributes();
               String partName = entry.partName;
               attributes.addAttribute("PartName", partName);
               String contentType = entry.contentType;
               attributes.addAttribute("ContentType", contentType);

               try {
                  handler.startElement("", "", "Override", attributes);
                  handler.endElement("", "", "Override");
               } catch (SAXException e) {
                  throw new RuntimeException(e);
               }
            }
         }

         handler.endElement(namespace, "", "Types");
      } catch (SAXException e) {
         throw new RuntimeException(e);
      }
   }
}
