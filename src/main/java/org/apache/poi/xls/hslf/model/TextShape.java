/*
 * Lays out and draws a shape's text, which comes from a client textbox record resolved through a
 * TextBoxSheet. getTextBox finds that record among the shape's children, caches it, and asks the
 * sheet for the text body by the record's text index. drawText turns each font run into Android
 * spans, splits the text at vertical tabs and newlines into LayoutLine entries each holding a
 * StaticLayout, then flips and rotates the canvas, chooses a starting top from the vertical anchor
 * and alignment, and draws the lines by cumulative translation. Insets and the wrap mode are read
 * from the shape's option record and converted from EMU to points.
 */
package org.apache.poi.xls.hslf.model;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.quaviza.error.DocumentContext;
import com.quaviza.text.model.StyledText;
import com.quaviza.textmodel.Relations;
import com.quaviza.excel.biff.record.FontRecord;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.xls.a.ClientTextboxRecord;

public abstract class TextShape extends OutlinedShape {
    /**
     * Widest run measured in wrap mode 2; kept between drawText calls and read both for the layout
     * width and for the centered line offset.
     */
    private float widestRun = 0;
    private float dR = 0;
    private float dS = 0;
    /**
     * Cached text body; stays null while the record or a TextBoxSheet is missing, so getTextBox
     * retries the lookup on later calls.
     */
    private Relations textBox;
    private org.apache.poi.xls.hslf.record.ClientTextbox textboxRecord;

    /**
     * Constructs a new shapes with the specified container and parent.
     */
    protected TextShape(DocumentContext documentContext, org.apache.poi.ddf.EscherContainerRecord container, DrawingShape parent) {
        super(documentContext, container, parent);
    }

    /**
     * Returns the defined text record for this shape if one
     * exists, else return null.
     */
    private org.apache.poi.xls.hslf.record.ClientTextbox getTextboxRecord() {
        // The wrapped record is cached after the first successful lookup. While no child record is
        // found, textboxRecord stays null and the lookup is repeated on every call.
        if (textboxRecord == null) {
            // The child with this record id must be a ClientTextboxRecord, as the cast is
            // unchecked.
            final ClientTextboxRecord clientText = (ClientTextboxRecord) DrawingShape.findChild(shapeRecord, -4083);
            if (clientText != null) {
                textboxRecord = new org.apache.poi.xls.hslf.record.ClientTextbox(clientText);
            }
        }
        return textboxRecord;
    }

    /**
     * Get the bottom inset (internal margin) for this object. The default
     * is 0.05 inch.
     */
    private float getMarginBottom() {
        EscherOptRecord properties = (EscherOptRecord) findChild(shapeRecord, -4085);
        EscherSimpleProperty prop = (EscherSimpleProperty) findProperty(properties, 132);
        // The value is in EMU, and 12700 EMU make one point, so the default 45720 gives 3.6
        // points.
        int emu = (prop == null) ? 45720 : prop.getPropertyValue();
        return emu / 12700f;
    }

    /**
     * Get the left inset (internal margin) for this object. The default
     * is 0.1 inch.
     */
    private float getMarginLeft() {
        EscherOptRecord properties = (EscherOptRecord) findChild(shapeRecord, -4085);
        EscherSimpleProperty prop = (EscherSimpleProperty) findProperty(properties, 129);
        int emu = (prop == null) ? 91440 : prop.getPropertyValue();
        // The default 91440 EMU gives 91440 / 12700 = 7.2 points; a stored value is converted the
        // same way.
        return emu / 12700f;
    }

    /**
     * Get the right inset (internal margin) for this object. The default
     * is 0.1 inch.
     */
    private float getMarginRight() {
        EscherOptRecord properties = (EscherOptRecord) findChild(shapeRecord, -4085);
        EscherSimpleProperty prop = (EscherSimpleProperty) findProperty(properties, 131);
        int emu = (prop == null) ? 91440 : prop.getPropertyValue();
        // Same conversion as the left inset: the default gives 7.2 points.
        return emu / 12700f;
    }

    /**
     * Get the top inset (internal margin) for this object. The default
     * is 0.05 inch.
     */
    private float getMarginTop() {
        EscherOptRecord properties = (EscherOptRecord) findChild(shapeRecord, -4085);
        EscherSimpleProperty prop = (EscherSimpleProperty) findProperty(properties, 130);
        int emu = (prop == null) ? 45720 : prop.getPropertyValue();
        // The default 45720 EMU gives 3.6 points, as for the bottom inset.
        return emu / 12700f;
    }

    /**
     * Determines whether text should wrap or not.
     */
    private int getWordWrap() {
        EscherOptRecord properties = (EscherOptRecord) findChild(shapeRecord, -4085);
        EscherSimpleProperty prop = (EscherSimpleProperty) findProperty(properties, 133);
        // Without the property the result is 0. Only the value 2 changes the layout in drawText(Canvas):
        // runs are measured and the full width is used without insets.
        if (prop == null) {
            return 0;
        } else {
            return prop.getPropertyValue();
        }
    }

    @Override
    public void setSheet(DrawingSheet parent) {
        this.sheet = parent;
    }

    /**
     * Determines the text's vertical anchoring within the bounding
     * rectangle.
     */
    private int getVerticalAnchor() {
        return getPropertyValue((short) 136);
    }

    /**
     * Draws nothing when there is no text body or its text is null. All layout is rebuilt on each
     * call except widestRun. Flips, rotation and line translations are applied to the canvas
     * without save or restore, so the caller must save and restore around this call to keep them
     * from affecting later drawing.
     */
    public void drawText(Canvas canvas) {
        LayoutLine[] lines;

        Relations textBody = null;
        lines = null;
        textBody = getTextBox();
        float width = (float) bounds.getWidth();
        String text;
        if (textBody != null && (text = textBody.getText()) != null) {

            // Breaks are found in paragraphText, but lines are cut from the styled string, so both
            // must hold the same characters at the same positions; the replacements keep the
            // length unchanged.
            String paragraphText = text.replace('\t', ' ').replace('\u00A0', ' ');      // Make text-only variant. No tabs or non-breakable chars.
            StyledText attribs = textBody.getStyledText();
            SpannableStringBuilder paragraphTextStyleSpannable =
                    new SpannableStringBuilder(attribs.getString());

            final int textLength = attribs.getString().length();

            int runBeg, runEnd;
            // A run ends where the next one starts. The last run only marks the end of the text
            // (its character is cchText, [MS-XLS] TxOLastRun), so it gets no spans.
            for (int i = 0; (i < attribs.getRunCount() - 1); i++) {
                // Example: runs starting at characters 0, 5 and 12, the last marking the end, give
                // styled ranges from 0 to 5 and from 5 to 12.
                runBeg = attribs.getRun(i).getCharacter();
                runEnd = attribs.getRun(i + 1).getCharacter();
                // The sheet must be a TextBoxSheet here, as the cast is unchecked. With a null
                // font the size stays 1 and only the alignment span is added.
                FontRecord font = ((TextBoxSheet) getSheet()).getFont(attribs.getRun(i).getFontIndex());
                if (runBeg != runEnd) {
                    // A run reaching past the styled string is skipped entirely, with no measuring
                    // and no spans.
                    if (runEnd <= paragraphTextStyleSpannable.length() && runBeg <= paragraphTextStyleSpannable.length()) {
                        float scale = 1;
                        {
                            int italic = 0;
                            if (font != null) {
                                if (font.italic) {
                                    italic = 2;
                                }
                            }
                            if (font != null) {
                                // Example: a font height of 240 gives 960 / 60 = 16 as the text
                                // size, which is also rounded for the size span.
                                scale *= (((float) (font.height << 2)) / 60);
                            }
                            String part = attribs.getString().substring(runBeg, runEnd);
                            float measureLength = 0;
                            // Without wrapping, the widest single-line run widens the text area.
                            if ((getWordWrap() == 2) &&
                                    (part.indexOf('\13', 0) <= 0) &&
                                    (part.indexOf('\n', 0) <= 0) && (width > 0)) {
                                TextPaint textPaint = new TextPaint();
                                // italic is 2, the value of Typeface.ITALIC, so an italic font is
                                // measured in the default family's italic; the weight does not
                                // affect the measurement.
                                Typeface typeface = Typeface.create((String) null, italic);
                                textPaint.setTextSize(scale);
                                textPaint.setTypeface(typeface);
                                measureLength = textPaint.measureText(part);
                            }
                            // widestRun is a field and only ever grows, so the widest run measured in
                            // earlier draws still counts.
                            widestRun = java.lang.Math.max(measureLength, widestRun);
                        }

                        if (font != null) {
                            boolean underline = false;
                            underline = (font.underline != 0);
                            if (underline) {
                                paragraphTextStyleSpannable.setSpan(new UnderlineSpan(),
                                        runBeg, runEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if (font.strikeout) {
                                paragraphTextStyleSpannable.setSpan(new StrikethroughSpan(),
                                        runBeg, runEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // the run's size, weight, slant and colour; an automatic colour (not
                            // in the palette, 0) keeps the paint's black
                            paragraphTextStyleSpannable.setSpan(new AbsoluteSizeSpan(Math.round(scale)),
                                    runBeg, runEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            paragraphTextStyleSpannable.setSpan(new StyleSpan((font.weight >= 700 ? Typeface.BOLD : 0)
                                    | (font.italic ? Typeface.ITALIC : 0)), runBeg, runEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            int color = getSheet().getColor(font.colorIndex);
                            if (color != 0) {
                                paragraphTextStyleSpannable.setSpan(new ForegroundColorSpan(color),
                                        runBeg, runEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // The text body's single alignment is set on every run: 0, 1 and 2 map to
                        // normal, center and opposite, and any other value keeps normal.
                        int align = textBody.getAlignment();
                        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
                        switch (align) {
                            case 0:
                                alignment = Layout.Alignment.ALIGN_NORMAL;
                                break;
                            case 2:
                                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                                break;
                            case 1:
                                alignment = Layout.Alignment.ALIGN_CENTER;
                                break;
                        }
                        paragraphTextStyleSpannable.setSpan(new AlignmentSpan.Standard(alignment),
                                runBeg, runEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // Unwrapped text wider than the shape is laid out at the width of its widest run
            // instead of the shape width.
            float textWidth = java.lang.Math.max(widestRun, width);
            int offset = 0;
            int paragraphLength = paragraphTextStyleSpannable.length();
            List<LayoutLine> lines1 = new ArrayList<LayoutLine>();
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            // Black is the base color; a run with a palette color overrides it through its
            // ForegroundColorSpan.
            textPaint.setColor(android.graphics.Color.BLACK);
            TextPaint boundsPaint = new TextPaint();
            boundsPaint.setAntiAlias(true);
            boundsPaint.setColor(android.graphics.Color.BLACK);

            // Split the text into lines at vertical-tab and newline characters.
            int what = 1;
            while (offset < paragraphLength) {
                int r = paragraphText.indexOf('\13', offset + 1);
                if (r == -1) {
                    r = paragraphText.indexOf('\n', offset + 1);
                }

                int softHyphens = 0;
                // A line that starts with a break character is a one-character separator: it is
                // measured and placed but never drawn.
                if ((paragraphText.charAt(offset) == '\n') | (paragraphText.charAt(offset) == '\13')) {
                    softHyphens = 1;
                }
                // With wrap mode 2 the full textWidth is the layout width; otherwise the insets
                // are removed, e.g. textWidth 100 with default insets of 7.2 each leaves 85.6.
                float availableWidth = textWidth - getMarginLeft() - getMarginRight();
                int justify = java.lang.Math.round(textWidth - availableWidth - getMarginLeft() - getMarginRight());
                if (getWordWrap() == 2) {
                    availableWidth = textWidth;
                } else {
                    justify = java.lang.Math.round(getMarginLeft() + getMarginRight());
                }

                LayoutLine line = new LayoutLine();

                int start = offset;
                int end;
                if (softHyphens != 0) {
                    line.separator = true;
                    end = offset + 1;
                } else if (r == -1) {
                    line.separator = false;
                    end = paragraphLength;
                } else {
                    end = r;
                    line.separator = false;
                }

                line.alignment = textBody.getAlignment();
                // Cutting from the styled string keeps the run spans that overlap this line,
                // clipped to it.
                CharSequence textPart = paragraphTextStyleSpannable.subSequence(start, end);
                SpannableStringBuilder ssb = SpannableStringBuilder.valueOf(textPart);
                // The largest TypefaceAppearanceSpan text size sets the paint size, and that
                // span's family picks the line spacing; on equal sizes the later span wins.
                TypefaceAppearanceSpan[] fsp = ssb.getSpans(0, ssb.length(), TypefaceAppearanceSpan.class);
                String fontName = null;
                float fontTextSize = 0;
                for (TypefaceAppearanceSpan span : fsp) {
                    float textSize = span.getTextSize();
                    if (textSize >= fontTextSize) {
                        fontTextSize = textSize;
                        fontName = span.getFamily();
                    }
                }
                if (fontTextSize > 0) {
                    textPaint.setTextSize(fontTextSize);
                }

                // Calibri families get a spacing multiplier of about 1.149; Times New Roman and
                // every other family keep 1.
                float spacing = 1;
                if (fontName != null) {
                    String en = textPart.toString();
                    if (
                        fontName.equals("Times New Roman")) {
                        spacing = 1;
                    } else if (fontName.startsWith("Calibri")) {
                        spacing = 1.1494253f;
                    }
                }

                getVerticalAnchor();
                // The width adds 2 to availableWidth and is never below 0. Normal alignment is
                // passed here, so horizontal alignment comes only from each run's AlignmentSpan.
                StaticLayout layout = new StaticLayout(ssb, textPaint,
                        Math.max((int) (availableWidth + 2), 0),
                        Layout.Alignment.ALIGN_NORMAL, spacing, 0, false);

                int pt;
                // pt is the height of one layout line by integer division, e.g. a 60-pixel layout
                // of 3 lines gives 20; a separator gets exactly that height.
                pt = layout.getHeight() / layout.getLineCount();
                if (softHyphens != 0) {
                    line.height = pt;
                } else {
                    line.height = layout.getHeight();
                }
                line.dT = 0;
                line.xJ = 0;
                line.layout = layout;
                line.start = start;
                line.end = end;
                line.width = (float) java.lang.Math.ceil(availableWidth);
                // Centered lines shift by half the insets only when wrap mode is not 2 and no run
                // was measured, e.g. 7.2 with default insets; right-aligned lines shift left by
                // the right inset, any other value uses the left inset.
                switch (line.alignment) {
                    case 1:
                        if ((getWordWrap() != 2) && (widestRun <= 0)) {
                            line.xOffset = (getMarginRight() + getMarginLeft()) / 2;
                        } else {
                            line.xOffset = 0;
                        }
                        break;
                    case 2:
                        line.xOffset = -getMarginRight();
                        break;
                    default:
                    case 0:
                        line.xOffset = getMarginLeft();
                        break;
                }
                line.dT = 0;
                if (what == 0) {
                    line.ascent += (1f * pt) * 0 / 100f;
                }
                line.height += (pt * 0) / 100f;
                // Example: in "ab\n\n" the second newline becomes a separator that ends the text,
                // so its ascent and height are doubled.
                if ((softHyphens != 0) && (end == paragraphLength)
                        &&
                        ((paragraphText.charAt(paragraphLength - 1) == '\n') || (paragraphText.charAt(paragraphLength - 1) == '\13'))) {
                    line.ascent *= 2;
                    line.height *= 2;
                }
                lines1.add(line);
                // A separator advances by its one character; a text line also skips the break
                // character that ended it.
                int next = (softHyphens != 0) ? (end) : (end + 1);
                // Example: for "ab\n" the first line covers 0 to 2, r + 1 equals the length 3, the
                // last character is a newline, and offset becomes next = 3, ending the loop
                // without a separator for the trailing newline.
                if ((r + 1) == paragraphLength) {
                    offset = paragraphLength - 1;
                    if ((paragraphText.charAt(offset) == '\n') || (paragraphText.charAt(offset) == '\13') || (softHyphens != 0)) {
                        offset = next;
                    }
                } else {
                    offset = next;
                }

                what = 0;
            }
            lines = lines1.toArray(new LayoutLine[lines1.size()]);

        }
        if (lines == null) {
            return;
        }
        // flipHorizontal mirrors the text across the shape width. flipVertical flips it vertically and then rotates it
        // 180 degrees about the center.
        if (flipHorizontal) {
            canvas.translate((float) bounds.getWidth(), 0);
            canvas.scale(-1, 1);
        }
        if (flipVertical) {
            canvas.translate(0, (float) bounds.getHeight());
            canvas.scale(1, -1);
            canvas.rotate(180, (float) bounds.getWidth() / 2, (float) bounds.getHeight() / 2);
        }
        // Values 1, 2 and 3 rotate the text 90, 180 and 270 degrees about the shape center; any
        // other value leaves it unrotated.
        int rotate = getPropertyValue((short) 137);
        int degree = 0;
        if (rotate == 1) {
            degree = 90;
        } else if (rotate == 2) {
            degree = 180;
        } else if (rotate == 3) {
            degree = 270;
        } else {
            degree = 0;
        }
        if (degree != 0) {
            canvas.rotate(degree, (float) bounds.getWidth() / 2, (float) bounds.getHeight() / 2);
        }

        // The sum covers separator lines too, since they take up space even though they are not
        // drawn.
        float totalHeight = 0;
        for (int i = 0; i < lines.length; i++) {
            totalHeight += lines[i].ascent + lines[i].height;
        }
        int verticalAnchor = getVerticalAnchor();
        double top;
        int valign = textBody.getVerticalAlignment();
        // Anchor values 1, 2, 3 and 5 start the text at the top inset whatever the alignment
        // value; otherwise the text body's vertical alignment decides.
        if (verticalAnchor == 1 ||
            verticalAnchor == 2 ||
            verticalAnchor == 3 ||
            verticalAnchor == 5) {
            top = getMarginTop();
            switch (valign) {
                case 0:
                case 3:
                case 6:
                    getMarginRight();
                    break;
                case 2:
                case 5:
                case 9:
                    getMarginLeft();
                    break;
                default:
                    getMarginLeft();
                    getMarginRight();
                    getMarginLeft();
            }
        } else {
            // Values 0, 3 and 6 place the block at the top inset, 2, 5 and 9 against the bottom
            // inset, and any other value centers it between the insets: height 100, totalHeight 40
            // and insets of 3.6 give 3.6 + (100 - 40 - 7.2) / 2 = 30.
            switch (valign) {
                case 0:
                case 3:
                case 6:
                    top = getMarginTop() + 0;
                    break;
                case 2:
                case 5:
                case 9:
                    top = bounds.getHeight() - totalHeight - getMarginBottom() + 0;
                    break;
                default:
                    float h = (float) bounds.getHeight() - totalHeight - getMarginTop() - getMarginBottom();
                    top = getMarginTop() + (h / 2) + 0;
            }
        }
        // Translations add up. The first line moves to (xOffset, top), and each later line moves down
        // by the previous line's height plus its own ascent, with no x shift.
        for (int i = 0; i < lines.length; i++) {
            top += lines[i].ascent;
            double xOffset = lines[i].xOffset;
            double yOffset = top;
            float x = (float) xOffset;
            float y = (float) yOffset;
            if (i != 0) {
                y = lines[i].ascent + lines[i - 1].height;
                x = 0;
            }
            canvas.translate(x, y);
            // A separator is skipped here, but its height still moves the next line down.
            if (!lines[i].separator) {
                lines[i].layout.draw(canvas);
            }
            top += lines[i].height;
        }
    }

    /**
     * The text body is built once, and only when the record exists and getSheet() is a TextBoxSheet. Otherwise
     * the result is null and no text is drawn.
     */
    public final Relations getTextBox() {
        if (textBox == null) {
            // Called for its side effect of filling textboxRecord, which the check below reads.
            getTextboxRecord();
        }
        if (textBox == null) {
            if (textboxRecord != null) {
                if (getSheet() instanceof TextBoxSheet) {
                    textBox = ((TextBoxSheet) getSheet()).getTextBox(textboxRecord.getTextIndex());
                }
            }
        }
        return textBox;
    }
}
