package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;

/**
 * End tag state of a case-insensitive parser: the end tag matches its start tag in any case.
 */
public final class IgnoreCaseCloseTagState extends CloseTagState {
   public IgnoreCaseCloseTagState(XmlParser parser) {
      super(parser);
   }

   protected final boolean matches(String open, String name) {
      return open.equalsIgnoreCase(name);
   }
}
