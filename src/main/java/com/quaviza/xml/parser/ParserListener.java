/*
 * Events XmlParser sends to each registered listener: onStart once per parse, then text, attribute
 * and element callbacks.
 */
package com.quaviza.xml.parser;

import java.util.Map;

public interface ParserListener {
   void onPendingText(String text);

   void onElement(String name, Map attributes, String suffix, int position);

   void onStart();

   void onAttributes(String name, String suffix);
}
