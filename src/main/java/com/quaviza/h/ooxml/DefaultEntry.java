/*
 * Extension and content type pair that ContentTypes writes as one Default element.
 */
package com.quaviza.h.ooxml;

public final class DefaultEntry {
   String extension;
   String contentType;

   DefaultEntry(String extension, String contentType) {
      this.extension = extension;
      this.contentType = contentType;
   }
}
