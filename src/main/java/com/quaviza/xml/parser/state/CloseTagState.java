package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;
import com.quaviza.xml2.ParseException;

/**
 * An end tag after "</". Its name must match an open element; open elements inside that one
 * (such as the unclosed "<br>" of VML text) are ended first.
 */
public class CloseTagState extends ParserState {
   public CloseTagState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) throws ParseException {
      StringBuilder name = this.buffer().getNameBuilder();
      if (c == '>') {
         if (name.length() == 0) {
            throw this.error("Empty end tag", c);
         }
         // whitespace after the name was kept as one trailing space
         String qName = name.toString().trim();
         boolean found = false;
         for (Object open : this.parser.getOpenTags()) {
            if (this.matches((String)open, qName)) {
               found = true;
               break;
            }
         }
         if (!found) {
            throw new ParseException("End tag </" + qName + "> matches no open element");
         }
         String innermost;
         do {
            innermost = (String)this.parser.getOpenTags().pop();
            name.setLength(0);
            name.append(innermost);
            this.takeName();
            this.parser.startElement();
         } while (!this.matches(innermost, qName));
         this.buffer().clearSuffix();
         this.states().enterText();
      } else if (isWhitespace(c) && name.length() > 0) {
         if (name.charAt(name.length() - 1) != ' ') {
            name.append(' ');
         }
      } else if (name.length() == 0 ? isNameStart(c) : isNameChar(c) && name.charAt(name.length() - 1) != ' ') {
         name.append(c);
      } else {
         throw this.error("Bad end tag", c);
      }
   }

   protected boolean matches(String open, String name) {
      return open.equals(name);
   }
}
