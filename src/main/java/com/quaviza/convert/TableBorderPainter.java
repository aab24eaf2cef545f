/*
 * Lays out and paints one table cell. layout places the cell and stores a border box and a content
 * box inset by the margins. computeOffset gives the height the content needs at a width. draw
 * paints fill, borders and content, taking each from styleOverride when set there and otherwise
 * from tableStyle. layout must run before draw, which works only from the stored boxes. setZoom
 * and recycle pass through to the text section.
 */
package com.quaviza.convert;

import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render.Painter;
import com.quaviza.render.Palette;
import com.quaviza.render.ShapeTransform;
import com.quaviza.render.Stroke;
import com.quaviza.richtext.Section;

public final class TableBorderPainter
{
	/**
	 * Content box: borderRect inset by the cell margins; the text section is drawn into it.
	 */
	private RectF rowOffset;

	private Section styleSource;

	/**
	 * The cell box in local coordinates, from 0,0 to the cell's width and height.
	 */
	private RectF borderRect;

	/**
	 * Holds the cell's position and size; draw applies it to the canvas before painting in local
	 * coordinates.
	 */
	private ShapeTransform layoutHelper;

	public CellPaint styleOverride;

	public BorderSet tableStyle;

	public Palette cellStyle;

	public int rowSpan;

	public int colSpan;

	public boolean hasLeftBorder;

	public boolean hasRightBorder;

	private boolean hasClip;

	private String hint;

	public TableBorderPainter()
	{
		this.layoutHelper = new ShapeTransform();
		this.styleSource = null;
		this.rowOffset = new RectF();
		this.borderRect = new RectF();
		this.styleOverride = null;
		this.tableStyle = null;
		this.cellStyle = null;
		this.rowSpan = 1;
		this.colSpan = 1;
		this.hasLeftBorder = false;
		this.hasRightBorder = false;
		this.hasClip = false;
		this.hint = "";
	}

	/**
	 * The section supplies both the measured content height and the drawn content; null leaves a
	 * cell with margins only.
	 */
	public final void setStyleSource(Section contentBlock)
	{
		this.styleSource = contentBlock;
	}

	public final void layout(RectF rect)
	{
		// Default cell margins, used when the cell has none of its own
		float marginLeft = 9.6F;
		float marginRight = 9.6F;
		float marginTop = 4.8F;
		float marginBottom = 4.8F;
		ShapeTransform transform = this.layoutHelper;
		transform.x = transform.translateX = rect.left;
		transform.y = transform.translateY = rect.top;
		transform.width = rect.width();
		transform.height = rect.height();
		CellPaint format = this.styleOverride;
		if (format != null)
		{
			marginLeft = format.marginLeft;
			marginRight = format.marginRight;
			marginTop = format.marginTop;
			marginBottom = format.marginBottom;
		}
		this.borderRect.left = 0.0F;
		this.borderRect.right = this.layoutHelper.width;
		this.borderRect.bottom = this.layoutHelper.height;
		this.borderRect.top = 0.0F;
		// With default margins on a 100 by 40 cell, borderRect is 0,0,100,40 and rowOffset is
		// 9.6,4.8,90.4,35.2.
		this.rowOffset.left = (this.borderRect.left + marginLeft);
		this.rowOffset.right = (this.borderRect.right - marginRight);
		this.rowOffset.top = (this.borderRect.top + marginTop);
		this.rowOffset.bottom = (this.borderRect.bottom - marginBottom);
	}

	/**
	 * Height needed at this width: top plus bottom margins, plus the content measured in the width
	 * less side margins when there is content.
	 */
	public final float computeOffset(float width)
	{
		// Same defaults as layout; if the two differ, the measured height disagrees with the drawn
		// content box.
		float marginLeft = 9.6F;
		float marginRight = 9.6F;
		float marginTop = 4.8F;
		float marginBottom = 4.8F;
		CellPaint format = this.styleOverride;
		if (format != null)
		{
			marginLeft = format.marginLeft;
			marginRight = format.marginRight;
			marginTop = format.marginTop;
			marginBottom = format.marginBottom;
		}
		float height;
		if (this.styleSource != null)
		{
			// For width 100 and content measuring 30 in 100 - 19.2 = 80.8, the defaults give 30 +
			// 9.6 = 39.6.
			height = this.styleSource.measureHeight(width - marginLeft - marginRight) + marginTop + marginBottom;
		}
		else
		{
			height = marginTop + marginBottom;
		}
		return height;
	}

	public final void draw(FilterCanvas canvas)
	{
		// Every exception in the body is swallowed, so restore always pairs with this save.
		canvas.save();
		try
		{
			this.layoutHelper.draw(canvas);
			// Starts null, so a cell without an override takes its fill only from tableStyle.
			Painter fill = null;
			Stroke leftBorder;
			Stroke rightBorder;
			Stroke topBorder;
			Stroke bottomBorder;
			Stroke diagonalDown;
			Stroke diagonalUp;
			boolean clip;
			if (this.styleOverride != null)
			{
				fill = this.styleOverride.fill;
				leftBorder = this.styleOverride.leftBorder;
				rightBorder = this.styleOverride.rightBorder;
				topBorder = this.styleOverride.topBorder;
				bottomBorder = this.styleOverride.bottomBorder;
				diagonalDown = this.styleOverride.diagonalDownBorder;
				diagonalUp = this.styleOverride.diagonalUpBorder;
				clip = this.styleOverride.clipContent;
			}
			else
			{
				leftBorder = null;
				rightBorder = null;
				topBorder = null;
				bottomBorder = null;
				diagonalDown = null;
				diagonalUp = null;
				clip = false;
			}
			// Anything the cell does not set falls back to the table style
			if (this.tableStyle != null)
			{
				if (fill == null)
				{
					fill = this.tableStyle.background;
				}
				if (leftBorder == null)
				{
					leftBorder = this.tableStyle.leftBorder;
				}
				if (rightBorder == null)
				{
					rightBorder = this.tableStyle.rightBorder;
				}
				if (topBorder == null)
				{
					topBorder = this.tableStyle.topBorder;
				}
				if (bottomBorder == null)
				{
					bottomBorder = this.tableStyle.bottomBorder;
				}
				if (diagonalDown == null)
				{
					diagonalDown = this.tableStyle.diagonalDownBorder;
				}
				if (diagonalUp == null)
				{
					diagonalUp = this.tableStyle.diagonalUpBorder;
				}
			}
			// Paint order is fill, the four sides, then the diagonals, so later strokes cover
			// earlier ones where they meet.
			if (fill != null)
			{
				fill.drawToCanvas(canvas, this.borderRect);
			}
			Path path;
			if (leftBorder != null)
			{
				path = new Path();
				path.moveTo(this.borderRect.left, this.borderRect.bottom);
				path.lineTo(this.borderRect.left, this.borderRect.top);
				leftBorder.strokePath(canvas, path);
			}
			if (topBorder != null)
			{
				path = new Path();
				path.moveTo(this.borderRect.left, this.borderRect.top);
				path.lineTo(this.borderRect.right, this.borderRect.top);
				topBorder.strokePath(canvas, path);
			}
			if (rightBorder != null)
			{
				path = new Path();
				path.moveTo(this.borderRect.right, this.borderRect.top);
				path.lineTo(this.borderRect.right, this.borderRect.bottom);
				rightBorder.strokePath(canvas, path);
			}
			if (bottomBorder != null)
			{
				path = new Path();
				path.moveTo(this.borderRect.left, this.borderRect.bottom);
				path.lineTo(this.borderRect.right, this.borderRect.bottom);
				bottomBorder.strokePath(canvas, path);
			}
			if (diagonalDown != null)
			{
				path = new Path();
				path.moveTo(this.borderRect.left, this.borderRect.top);
				path.lineTo(this.borderRect.right, this.borderRect.bottom);
				diagonalDown.strokePath(canvas, path);
			}
			if (diagonalUp != null)
			{
				path = new Path();
				path.moveTo(this.borderRect.left, this.borderRect.bottom);
				path.lineTo(this.borderRect.right, this.borderRect.top);
				diagonalUp.strokePath(canvas, path);
			}
			if (this.styleSource != null)
			{
				// The clip is set after the borders are stroked, so only the content is clipped;
				// it stays in force until restore.
				if (clip)
				{
					canvas.clipRect(this.borderRect);
				}
				this.styleSource.drawContent(canvas, this.rowOffset);
			}
		}
		catch (Exception e)
		{
		}
		canvas.restore();
	}

	public final void setZoom(float zoom)
	{
		try
		{
			// Exceptions from relaying out the text are swallowed.
			if (this.styleSource != null)
			{
				this.styleSource.layoutWidth(zoom);
			}
		}
		catch (Exception e)
		{
		}
	}

	public final void recycle()
	{
		// Releases the text section's layouts; the section itself stays attached.
		if (this.styleSource != null)
		{
			this.styleSource.clearLayouts();
		}
	}
}
