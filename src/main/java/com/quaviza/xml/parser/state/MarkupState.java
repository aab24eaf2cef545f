/*
 * Tokenizer state after "<!". It appends each character to the name builder and compares the text
 * so far with "--", "[CDATA[" and "DOCTYPE". A full match clears the builder and enters the
 * comment, CDATA or DOCTYPE state. A prefix of any of the three waits for more, and anything else
 * fails.
 */
package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;
import com.quaviza.xml2.ParseException;

/**
 * After "<!": a comment, a CDATA section or a DOCTYPE declaration.
 */
public final class MarkupState extends ParserState {
   private static final String COMMENT = "--";
   private static final String CDATA = "[CDATA[";
   private static final String DOCTYPE = "DOCTYPE";

   public MarkupState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) throws ParseException {
      StringBuilder builder = this.buffer().getNameBuilder();
      builder.append(c);
      String markup = builder.toString();
      // the tail buffer counts the closing dashes or brackets of what follows
      this.buffer().getTailBuilder().setLength(0);
      if (markup.equals(COMMENT)) {
         builder.setLength(0);
         this.states().enterComment();
      } else if (markup.equals(CDATA)) {
         builder.setLength(0);
         this.states().enterCData();
      } else if (markup.equals(DOCTYPE)) {
         builder.setLength(0);
         this.states().enterDoctype();
      } else if (!COMMENT.startsWith(markup) && !CDATA.startsWith(markup) && !DOCTYPE.startsWith(markup)) {
         throw this.error("Bad markup declaration <!" + markup, c);
      }
   }
}
