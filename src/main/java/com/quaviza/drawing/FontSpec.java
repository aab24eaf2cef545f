/*
 * Holds a logical font read from a record: numeric attributes, a name decoded from bytes with a
 * code page, a charset adjusted from that name, and a Typeface built once in the constructor.
 * PageTransform.transformFont later rescales width and height through setSize and may replace the
 * orientation, so the size fields stay in logical units until that call. Equality and hashing
 * cover every stored attribute except the typeface and sizeFactor.
 */
package com.quaviza.drawing;

import android.graphics.Typeface;

import com.quaviza.error.DocumentContext;
import com.quaviza.stream.TextUtil;

public final class FontSpec implements DrawCommand
{
  private float height;
  private float width;
  private boolean italic;
  private int orientation;
  private int spacing;
  private int outline;
  private int charset;
  private int family;
  private int quality;
  private int pitch;
  private boolean strikeout;
  private boolean underline;
  private int weight;
  private String fontName;
  private Typeface typeface;
  private double sizeFactor = 1.0D;

  public FontSpec(int height, int width, int spacing, int orientation, int weight, boolean italic, boolean underline, boolean strikeout, int charset, int outline, int family, int quality, int pitch, byte[] nameBytes, int codePage, DocumentContext doc)
  {
    this.height = height;
    this.width = width;
    // Spacing and orientation are divided by 10 with integer truncation: an orientation of 900 is
    // kept as 90, and a spacing of 15 as 1.
    this.spacing = (spacing / 10);
    this.orientation = (orientation / 10);
    this.weight = weight;
    this.italic = italic;
    this.underline = underline;
    this.strikeout = strikeout;
    this.outline = outline;
    this.family = family;
    this.quality = quality;
    this.pitch = pitch;
    this.fontName = TextUtil.decodeString(nameBytes, codePage);
    // The charset is decided after the name is decoded because mapCharset takes the name as an
    // input; the typeface below then uses the mapped value.
    this.charset = TextUtil.mapCharset(this.fontName, charset);
    // Only a bold choice is passed on, true for weights of 700 and above, so a weight of 600 gives
    // a regular typeface.
    this.typeface = TextUtil.createTypeface(doc, this.fontName, this.charset, this.weight >= 700);
  }

  public final float getHeight() {
    return this.height;
  }

  public final float getWidth() {
    return this.width;
  }

  public final int getSpacing() {
    return this.spacing;
  }

  public final int getOrientation() {
    return this.orientation;
  }

  public final boolean isItalic() {
    return this.italic;
  }

  public final boolean isUnderline() {
    return this.underline;
  }

  public final boolean isStrikeout() {
    return this.strikeout;
  }
  public final int getCharset() { return this.charset;
  }

  /**
   * Stores the value as given, without the division by 10 that the constructor applies.
   */
  public final void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  /**
   * Returns the same value as getHeight.
   */
  public final float getSize() {
    return this.height;
  }

  public final Typeface getTypeface() {
    return this.typeface;
  }
  /**
   * Width and height take part in equals and hashCode, so calling this changes the results of
   * both.
   */
  public final void setSize(float width, float height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public final int hashCode() {
    int result = 1;
    result = 31 * result + this.charset;
    result = 31 * result + this.family;
    result = 31 * result + this.spacing;
    result = 31 * result + (this.fontName == null ? 0 : this.fontName.hashCode());
    // The float height is added in float arithmetic and the sum is cast back to int, dropping any
    // fraction; for example, result 100 and height 12.5 give 3112.
    result = (int)(31 * result + this.height);
    result = 31 * result + (this.italic ? 1231 : 1237);
    result = 31 * result + this.orientation;
    result = 31 * result + this.outline;
    result = 31 * result + this.pitch;
    result = 31 * result + this.quality;
    result = 31 * result + (this.strikeout ? 1231 : 1237);
    result = 31 * result + (this.underline ? 1231 : 1237);
    result = 31 * result + this.weight;
    result = (int)(31 * result + this.width);
    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    FontSpec other = (FontSpec)obj;
    if (this.charset != other.charset)
      return false;
    if (this.family != other.family)
      return false;
    if (this.spacing != other.spacing)
      return false;
    // A null name matches only another null name; otherwise String.equals decides.
    if (this.fontName == null) { if (other.fontName != null) return false; } else if (!this.fontName.equals(other.fontName)) return false;
    // Floats are compared exactly, so sizes that differ only after rescaling make two fonts
    // unequal.
    if (this.height != other.height)
      return false;
    if (this.italic != other.italic)
      return false;
    if (this.orientation != other.orientation)
      return false;
    if (this.outline != other.outline)
      return false;
    if (this.pitch != other.pitch)
      return false;
    if (this.quality != other.quality)
      return false;
    if (this.strikeout != other.strikeout)
      return false;
    if (this.underline != other.underline)
      return false;
    if (this.weight != other.weight)
      return false;
    if (this.width != other.width)
      return false;
    return true;
  }
}
