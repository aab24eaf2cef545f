/*
 * Part name and content type pair that ContentTypes writes as one Override element.
 */
package com.quaviza.h.ooxml;

public final class OverrideEntry {
   String partName;
   String contentType;

   OverrideEntry(String partName, String contentType) {
      this.partName = partName;
      this.contentType = contentType;
   }
}
