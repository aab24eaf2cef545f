package com.quaviza.richtext;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.List;

import com.quaviza.render.Painter;
import com.quaviza.error.DocumentContext;
import com.quaviza.font.TypefaceSpanWithStyle;

/** A paragraph is a sequence of one or more TextRun elements. */
public final class Paragraph {

	/** Paragraph style */
	public ParagraphStyle style = new ParagraphStyle();
	
	private SpannableStringBuilder text = null;	
	public DynamicLayout layout = null;	
	public StaticLayout bulletLayout = null;
	private int color = 0xff000000;
	private float fontSize = 24;
	
	public float	height			= 0f;
	public float	fontScale		= 1f;
	public float	shrink			= 0f;
	public boolean	autoWidth		= false;
	
	private float width				= 0f;
	private int cursor				= -1;	
	
	RectF bounds					= new RectF ();
	float posY						= 0f;
	float posX						= 0f;
	/** Child elements 
	 * 
	 */
	private List runs				= new ArrayList ();
	private int extraCount			= 0;
	private boolean cached			= false;
	private int index				= -1;
	private boolean laidOut			= false;
	private DocumentContext context;
	
	public Paragraph(DocumentContext context) {
		
		this.context = context;
		
	}
	
	public final void setIndex(int i) {		
		this.index = i;
	}
	
	public final void addRun(TextRun run) {
		
		runs.add (run);		
		run.setParagraph(this);		
		
	}
	
	private float measureRun(String run, String text, int style, float size, float width) {
		
		if (!autoWidth || text.indexOf('\u000b', 0) >= 0 || text.indexOf('\n', 0) >= 0 || width <= 0) {
			return 0f;
		}
		
		TextPaint textPaint = new TextPaint();
		Typeface font = Typeface.create ((String) null, style);
		textPaint.setTextSize (size);
		textPaint.setTypeface (font);
		return textPaint.measureText (text);
		
	}
		
	/** Layout text. Creates a layout and measures its height. */
	public final float layoutText(float width, boolean isFirstParagraph) {
		
		if (text != null && text.length() > 0 && layout != null) {
			return height;
		}
		
		layout = null;
		bulletLayout = null;
		
		SpannableStringBuilder span = buildSpannable (width);
		
		width = this.width;
		width = width - style.indent;
		
		if (width < 0f) {
			return 0f;
		}
		
		float lineSpacing = 0f;
		float spacingAdd = 0f;
		
		if (style.topSpacing.getValue() == 0f) {
			style.topSpacing.relative = true;
			style.topSpacing.setValue(1f);
		}
		
		if (style.topSpacing.relative) {			
			lineSpacing = style.topSpacing.getValue() * (1f - shrink);
			spacingAdd = 0f;
		} else {			
			spacingAdd = style.topSpacing.getValue() * (1f - shrink);
			lineSpacing = 0f;
		}
		
		
		int textSize = (int) (style.defaultRun.size * fontScale);
		
		BaselineSpan baselineSpans[] = span.getSpans(0, span.length (), BaselineSpan.class);
		for (BaselineSpan b : baselineSpans) {
			int s = b.getTextSize ();
			if (s >= textSize) {
				textSize = s;
			}
		}
		
		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias (true);
		textPaint.setColor (0xFF000000);
		textPaint.setTextSize (textSize);
		float h = 0f;
		if (lineSpacing == 0f && spacingAdd > 0f) {
			Paint.FontMetricsInt metrics = new Paint.FontMetricsInt();
			textPaint.getFontMetricsInt (metrics);
			h = metrics.descent - metrics.ascent;
			// Spacing smaller than half a line: shift the first paragraph's baseline and count half a line only
			if (spacingAdd < h / 2f) {
				if (isFirstParagraph) {
					for (BaselineSpan b : baselineSpans) {
						b.baselineShift = h - spacingAdd;
					}
				}
				h = 0.5f * h;
			}
		}
		
		DynamicLayout dl = new DynamicLayout(span, textPaint, ((int) width) + 2, Layout.Alignment.ALIGN_NORMAL, lineSpacing, spacingAdd, false);
		ShaderSpan[] picSpans = span.getSpans(0, span.length (), ShaderSpan.class);
		for (ShaderSpan s : picSpans) {			
			s.setHeight (dl.getHeight ());						
		}
		
		if (style.bullet != null && style.bullet.hasText ()) {
			SpannableStringBuilder bulletText = new SpannableStringBuilder(style.bullet.text);
			String f = style.bullet.font.family;
			int f1 = (int) Math.floor(fontSize);
			ColorStateList c;
			if (style.bullet.color == 0) {
				c = ColorStateList.valueOf(color);
			} else {
				c = ColorStateList.valueOf(style.bullet.color);
			}
			bulletText.setSpan (new TextAppearanceSpan(f, 0, f1, c, c), 0, bulletText.length (), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			TextPaint textPaint2 = new TextPaint();
			textPaint2.setAntiAlias (true);
			textPaint2.setColor (0xFF000000);
			textPaint2.setTextSize (fontSize);
			float bulletWidth = textPaint2.measureText (bulletText, 0, bulletText.length ());
			StaticLayout b = new StaticLayout(bulletText, textPaint, ((int) bulletWidth) + 1, Layout.Alignment.ALIGN_NORMAL, lineSpacing, spacingAdd, false);
			this.bulletLayout = b;
		}
		
		float cardHeight = 0f;
		if (dl.getLineCount () > 0) {
			if (h > 0f) {
				h = Math.max (h, dl.getHeight ());
			} else {
				h = dl.getHeight ();
			}
			
			float s = 0f;
			if (!isFirstParagraph) {
				if (style.betweenSpacing.relative) {
					Rect r = new Rect();
					dl.getLineBounds (0, r);
					s = r.height() * style.betweenSpacing.getValue ();
				} else {
					s = style.betweenSpacing.getValue();
				}
			}
			
			float s2 = 0f;
			if (style.bottomSpacing.relative) {
				Rect r2 = new Rect();
				dl.getLineBounds(dl.getLineCount() - 1, r2);
				s2 = r2.height() * style.bottomSpacing.getValue ();
			} else {
				s2 = style.bottomSpacing.getValue();
			}
			
			cardHeight = h + s + s2;
		}		
		
		layout = dl;
		this.height = cardHeight;
		
		if (style.bullet != null && style.bullet.image != null) {
			style.bullet.image.loadBitmap();
		}
		
		return this.height;
		
	}
	
	
	/** Draw the paragraph text and its bullet on a canvas. The text must have been laid out before. 
	 * Returns the paragraph height, or 0 if there is nothing to draw.
	 */
	public final float drawText(Canvas canvas, boolean first) {
		
		if (layout == null || layout.getLineCount () == 0) {
			return 0f;
		}
		
		float o = 0f;		
		Rect r = new Rect();		
		layout.getLineBounds (0, r);
		
		if (!first) {
			float s = 0f;
			if (style.betweenSpacing.relative) {
				s = r.height() * style.betweenSpacing.getValue ();
			} else {
				s = style.betweenSpacing.getValue();
			}
			o += s;
		}
		
		this.bounds.left = style.indent;
		this.bounds.top = o;		
		canvas.translate (style.indent, o);		
		canvas.save ();
		layout.draw (canvas);
		canvas.restore ();
		
		if (style.bullet != null) {
			float textIndent = 0f;
			float firstIndent = style.firstLineIndent;								
			if (firstIndent < 0f) {					
				textIndent = Math.abs (firstIndent) - style.indent;
				if (textIndent < 0f) {
					textIndent = Math.min(style.firstLineIndent, textIndent);
				} else {
					textIndent = -style.indent + 5f;
				}
			} else if (firstIndent == 0f) {
				textIndent = 5f;
			}
			
			if (style.alignment == ParagraphStyle.ALIGN_CENTER) {
				
				SpannableStringBuilder span = SpannableStringBuilder.valueOf(layout.getText ());
				float textWidth = layout.getPaint ().measureText (span, 0, span.length ());
				
				float bulletWidth = 0f;
				if (bulletLayout != null) {
					bulletWidth = bulletLayout.getWidth();
				}
				float w = (r.width() - style.indent - bulletWidth - textWidth) / 2;
				textIndent += w;
				
				
			} else if (style.alignment == ParagraphStyle.ALIGN_RIGHT) {
				
				SpannableStringBuilder span = SpannableStringBuilder.valueOf(layout.getText ());
				float textWidth = layout.getPaint ().measureText (span, 0, span.length ());
				
				float bulletWidth = 0f;
				if (bulletLayout != null) {
					bulletWidth = bulletLayout.getWidth ();
				}
				float w = (r.width() - bulletWidth - textWidth);
				textIndent += w;
				
			}
			
			
			if (style.bullet.hasText()) {
				if (bulletLayout != null) {
					canvas.save();
					canvas.translate (textIndent, 0f);
					Rect r2 = new Rect ();
					bulletLayout.getLineBounds (0, r2);
					float h = (r.height() - r2.height()) / 2f;
					canvas.translate (0f, h);
					bulletLayout.draw (canvas);
					canvas.restore ();
				}
			} else if (style.bullet.image != null && style.bullet.image.path != null) {
				canvas.save ();
				canvas.translate (textIndent, 0f);
				ImageRef image = style.bullet.image;
				float lineHeight = r.height();
				if (image != null && image.bitmap != null) {
					Bitmap bitmap = image.bitmap;
					if (bitmap != null) {
						float h = (float) bitmap.getHeight();
						float w = (float) bitmap.getWidth();
						float y = 0f;
						
						if (h < lineHeight) {
							y = (lineHeight - h) / 2f;				
						} else {
							// Scale the image down to the line height
							w = ((w * lineHeight) / h);
							int scaledWidth = (int) w;
							int scaledHeight = (int) lineHeight;				
							try {
								bitmap = Bitmap.createScaledBitmap (bitmap, scaledWidth, scaledHeight, false);
							} catch (Exception e) {
							} catch (OutOfMemoryError e) {}
							h = lineHeight;
						}
						
						canvas.translate (0f, y);
						canvas.clipRect (0f, 0f, w, h);			
						canvas.drawBitmap (bitmap, 0f, 0f, (Paint) null);
					}
				}
				canvas.restore ();
			}
			
		}
		
		float bottom = o + layout.getHeight ();
		float s = 0f;
		if (style.bottomSpacing.relative) {
			Rect r2 = new Rect();
			layout.getLineBounds(layout.getLineCount() - 1, r2);
			s = r2.height() * style.bottomSpacing.getValue ();
		} else {
			s = style.bottomSpacing.getValue ();
		}
		bottom += s;
		this.bounds.bottom = bottom;
		this.bounds.right = this.bounds.left + layout.getWidth ();
		
		return this.height;
		
	}
	
	private String getText() {
		
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < runs.size(); i++) {
			
			TextRun rn = (TextRun) runs.get(i);
			String t = rn.getText();
			if (t != null && t.length() > 0) {
				text.append(t);
			}
			
		}
		
		return text.toString();
		
	}
	
	private SpannableStringBuilder buildSpannable(float width) {
		
		if (text != null) {
			return text;
		}
		
		laidOut = false;
		
		String stringValue = getText();
		TextRun rn = null;
		stringValue = stringValue.replace('\u0009', ' ');
		stringValue = stringValue.replace('\u00a0', ' ');
		
		this.text = new SpannableStringBuilder(stringValue);
		
		if (cursor > this.text.length()) {
			cursor = this.text.length ();
		}
				
		boolean first = true;
		
		
		int size = 0;
		int start = 0;
		int end = 0;
		float textWidth = 0;
		
		for (int i = 0; i < this.runs.size(); i++) {
			
			rn = (TextRun) this.runs.get(i);
			size = rn.getTextSize();
			if (size <= 0) {
				continue;
			}
			
			int s = Typeface.NORMAL;
			if (rn.style.bold && rn.style.italic) {
				s = Typeface.BOLD_ITALIC;
			} else {
				if (rn.style.bold) {
					s = Typeface.BOLD;
				} else if (rn.style.italic) {
					s = Typeface.ITALIC;
				} else {
					s = Typeface.NORMAL;
				}
			}
			
			String f = null;
			ColorStateList c = ColorStateList.valueOf(rn.style.color);
			int textSize = (int) (rn.style.size * fontScale);
			end = start + size;
			String txt = stringValue.substring(start, end);
			textWidth += measureRun (f, txt, s, (float) textSize, width);			
			if (first) {
				first = false;
				color = rn.style.color;
				fontSize = textSize;
			}
			
			BaselineSpan span = new BaselineSpan(this, f, s, textSize, c, c);						
			this.text.setSpan (span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
			StyleSpan styleSpan = new StyleSpan(s);
			this.text.setSpan (styleSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			if (rn.style.underline) {
				this.text.setSpan (new UnderlineSpan (), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			
			if (rn.style.strike) {
				this.text.setSpan (new StrikethroughSpan (), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			
			if (rn.style.hasSymbolFont()) {
				Typeface symbolFont = context.getTypeface(rn.style.getSymbolFontName());
				TypefaceSpanWithStyle typefaceSpan = new TypefaceSpanWithStyle("", symbolFont);
				this.text.setSpan (typefaceSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
						
			if (rn.style.font != null) {
				TextPaint p = new TextPaint();				
				p.setTextSize ((float) textSize);
				Paint.FontMetricsInt m = p.getFontMetricsInt();
				int h2 = m.descent - m.ascent;
				int width2 = (int) p.measureText(stringValue, start, end);
				this.text.setSpan (new ShaderSpan(rn.style.font, width2, h2), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				this.text.setSpan (new ShaderSpan((Painter) null, 0, 0), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			
			if (rn.style.charset != null) {				
				this.text.setSpan (new UnderlineSpan (), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(rn.style.charset.intValue());
				this.text.setSpan (colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			
			start = start + size;
			
		}

		this.width = width;
		if (autoWidth) {			
			this.width = Math.max(textWidth, width);			
		}
		
		if (first) {			
			TextAppearanceSpan span2 = new TextAppearanceSpan((String) null, 0, Math.round(style.fontSize), (ColorStateList) null, (ColorStateList) null);			
			this.text.setSpan (span2, 0, stringValue.length (), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
						
		Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
		if (style.alignment == ParagraphStyle.ALIGN_RIGHT) {
			align = Layout.Alignment.ALIGN_OPPOSITE;
		} else if (style.alignment == ParagraphStyle.ALIGN_CENTER) {
			align = Layout.Alignment.ALIGN_CENTER;
		}
		
		float indentValue = 0f;
		float firstIndent = this.style.firstLineIndent;
		
		this.text.setSpan (new AlignmentSpan.Standard(align), 0, stringValue.length (), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		if (style.bullet != null && (style.bullet.text != null || style.bullet.image != null)) {
			if (firstIndent > 0f) {
				indentValue = firstIndent;
				this.text.setSpan (new LeadingMarginSpan.Standard ((int) indentValue, 0), 0, stringValue.length (), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			} else if (firstIndent < 0f) {
				indentValue = Math.abs(firstIndent) - style.indent;
				float max = Math.max(style.firstLineIndent, indentValue);
				float min = Math.min(style.firstLineIndent, indentValue);
				indentValue = Math.abs (Math.abs (max) - Math.abs (min)) > 32f && max != 0f ? max : 32f;
				this.text.setSpan (new LeadingMarginSpan.Standard ((int) indentValue, (int) indentValue), 0, stringValue.length (), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);							
			} else if (firstIndent == 0f) {
				indentValue = 32f;
				this.text.setSpan (new LeadingMarginSpan.Standard ((int) indentValue, 0), 0, stringValue.length (), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);				
			}
		} else {
			if (firstIndent < 0f && style.indent >= 0f) {
				if (Math.abs(firstIndent) > style.indent) {
					firstIndent = -style.indent + 5f;
				}	
			}
			indentValue = firstIndent;
			this.text.setSpan (new LeadingMarginSpan.Standard ((int) indentValue, 0), 0, stringValue.length (), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		
		return this.text;
		
	}

}
