/*
 * Holds the token currently being parsed, shared by the parser states through
 * XmlParser.getTokenBuffer. It has separate builders for name, value, text and tail, plus the
 * current element name, prefix, suffix, namespace, quote character and attributes. An attribute is
 * stored in two steps: setAttrName records a pending name, and putAttribute stores a value under
 * it and then clears it.
 */
package com.quaviza.xml.parser;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TokenBuffer {
   /**
    * When true, attribute names are stored lower-cased, so "ID" and "id" share one key and the
    * later value replaces the earlier one.
    */
   private final boolean caseInsensitive;
   private final StringBuilder nameBuilder = new StringBuilder();
   private final StringBuilder valueBuilder = new StringBuilder();
   private final StringBuilder textBuilder = new StringBuilder();
   private final StringBuilder tailBuilder = new StringBuilder();
   private String name;
   private String prefix;
   private String attrName;
   private char quoteChar;
   private String suffix;
   private String namespace;
   /**
    * getAttributes hands out this same map, so anyone holding it sees it emptied by the next
    * setName.
    */
   private final Map attributes;

   public TokenBuffer(boolean caseInsensitive) {
      // prefix and suffix start as empty strings, while name, namespace and attrName start null
      // until set.
      this.prefix = "";
      this.suffix = "";
      this.attributes = new LinkedHashMap();
      this.caseInsensitive = caseInsensitive;
   }

   /**
    * These getters return the live builders; callers append to them or clear them in place.
    */
   public final StringBuilder getNameBuilder() {
      return this.nameBuilder;
   }

   public final StringBuilder getValueBuilder() {
      return this.valueBuilder;
   }

   public final StringBuilder getTextBuilder() {
      return this.textBuilder;
   }

   public final StringBuilder getTailBuilder() {
      return this.tailBuilder;
   }

   public final String getName() {
      return this.name;
   }

   public final void setName(String name) {
      // Setting a name also resets the prefix to the full name and drops the previous element's
      // attributes, so setPrefix has to come after this call to take effect.
      this.name = name;
      this.prefix = name;
      this.attributes.clear();
   }

   public final String getPrefix() {
      return this.prefix;
   }

   public final void setPrefix(String prefix) {
      this.prefix = prefix;
   }

   public final String getSuffix() {
      return this.suffix;
   }

   public final void setSuffix(String suffix) {
      this.suffix = suffix;
   }

   public final void clearSuffix() {
      this.suffix = "";
   }

   public final void clearText() {
      this.textBuilder.setLength(0);
   }

   public final void setAttrName(String attrName) {
      this.attrName = attrName;
   }

   public final boolean hasAttrName() {
      return this.attrName != null;
   }

   public final void putAttribute(String value) {
      // A value with no pending name is dropped.
      if (this.attrName != null) {
         if (this.caseInsensitive) {
            this.attributes.put(this.attrName.toLowerCase(), value);
         } else {
            this.attributes.put(this.attrName, value);
         }

         // Clearing the name means each setAttrName stores at most one value; a second
         // putAttribute without a new name does nothing.
         this.attrName = null;
      }
   }

   public final void setQuoteChar(char quoteChar) {
      this.quoteChar = quoteChar;
   }

   public final char getQuoteChar() {
      return this.quoteChar;
   }

   public final Map getAttributes() {
      return this.attributes;
   }

   public final String getNamespace() {
      return this.namespace;
   }

   public final void setNamespace(String namespace) {
      this.namespace = namespace;
   }
}
