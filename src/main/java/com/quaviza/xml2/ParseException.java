/*
 * Checked error for malformed input; CharConsumer.accept may throw it.
 */
package com.quaviza.xml2;

public final class ParseException extends Exception {
   public ParseException(String message) {
      super(message);
   }

   public ParseException() {
   }
}
