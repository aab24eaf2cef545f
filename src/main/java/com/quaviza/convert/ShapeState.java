package com.quaviza.convert;

import android.graphics.RectF;

import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render.BaseNode;
import com.quaviza.richtext.Section;
import com.quaviza.sheet.SheetViewController;

/**
 * A converted sp: its fill and stroke over the geometry paths (or the whole box without
 * geometry), then its text laid out in the text box. The text box (bounds) and its own
 * transform (layout) are relative to the shape.
 */
public final class ShapeState extends BaseNode
{
	private Section textBody = null;

	private SheetViewController context;

	public ShapeState(boolean hidden, SheetViewController context)
	{
		this.hidden = hidden;
		this.context = context;
	}

	public final void setTextBody(Section textBody)
	{
		this.textBody = textBody;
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
			if (this.listener == null)
			{
				com.quaviza.render.Painter fill = this.hitTest(canvas.context);
				if (fill != null)
				{
					fill.drawToCanvas(canvas, rect);
				}
				if (this.style2 != null)
				{
					this.style2.strokeRect(canvas, rect);
				}
			}
			else
			{
				this.listener.drawPaths(canvas, this.hitTest(canvas.context), this.style2, rect);
			}
		}
		catch (Exception e)
		{
		}
		// A separate try lets the text still draw when the background fails.
		try
		{
			if (this.textBody != null)
			{
				if (this.layout != null)
				{
					this.layout.draw(canvas);
				}
				this.textBody.layoutBox(this.bounds);
				this.textBody.draw(canvas, this.bounds);
			}
		}
		catch (Exception e)
		{
		}
		canvas.restore();
	}
}
