package org.apache.poi.xls.hslf.model;

import android.graphics.Bitmap;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.error.DocumentContext;

import java.util.List;

import org.apache.poi.graphics.render.draw.paint.PaintContext;
import org.apache.poi.xls.a.ad;
import org.apache.poi.xls.a.m;
import org.apache.poi.xls.a.t;
import org.apache.poi.xls.hslf.c.Picture;

public class SlideShape extends AutoShape
{
	protected SlideShape(DocumentContext documentcontext, m m1, ShapeContext shapecontext)
	{
		super(documentcontext, m1, shapecontext);
	}

	/**
	 * A fill exists only when property 263 is present.
	 */
	public final boolean hasFill()
	{
		return (ad)getProperty((t)findRecord(fontCache, -4085), 263) != null;
	}

	public final int getFillColor()
	{
		return getColor((short)263, (short)0, -1, false, false).getArgb();
	}

	/**
	 * Margins read properties 256 to 259 and convert them with NumberUtil.toPoints. An absent
	 * property gives 0.
	 */
	public final float getMarginLeft()
	{
		float l = 0.0F;
		ad ad1 = (ad)getProperty((t)findRecord(fontCache, -4085), 256);
		if(ad1 != null)
		{
			int i = ad1.ds() | 0;
			l = (float)NumberUtil.toPoints(i);
		}
		return l;
	}

	public final float getMarginBottom()
	{
		float l = 0.0F;
		ad ad1 = (ad)getProperty((t)findRecord(fontCache, -4085), 259);
		if(ad1 != null)
		{
			int i = ad1.ds() | 0;
			l = (float)NumberUtil.toPoints(i);
		}
		return l;
	}

	public final float getMarginTop()
	{
		float l = 0.0F;
		ad ad1 = (ad)getProperty((t)findRecord(fontCache, -4085), 257);
		if(ad1 != null)
		{
			int i = ad1.ds() | 0;
			l = (float)NumberUtil.toPoints(i);
		}
		return l;
	}

	public final float getMarginRight()
	{
		float l = 0.0F;
		ad ad1 = (ad)getProperty((t)findRecord(fontCache, -4085), 258);
		if(ad1 != null)
		{
			int i = ad1.ds() | 0;
			l = (float)NumberUtil.toPoints(i);
		}
		return l;
	}

	/**
	 * Null when the shape has no picture record.
	 */
	public final Picture findPicture(DocumentContext documentcontext)
	{
		org.apache.poi.xls.a.e e1 = getTextRecord();
		Picture picture;
		if(e1 != null)
		{
			org.apache.poi.xls.a.g g = e1.a();
			picture = Picture.create(g.e() + 4072, g.m(), documentcontext);
			picture.setData(g.m());
		} else
		{
			picture = null;
		}
		return picture;
	}

	/**
	 * Order matters: fill and body first, then the picture, then endPaint before drawText, so text
	 * lies on top. restoreToCount also undoes any saves left open inside.
	 */
	@Override
	public final void paint(PaintContext paintcontext)
	{
		int i = paintcontext.canvas.save();
		initFill();
		applyStyles();
		drawFill(paintcontext.canvas);
		drawBody(paintcontext.canvas);
		Picture picture = findPicture(paintcontext.context);
		float f = 0.0F;
		ad ad1 = (ad)getProperty((t)findRecord(fontCache, -4085), 264);
		if(ad1 != null)
		{
			int i1 = ad1.ds() | 0;
			f = i1;
		}
		float f1 = 0.0F;
		ad1 = (ad)getProperty((t)findRecord(fontCache, -4085), 265);
		if(ad1 != null)
		{
			int j1 = ad1.ds() | 0;
			f1 = j1;
		}
		ad1 = (ad)getProperty((t)findRecord(fontCache, -4085), 319);
		int byte2 = 0;
		if(ad1 != null)
			byte2 = ad1.ds();
		// Any of bits 0x1D in property 319 cancels the rotation for this paint.
		if((byte2 & 0x1d) != 0)
			paintcontext.setRotation(0.0F);
		if(f != 0.0F || f1 != 0.0F)
		{
			// Scale is 16.16 fixed point: 98304 gives 1.5. A zero scale means 1 when only an
			// offset is set.
			float f2 = f / 65536F;
			if(f2 == 0.0F)
				f2 = 1.0F;
			// Example: 257 gives an offset of 2.0.
			float f3 = (float)((double)f1 / 128.5D);
			paintcontext.setScaleOffset(f2, f3);
		}
		if(picture != null)
			org.apache.poi.xls.hslf.a.d.a(paintcontext, picture, this);
		paintcontext.endPaint();
		drawText(paintcontext.canvas);
		paintcontext.canvas.restoreToCount(i);
	}

	private org.apache.poi.xls.a.e getTextRecord()
	{
		getSlide();
		org.apache.poi.xls.a.m m2;
		if(getSlide().getSlideRecord() != null)
			m2 = getSlide().getSlideRecord().b();
		else
			m2 = null;

		if(m2 == null)
			return null;
		m ms = (m)ShapeContext.getChildRecord(m2, -4095);
		if(ms == null)
			return null;
		List list = ms.k();
		int lineData = getLineStyle();
		// the stored index is 1-based, 0 means none
		if(lineData <= 0 || list == null || lineData > list.size())
			return null;
		else
			return (org.apache.poi.xls.a.e)list.get(lineData - 1);
	}

	/**
	 * Property 260, or 0 when absent. getTextRecord treats it as a 1-based index.
	 */
	private int getLineStyle()
	{
		ad ad1 = (ad)getProperty((t)findRecord(fontCache, -4085), 260);
		return ad1 != null ? ad1.ds() : 0;
	}

	/**
	 * Any exception while building the picture is printed and yields null.
	 */
	public final Bitmap toBitmap(DocumentContext documentcontext){
		org.apache.poi.xls.a.e m;
		try{
			m = getTextRecord();
			Picture picture;
			if(m != null)
			{
				org.apache.poi.xls.a.g g = m.a();
				picture = Picture.create(g.e() + 4072, g.m(), documentcontext);
				picture.setData(g.m());
			} else
			{
				picture = null;
			}
			if(picture == null)
				return null;

			return picture.getBitmap(-1.0F, -1.0F);


		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}

}
