package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;
import com.quaviza.xml2.ParseException;

/**
 * An end tag after "</". Its name must match the open element.
 */
public class CloseTagState extends ParserState {
   private boolean nameDone;

   public CloseTagState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) throws ParseException {
      StringBuilder name = this.buffer().getNameBuilder();
      if (c == '>') {
         if (name.length() == 0) {
            throw this.error("Empty end tag", c);
         }
         this.nameDone = false;
         String qName = this.takeName();
         String open = this.parser.popOpenTag();
         if (open == null || !this.matches(open, qName)) {
            throw new ParseException("End tag </" + qName + "> does not match <" + open + ">");
         }
         this.parser.startElement();
         this.buffer().clearSuffix();
         this.states().enterText();
      } else if (isWhitespace(c) && name.length() > 0) {
         this.nameDone = true;
      } else if (!this.nameDone && (name.length() == 0 ? isNameStart(c) : isNameChar(c))) {
         name.append(c);
      } else {
         throw this.error("Bad end tag", c);
      }
   }

   protected boolean matches(String open, String name) {
      return open.equals(name);
   }
}
