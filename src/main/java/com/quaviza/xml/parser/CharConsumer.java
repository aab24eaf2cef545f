/*
 * Receives the input one character at a time; each parser state implements it.
 */
package com.quaviza.xml.parser;

import com.quaviza.xml2.ParseException;

public interface CharConsumer {
   void accept(char c) throws ParseException;
}
