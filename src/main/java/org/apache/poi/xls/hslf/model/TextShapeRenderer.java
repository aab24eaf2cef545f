/*
 * Draws an AutoShape's text on an Android canvas from Escher properties. drawText reads the
 * string, font family, size, style flags, shadow and horizontal placement, splits the string at
 * newlines and lays out each segment as a TextLine. It then scales and places the lines in
 * equal-height slots of the shape bounds. drawBody is empty.
 */
package org.apache.poi.xls.hslf.model;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

import com.quaviza.error.DocumentContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.b.a.a.ArgbColor;
import org.apache.poi.ddf.EscherComplexProperty;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.util.StringUtil;

public final class TextShapeRenderer
        extends AutoShape
{
    public TextShapeRenderer(DocumentContext documentcontext, EscherContainerRecord shapeRecord, DrawingShape parent)
    {
        super(documentcontext, shapeRecord, parent);
    }

    @Override
    public final void drawText(Canvas canvas)
    {
        // Property 255 holds flag bits; only its low 16 bits are examined in the loop below.
        EscherSimpleProperty ad9 = getProperty((short)255);
        int l = 0;
        if(ad9 != null)
            l = ad9.getPropertyValue() | 0;
        // The string comes from complex property 192 of the option record (child id -4085),
        // decoded as UTF-16LE. Nothing is drawn when it is missing or empty, which also ensures at
        // least one line later.
        EscherComplexProperty l9 = (EscherComplexProperty)findProperty((EscherOptRecord) findChild(shapeRecord, -4085), 192);
        String s = "";
        if(l9 != null)
            s = StringUtil.getFromUnicodeLE(l9.getComplexData());
        if(TextUtils.isEmpty(s))
            return;
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(s);
        // Complex property 197 is passed to TextAppearanceSpan as the font family.
        l9 = (EscherComplexProperty)findProperty((EscherOptRecord) findChild(shapeRecord, -4085), 197);
        String s1 = "";
        if(l9 != null)
            s1 = StringUtil.getFromUnicodeLE(l9.getComplexData());
        ColorStateList colorstatelist1 = null;
        // The span colour is the ShapeFill colour, or 0xFF000000 (opaque black in Android ARGB)
        // when that colour is null.
        ArgbColor colorvalue = new ShapeFill(this).getFillColor();
        if(colorvalue != null)
            colorstatelist1 = ColorStateList.valueOf(colorvalue.getArgb());
        else
            colorstatelist1 = ColorStateList.valueOf(-16777216);
        RectF rectf1 = new RectF(0.0F, 0.0F, (float)bounds.getWidth(), (float)bounds.getHeight());
        Paint paint1 = null;
        if(fill != null)
            paint1 = fill.getPaint(rectf1, 0, null);
        TextPaint textpaint = null;
        // When the fill supplies a paint, the text paint copies it and the span colour is dropped,
        // so the span does not override the paint's colour.
        if(paint1 != null)
        {
            textpaint = new TextPaint();
            textpaint.set(paint1);
            colorstatelist1 = null;
        } else
        {
            textpaint = new TextPaint();
            textpaint.setAntiAlias(true);
            textpaint.setStyle(android.graphics.Paint.Style.FILL);
            textpaint.setColor(-16777216);
        }
        ad9 = getProperty((short)195);
        float f = 36F;
        if(ad9 != null)
        {
            // font size is stored as 16.16 fixed point
            int k2 = ad9.getPropertyValue();
            // For example, 0x000C8000 gives 12 + 32768/65536 = 12.5.
            double d = (float)(k2 >> 16);
            double d1 = (float)(k2 & 0xffff);
            f = (float)(d + d1 / 65536D);
        }
        textpaint.setTextSize(f);
        int i1 = l & 0xffff;
        // text flag bits, tested from the highest to the lowest
        int ai[] = {16384, 8192, 4096, 2048, 1024, 512, 256, 128, 64, 32, 16, 8, 4, 1};
        int j1 = 0;
        if(getProperty((short)512) != null)
            j1 |= 1;
        int k = 0;
        // From here on l is reused as the stretch flag; the raw flags are kept in i1.
        l = 0;
        int l1 = 0;
        // Each mask only sets a flag or adds a span over the whole text, so their order does not
        // change the result. 32 and 16 set the Typeface BOLD and ITALIC bits in k, 8 underlines
        // and 1 strikes through. 4 turns on the shadow, 512, 64 or 1024 set l, and 256 sets l1.
        // 8192, 4096 and 2048 are skipped.
        for(int k1 = 0; k1 < ai.length; k1++)
        {
            int j2 = i1 & ai[k1];
            if(8192 != j2)
            {
                if(32 == j2)
                    k |= 1;
                else
                if(16 == j2)
                    k |= 2;
                else
                if(8 == j2)
                    spannablestringbuilder.setSpan(new UnderlineSpan(), 0, s.length(), 33);
                else
                if(1 == j2)
                    spannablestringbuilder.setSpan(new StrikethroughSpan(), 0, s.length(), 33);
                else
                if(4 == j2)
                    j1 = 1;
                else
                if(4096 != j2 && 2048 != j2)
                {
                    if(512 == j2 || 64 == j2 || 1024 == j2)
                        l = 1;
                    if(256 == j2)
                        l1 = 1;
                }
            }
        }

        float f2 = 0.0F;
        // A vertical flip subtracts 180 degrees from the shadow angle computed below.
        if(flipVertical)
            f2 = 180F;
        // shadow offsets are in EMU, 12700 per point
        ad9 = getProperty((short)517);
        float f3;
        float f5;
        if(ad9 == null)
            f3 = 0.0F;
        else
            f3 = ad9.getPropertyValue() / 12700;
        ad9 = getProperty((short)518);
        float f4;
        if(ad9 == null)
            f4 = 0.0F;
        else
            f4 = ad9.getPropertyValue() / 12700;
        // Example: offsets 12700 and 0 without a flip give angle 0 and distance 1 point, so the
        // radius is 1, dx is 1, and dy is 0, which is replaced by 0.49. The distance is cut to
        // whole points by long division, so anything under 12700 gives radius 0.
        if(j1 != 0 || f3 != 0.0F || f4 != 0.0F)
        {
            Object obj1 = (EscherOptRecord)findChild(shapeRecord, -4085);
            EscherSimpleProperty ad10 = (EscherSimpleProperty)findProperty(((EscherOptRecord) (obj1)), 517);
            int j2 = 0;
            if(ad10 != null)
                j2 = ad10.getPropertyValue();
            ad10 = (EscherSimpleProperty)findProperty(((EscherOptRecord) (obj1)), 518);
            int i3 = 0;
            if(ad10 != null)
                i3 = ad10.getPropertyValue();
            double d2 = Math.toDegrees(Math.atan2(i3, j2)) - (double)f2;
            obj1 = (EscherOptRecord)findChild(shapeRecord, -4085);
            ad10 = (EscherSimpleProperty)findProperty(((EscherOptRecord) (obj1)), 517);
            i3 = 0;
            if(ad10 != null)
                i3 = ad10.getPropertyValue();
            ad10 = (EscherSimpleProperty)findProperty(((EscherOptRecord) (obj1)), 518);
            double d3 = 0.0D;
            if(ad10 != null)
                d3 = (double)ad10.getPropertyValue();
            double d4 = Math.hypot(i3, d3);
            double d6 = Math.cos(Math.toRadians(d2));
            double d8 = (double)((long)d4 / 12700L);
            f4 = (float)d8;
            f5 = (float)(d6 * d8);
            f3 = (float)(Math.sin(Math.toRadians(d2)) * d8);
            if((double)f5 == 0.0D)
                f5 = 0.49F;
            if((double)f3 == 0.0D)
                f3 = 0.49F;
            j2 = -1;
            short word0 = 513;
            short word1 = 516;
            // The shadow colour comes from getColor with properties 513 and 516, falling back to
            // ArgbColor.BLACK.
            obj1 = getColor(word0, word1, j2, false, false);
            if(obj1 == null)
                obj1 = ArgbColor.BLACK;
            int j3 = ((ArgbColor) (obj1)).getArgb();
            textpaint.setShadowLayer(f4, f5, f3, j3);
        }
        // Property 194 sets horizontal placement and defaults to 1. A value of 1 centres each
        // line, 3 shifts it by 70% of the free width, 0 also forces stretching, and other values
        // leave lines at the left edge.
        ad9 = getProperty((short)194);
        int i2 = 1;
        if(ad9 != null)
            i2 = ad9.getPropertyValue();
        spannablestringbuilder.setSpan(new TextAppearanceSpan(s1, k, (int)f, colorstatelist1, colorstatelist1), 0, s.length(), 33);
        if(i2 == 0)
            l = 1;
        spannablestringbuilder.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, s.length(), 33);
        i1 = s.length();
        Object obj = new ArrayList();
        j1 = 0;
        while(j1 < i1) 
        {
            // A segment ends at the next newline found after its first character; the newline
            // itself is skipped because the next segment starts at k1 + 1.
            int k3 = s.indexOf('\n', j1 + 1);
            int k1 = k3;
            if(k3 == -1)
                k1 = i1;
            SpannableStringBuilder spannablestringbuilder1 = SpannableStringBuilder.valueOf(spannablestringbuilder.subSequence(j1, k1));
            float f6 = Layout.getDesiredWidth(spannablestringbuilder1, textpaint);
            // The layout width is the measured width plus one, so truncation to int never makes it
            // narrower than the text.
            StaticLayout staticlayout = new StaticLayout(spannablestringbuilder1, textpaint, (int)(1.0F + f6), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            android.graphics.Paint.FontMetricsInt fontmetricsint = new android.graphics.Paint.FontMetricsInt();
            textpaint.getFontMetricsInt(fontmetricsint);
            // The height is descent minus ascent of the same paint, so every line gets the same
            // height.
            f2 = fontmetricsint.descent - fontmetricsint.ascent;
            TextLine textline = new TextLine();
            textline.layout = staticlayout;
            textline.lineHeight = f2;
            textline.lineWidth = f6;
            ((List) (obj)).add(textline);
            j1 = k1 + 1;
        }
        f5 = rectf1.height();
        f4 = rectf1.width();
        // each line gets an equal share of the shape height
        float f7 = f5 / (float)((List) (obj)).size();
        Canvas canvas1 = canvas;
        float f8;
        float f9;
        if(l != 0 && l1 != 0 && ((List) (obj)).size() > 1)
        {
            i1 = ((List) (obj)).size();
            f8 = 0.0F;
            f9 = 0.0F;
            for(j1 = 0; j1 < i1; j1++)
            {
                f2 = ((TextLine)((List) (obj)).get(j1)).lineWidth;
                f = f7 / ((TextLine)((List) (obj)).get(j1)).lineHeight;
                f3 = f4 / f2;
                if(f9 != 0.0F)
                    f3 = Math.min(f9, f3);
                f9 = f3;
                if(f8 == 0.0F)
                    f8 = f;
                else
                    f8 = Math.min(f8, f);
            }

        } else
        {
            f8 = 0.0F;
            f9 = 0.0F;
        }
        canvas1.save();
        i1 = ((List) (obj)).size();
        for(j1 = 0; j1 < i1; j1++)
        {
            canvas1.save();
            f2 = ((TextLine)((List) (obj)).get(j1)).lineWidth;
            f3 = ((TextLine)((List) (obj)).get(j1)).lineHeight;
            f = f2;
            float f10 = 1.0F;
            if(l != 0 && l1 != 0 && ((List) (obj)).size() > 1)
            {
                canvas1.scale(f9, f8);
                f = f2 * f9;
                f10 = f9;
            } else
            if(l != 0)
            {
                canvas1.scale(f4 / f2, f7 / f3);
                f = f4;
            }
            if(i2 == 1)
            {
                // The translation comes after the scale, so the shift is divided by the horizontal
                // factor f10 to land at the intended unscaled offset.
                canvas1.translate((f4 - f) / 2.0F / f10, 0.0F);
            } else
            if(i2 == 3)
            {
                double d5 = f4 - f;
                canvas1.translate((float)(d5 - 0.3D * d5) / f10, 0.0F);
            }
            ((TextLine)((List) (obj)).get(j1)).layout.draw(canvas1);
            canvas1.restore();
            // This translate sits outside the per-line save/restore, so the offsets add up and
            // each line starts one slot lower; the outer restore undoes them.
            canvas1.translate(0.0F, f7);
        }

        canvas1.restore();
    }

    /**
     * Left empty, so calls to drawBody draw nothing for this shape.
     */
    @Override
    public final void drawBody(Canvas canvas)
    {
    }

}
