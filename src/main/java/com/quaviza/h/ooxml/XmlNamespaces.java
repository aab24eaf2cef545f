package com.quaviza.h.ooxml;

/**
 * Namespaces of the package parts written here.
 */
enum XmlNamespaces {
   ContentTypes("http://schemas.openxmlformats.org/package/2006/content-types"),
   Relationships("http://schemas.openxmlformats.org/package/2006/relationships");

   final String mValue;

   XmlNamespaces(String value) {
      this.mValue = value;
   }
}
