/*
 * Holds a padded, vertically aligned stack of paragraphs. layoutBox or layoutWidth must run first:
 * they give each paragraph its width minus the horizontal padding, plus fontScale, shrink and
 * autoWidth, and let it compute and cache its height. measureHeight, draw and drawContent then
 * rely on those cached heights. The two draw methods place the stack by verticalAlign and draw
 * each paragraph below the last, advancing by the height it reports. clearLayouts drops the
 * layouts so the next layout call rebuilds them.
 */
package com.quaviza.richtext;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A section of a rich text area. A section defines padding and vertical alignment, and holds zero or more paragraphs. */
public final class Section {
	
	/** Element style */
	public BlockStyle				style			= new BlockStyle ();
	
	private PointF					origin			= new PointF (-1f, -1f);
	private PointF					extent			= new PointF (-1f, -1f);
	private String					name			= "";
	
	private float					offsetX			= 0f;
	private float					offsetY			= 0f;
	/**
	 * contentX and contentY are set by draw to the point where the paragraph stack starts,
	 * measured in the bounds' coordinates.
	 */
	private float					contentX		= 0f;
	private float					contentY		= 0f;
	
	/** List of child paragraphs 
	 * 
	 */
	private List					children		= new ArrayList ();
	private int						index			= -1;
	
	/**
	 * Passes the index to every current child, so all paragraphs share the section index.
	 */
	public final void setIndex(int i) {
		index = i;
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			Paragraph para = (Paragraph) iter.next();
			para.setIndex(index);
		}
	}
	
	/**
	 * The child takes the index set so far; a later setIndex call updates it.
	 */
	public final void addChild(Paragraph c) {
		children.add (c);
		c.setIndex(index);
	}
	
	/**
	 * Sums the heights cached by Paragraph.layoutText, so before any layout it returns only the
	 * vertical padding. The width argument is not used.
	 */
	public final float measureHeight(float width) {
		
		float height = 0f;
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			Paragraph para = (Paragraph) iter.next();
			height += para.height;
		}
		
		return height + style.paddingTop + style.paddingBottom;
		
	}
	
	public final void draw(Canvas canvas, RectF bounds) {
		
		Iterator iter = children.iterator();
		float w = bounds.width ();
		float h = 0f;
		Paragraph para;
		while (iter.hasNext()) {
			para = (Paragraph) iter.next();
			h += para.height;
		}
		
		float o = 0f;
		// With bounds height 200, padding 10 and 10, and content 80: bottom gives 200-10-80=110,
		// and middle gives (200+10-80-10)/2=60. Any value other than top or bottom falls through
		// to middle.
		if (style.verticalAlign == BlockStyle.ALIGN_BOTTOM) {
			o = bounds.height() - style.paddingBottom - h;
		} else if (style.verticalAlign == BlockStyle.ALIGN_TOP) {
			o = style.paddingTop;
		} else {
			o = (bounds.height () + style.paddingTop - h - style.paddingBottom) / 2f;
		}
		
		contentX = bounds.left + style.paddingLeft;
		contentY = bounds.top + o;
		
		// These translations are not undone before returning, so the caller's canvas stays offset.
		canvas.translate (bounds.left, bounds.top);
		canvas.translate (style.paddingLeft, o);
		
		iter = children.iterator ();
		float t = 0f;
		boolean first = true;
		while (iter.hasNext()) {
			para = (Paragraph) iter.next();
			// drawText translates by the indent and the spacing above, so the save and restore
			// keep that local. The canvas then moves down by the returned height to stack the next
			// paragraph. Only the first call gets first=true, which leaves out the
			// between-paragraph spacing.
			canvas.save ();
			float c = para.drawText(canvas, first);
			
			// Records the paragraph's top relative to the content origin: its own spacing offset
			// plus the heights of the paragraphs above it.
			para.posY = para.bounds.top + t;
			para.posX = para.bounds.left;
			
			t += c;
			canvas.restore ();
			canvas.translate(0f, c);
			first = false;
		}
		
	}
	
	/**
	 * Same placement as draw, but it records neither contentX/contentY nor the paragraph
	 * positions.
	 */
	public final void drawContent(Canvas canvas, RectF bounds) {
		
		Iterator iter = children.iterator ();
		float w = bounds.width ();
		float h = 0f;
		Paragraph para;
		while (iter.hasNext()) {
			para = (Paragraph) iter.next();
			h += para.height;
		}
		
		float o = 0f;
		if (style.verticalAlign == BlockStyle.ALIGN_BOTTOM) {
			o = bounds.height () - style.paddingBottom - h;
		} else if (style.verticalAlign == BlockStyle.ALIGN_TOP) {
			o = style.paddingTop;
		} else {
			o = ((bounds.height () + style.paddingTop - h) - style.paddingBottom) / 2f;
		}
		
		canvas.translate (bounds.left, bounds.top);
		canvas.translate (style.paddingLeft, o);
		
		iter = children.iterator ();
		boolean first = true;
		while (iter.hasNext()) {
			para = (Paragraph) iter.next();
			canvas.save();
			
			float c = para.drawText(canvas, first);
			
			canvas.restore ();
			canvas.translate (0f, c);
			first = false;
		}
		
	}
	
				
	/**
	 * With a box 300 wide and 10 padding on each side, paragraphs get 280. layoutText returns its
	 * cached height while a layout exists, so changed values here apply only after clearLayouts,
	 * and even then run spans built earlier keep their sizes.
	 */
	public final void layoutBox(RectF box) {
		
		Iterator iter = children.iterator ();
		float w = box.width ();
		w = w - style.paddingLeft - style.paddingRight;
		Paragraph para = null;
		boolean first = true;
		while (iter.hasNext()) {
			para = (Paragraph) iter.next();
			para.fontScale = style.fontScale;
			para.shrink = style.shrink;
			para.autoWidth = style.autoWidth;
			float h2 = para.layoutText(w, first);
			first = false;
		}
		
	}
	
	/**
	 * Same as layoutBox, but takes the width directly instead of reading it from a rectangle.
	 */
	public final void layoutWidth(float width) {
						
		Iterator iter = children.iterator ();
		width = width - style.paddingLeft - style.paddingRight;		
		Paragraph para = null;
		boolean first = true;
		while (iter.hasNext()) {
			para = (Paragraph) iter.next();
			para.fontScale = style.fontScale;
			para.autoWidth = style.autoWidth;
			para.shrink = style.shrink;
			float h2 = para.layoutText(width, first);
			first = false;
		}
		
	}
	
	/**
	 * The spannable text and the cached heights are kept, so measureHeight still returns the old
	 * sum until the next layout call.
	 */
	public final void clearLayouts() {
		
		Iterator iter = children.iterator ();
		while (iter.hasNext()) {
			Paragraph para = (Paragraph) iter.next();
			para.layout = null;
			para.bulletLayout = null;
		}
		
	}
	
}
