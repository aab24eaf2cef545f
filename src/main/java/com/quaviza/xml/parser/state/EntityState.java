/*
 * Tokenizer state for a reference after '&', entered from text or from an attribute value.
 * Characters gather in the tail buffer until ';'. At ';' the reference is decoded as one of the
 * five predefined names or as a decimal or hex character reference. The code point goes to the
 * builder of the state that was active before, and popState returns to that state.
 */
package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;
import com.quaviza.xml2.ParseException;

/**
 * A reference after '&' up to ';'. The character goes to the attribute value or the text,
 * whichever state was active before, and that state resumes.
 */
public final class EntityState extends ParserState {
   public EntityState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) throws ParseException {
      StringBuilder name = this.buffer().getTailBuilder();
      if (c != ';') {
         // A reference longer than ten characters, or a '#' anywhere but first, fails at once.
         if (name.length() >= 10 || !(isNameChar(c) || c == '#' && name.length() == 0)) {
            throw this.error("Bad entity reference &" + name, c);
         }
         name.append(c);
         return;
      }

      int code = this.decode(name.toString());
      name.setLength(0);
      // Text gets the character in the text builder; a quoted or unquoted value gets it in the
      // value builder.
      if (this.states().previousState() instanceof TextState) {
         this.parser.getTokenBuffer().getTextBuilder().appendCodePoint(code);
      } else {
         this.buffer().getValueBuilder().appendCodePoint(code);
      }
      this.states().popState();
   }

   private int decode(String name) throws ParseException {
      switch (name) {
         case "lt":
            return '<';
         case "gt":
            return '>';
         case "amp":
            return '&';
         case "quot":
            return '"';
         case "apos":
            return '\'';
      }
      try {
         if (name.startsWith("#x") || name.startsWith("#X")) {
            // For "#x41" the digits after the first two characters are read in base 16, giving 65.
            return this.checkCode(Integer.parseInt(name.substring(2), 16), name);
         } else if (name.startsWith("#")) {
            return this.checkCode(Integer.parseInt(name.substring(1)), name);
         }
      } catch (NumberFormatException e) {
         // reported below
      }
      throw new ParseException("Unknown entity &" + name + ";");
   }

   private int checkCode(int code, String name) throws ParseException {
      // Zero, negative codes and codes above U+10FFFF are refused. An empty or unparsable number,
      // as in "&#;", fails parsing instead and ends in the Unknown entity error.
      if (code <= 0 || code > Character.MAX_CODE_POINT) {
         throw new ParseException("Bad character reference &" + name + ";");
      }
      return code;
   }
}
