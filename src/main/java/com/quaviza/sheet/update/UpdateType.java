/*
 * Kinds of edit a StyleEditRequest can carry; CONTENT is its default.
 */
package com.quaviza.sheet.update;

public enum UpdateType {
   CONTENT,
   FONT_STYLE,
   FILL_STYLE,
   BORDER_STYLE;
}
