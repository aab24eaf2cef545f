/*
 * Paints the node in two separately guarded blocks, so a failure in one does not stop the other.
 * The first strokes the outline, or draws the path group with its fill. The second lays out the
 * text section and draws it, with canvas state saved and restored around both.
 */
package com.quaviza.convert;

import android.graphics.RectF;

import com.quaviza.error.DocumentContext;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render.BaseNode;
import com.quaviza.render.Painter;
import com.quaviza.render.RenderContext;
import com.quaviza.richtext.Section;

/**
 * Draws a shape background, then its text content with the text rotation and the shape's flips applied.
 */
public final class TablePageRenderer extends BaseNode
{
	private int rowIndex;

	private int drawState;

	private Section textContent;

	private boolean hideContent;

	private DocumentContext documentContext;

	public TablePageRenderer(boolean hideContent, DocumentContext documentContext)
	{
		this.rowIndex = -1;
		this.drawState = -1;
		this.textContent = null;
		this.hideContent = false;
		this.hideContent = hideContent;
		this.documentContext = documentContext;
	}

	public final void setTextContent(Section contentBlock)
	{
		this.textContent = contentBlock;
		// The section is tagged with this node's page ID; a null section throws
		// NullPointerException here.
		this.textContent.setIndex(getPageID());
	}

	@Override
	public final Painter hitTest(RenderContext renderContext)
	{
		Painter painter = null;
		// With hideContent set no fill is returned, so draw passes a null fill to the path group.
		if (!this.hideContent)
		{
			painter = super.hitTest(renderContext);
		}
		return painter;
	}

	@Override
	public final void draw(FilterCanvas canvas)
	{
		if (this.hidden)
		{
			return;
		}
		canvas.save();
		try
		{
			this.style.draw(canvas);
			RectF rect = new RectF(0.0F, 0.0F, this.style.width, this.style.height);
			if (this.pathGroup == null)
			{
				if (this.stroke != null)
				{
					this.stroke.strokeRect(canvas, rect);
				}
			}
			else
			{
				Painter fill = this.hitTest(canvas.context);
				this.pathGroup.drawPaths(canvas, fill, this.stroke, rect);
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			if ((this.textContent != null))
			{
				this.textContent.layoutBox(this.bounds);
				if (this.textTransform != null)
				{
					this.textTransform.draw(canvas);
				}
				if (this.textContent.style.rotation != 0.0F)
				{
					canvas.rotate(this.textContent.style.rotation, this.style.width / 2.0F, this.style.height / 2.0F);
				}
				boolean flipH = this.style.flipX;
				boolean flipV = this.style.flipY;
				// With a parent, the collected flags replace the shape's own: index 1 holds the
				// horizontal flip and index 0 the vertical.
				if (this.parent != null)
				{
					boolean[] flips = new boolean[2];
					collectFlags(flips);
					flipH = flips[1];
					flipV = flips[0];
				}
				// Example: a shape flipped both ways, with a text transform flipping x, ends with
				// only flipV set, so the text is mirrored.
				if (this.textTransform != null)
				{
					// The text transform's flips toggle the shape's own flips.
					flipH ^= this.textTransform.flipX;
					flipV ^= this.textTransform.flipY;
				}
				// Exactly one flip mirrors the content horizontally
				if (flipH ^ flipV)
				{
					canvas.translate(this.style.width, 0.0F);
					canvas.scale(-1.0F, 1.0F);
				}
				// drawState -1 or 1 draws the text. After a draw in state 1 it returns to -1, and
				// any other value skips the text.
				if ((this.drawState == -1) || (this.drawState == 1))
				{
					this.textContent.draw(canvas, this.bounds);
				}
				if (this.drawState == 1)
				{
					this.drawState = -1;
				}
			}
		}
		catch (Exception e)
		{
		}
		canvas.restore();
	}
}
