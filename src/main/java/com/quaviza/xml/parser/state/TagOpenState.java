package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;
import com.quaviza.xml2.ParseException;

/**
 * The character after '<': a tag name, '/', '!' or '?'.
 */
public final class TagOpenState extends ParserState {
   public TagOpenState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) throws ParseException {
      if (c == '!') {
         this.buffer().getNameBuilder().setLength(0);
         this.states().enterMarkup();
      } else if (c == '?') {
         this.buffer().getTailBuilder().setLength(0);
         this.states().enterProcessingInstruction();
      } else {
         boolean end = c == '/';
         if (!end && !isNameStart(c)) {
            throw this.error("Bad tag name", c);
         }
         // the text before a tag becomes the pending text of the next event
         this.parser.setPendingText(this.parser.getText());
         this.parser.flush();
         this.buffer().getNameBuilder().setLength(0);
         if (end) {
            this.states().enterCloseTag();
         } else {
            // offset of the '<'
            this.parser.markDepth();
            this.buffer().getNameBuilder().append(c);
            this.states().enterTagName();
         }
      }
   }
}
