/*
 * Reuses the paragraph-properties parser from com.quaviza.s.paragraph but overrides
 * createDefaults, so the node it fills is a ParagraphPropsExt.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.ParagraphPropsExt;

public final class ParagraphPropertiesHandler extends com.quaviza.s.paragraph.ParagraphPropertiesHandler {

  public ParagraphPropertiesHandler(ParseContext context) {
    super(context);
  }

  @Override
  public final void createDefaults() {
    element = new ParagraphPropsExt();
  }

}
