/*
 * Holds one relationship's Id, Type, Target and optional TargetMode, and writes them as a single
 * empty Relationship element through a SAX TransformerHandler.
 */
package com.quaviza.h.ooxml;

import javax.xml.transform.sax.TransformerHandler;

import com.quaviza.excel.sax.SaxAttributes;

import org.xml.sax.SAXException;

public final class Relationship {
   private String id;
   private String type;
   private String target;
   private String targetMode;

   public Relationship(String id, String type, String target, String targetMode) {
      this.id = id;
      this.type = type;
      this.target = target;
      this.targetMode = targetMode;
   }

   public final void writeTo(TransformerHandler handler) {
      SaxAttributes attributes = new SaxAttributes();
      String idValue = this.id;
      attributes.addAttribute("Id", idValue);
      String typeValue = this.type;
      attributes.addAttribute("Type", typeValue);
      String targetValue = this.target;
      attributes.addAttribute("Target", targetValue);
      String mode = this.targetMode;
      // TargetMode is written only when it is non-null and non-empty, so an empty string behaves
      // like null.
      if(mode != null && !this.targetMode.isEmpty()) {
         String modeValue = this.targetMode;
         attributes.addAttribute("TargetMode", modeValue);
      }

      try {
         handler.startElement("", "", "Relationship", attributes);
         handler.endElement("", "", "Relationship");
      } catch (SAXException e) {
         // SAX failures surface here as IllegalStateException, unlike the RuntimeException that
         // Relationships.writeTo uses for its own calls.
         throw new IllegalStateException("Failed to write Relationship element", e);
      }
   }
}
