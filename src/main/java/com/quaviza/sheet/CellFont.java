/*
 * Holds a cell's font attributes and turns them into Android text spans. underlineSpan and
 * strikeSpan return a span only when their flag is set, and appearanceSpan builds the typeface
 * style, size and color. equals compares the name without regard to case, plus the style flags,
 * size and color; it ignores family, scheme, fallbackSize and fontProperties. clone is shallow, so
 * copies share fontProperties.
 */
package com.quaviza.sheet;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

import com.quaviza.excel.biff.record.FontRecord;

public final class CellFont implements Cloneable {
    public String fontName = null;
    public boolean bold = false;
    public boolean strikethrough = false;
    public boolean underline = false;
    public boolean italic = false;
    /**
     * Passed to TextAppearanceSpan after rounding, where it is read as a size in pixels.
     */
    public float fontSize = 16;
    public float fallbackSize = 11f;
    /**
     * A color of 0 makes appearanceSpan pass no color, so the span leaves the text color as it is.
     */
    public int color = Color.BLACK;
    public String fontFamily = null;
    public String fontScheme = null;
    public FontRecord fontProperties = null;


    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CellFont)) {
            return false;
        } else {
            CellFont otherFont = (CellFont) obj;
            // A null name matches only another null name.
            if (fontName == null) {
                if (otherFont.fontName != null) {
                    return false;
                }
            } else if (!fontName.equalsIgnoreCase(otherFont.fontName))
                return false;
            return bold == otherFont.bold &&
                    strikethrough == otherFont.strikethrough &&
                    italic == otherFont.italic &&
                    underline == otherFont.underline &&
                    fontSize == otherFont.fontSize &&
                    color == otherFont.color;
        }
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null when the flag is off, like strikeSpan.
     */
    public final UnderlineSpan underlineSpan() {
        return underline ? new UnderlineSpan() : null;
    }

    public final StrikethroughSpan strikeSpan() {
        return strikethrough ? new StrikethroughSpan() : null;
    }

    public final TextAppearanceSpan appearanceSpan() {
        ColorStateList cl = color != 0 ? ColorStateList.valueOf(color) : null;
        // Math.round rounds halves up, so 10.5 becomes 11.
        int fontSizeInt = Math.round(fontSize);
        // Bold with italic gives BOLD_ITALIC, otherwise BOLD, ITALIC or 0 (normal). The same color
        // list serves as both text color and link color.
        return new TextAppearanceSpan(fontName,
                (bold && italic ? Typeface.BOLD_ITALIC : (bold ? Typeface.BOLD :
                        (italic ? Typeface.ITALIC : 0))),
                fontSizeInt,
                cl,
                cl
        );
    }

}
