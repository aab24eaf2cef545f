package com.quaviza.drawingml.handlers;

import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.ParagraphPropsExt;
import com.quaviza.xml.text.ParagraphPropertiesBaseHandler;

public final class ParagraphPropertiesHandler extends ParagraphPropertiesBaseHandler {

  public ParagraphPropertiesHandler(ParseContext context) {
    super(context);
  }

  /**
   * Supplies a ParagraphPropsExt as the element that the inherited parsing fills.
   */
  @Override
  public final void createDefaults() {
    element = new ParagraphPropsExt();
  }

}
