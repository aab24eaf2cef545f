package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;

/**
 * Inside a CDATA section: the characters join the text as they are, up to "]]>".
 */
public final class CDataState extends ParserState {
   public CDataState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) {
      // the tail buffer holds the closing brackets just seen
      StringBuilder brackets = this.buffer().getTailBuilder();
      if (c == '>' && brackets.length() >= 2) {
         StringBuilder text = this.buffer().getTextBuilder();
         text.setLength(text.length() - 2);
         brackets.setLength(0);
         this.states().enterText();
         return;
      }
      if (c == ']') {
         brackets.append(c);
      } else {
         brackets.setLength(0);
      }
      this.parser.appendChar(c);
   }
}
