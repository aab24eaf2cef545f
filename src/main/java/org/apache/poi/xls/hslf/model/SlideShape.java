/*
 * A shape that can carry a picture from the sheet's drawing-group blip store, along with fill and
 * margin values read from Escher properties. paint runs the inherited drawing steps in a fixed
 * order inside one canvas save/restore, draws the picture with colour adjustments taken from
 * properties, and draws the text last. getBlipStoreEntry turns the index in property 260 into an
 * entry of the store list. findPicture and toBitmap both build a PictureData from that entry.
 */
package org.apache.poi.xls.hslf.model;

import android.graphics.Bitmap;

import com.quaviza.error.DocumentContext;

import java.util.List;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherBlipRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.util.Units;
import org.apache.poi.xls.hslf.c.PictureData;

public class SlideShape extends AutoShape
{
	protected SlideShape(DocumentContext documentcontext, EscherContainerRecord shapeRecord, DrawingShape parent)
	{
		super(documentcontext, shapeRecord, parent);
	}

	/**
	 * This only tests whether property 263 is present; getFillColor reads the same property
	 * through getColor.
	 */
	public final boolean hasFill()
	{
		return getProperty((short)263) != null;
	}

	public final int getFillColor()
	{
		return getColor((short)263, (short)0, -1, false, false).getArgb();
	}

	/**
	 * An absent property gives 0; otherwise the value goes through Units.toPoints, so 91440
	 * becomes 7.2 points. The bottom, top and right margins follow the same pattern with
	 * properties 259, 257 and 258.
	 */
	public final float getMarginLeft()
	{
		float l = 0.0F;
		EscherSimpleProperty ad1 = getProperty((short)256);
		if(ad1 != null)
		{
			int i = ad1.getPropertyValue() | 0;
			l = (float)Units.toPoints(i);
		}
		return l;
	}

	public final float getMarginBottom()
	{
		float l = 0.0F;
		EscherSimpleProperty ad1 = getProperty((short)259);
		if(ad1 != null)
		{
			int i = ad1.getPropertyValue() | 0;
			l = (float)Units.toPoints(i);
		}
		return l;
	}

	public final float getMarginTop()
	{
		float l = 0.0F;
		EscherSimpleProperty ad1 = getProperty((short)257);
		if(ad1 != null)
		{
			int i = ad1.getPropertyValue() | 0;
			l = (float)Units.toPoints(i);
		}
		return l;
	}

	public final float getMarginRight()
	{
		float l = 0.0F;
		EscherSimpleProperty ad1 = getProperty((short)258);
		if(ad1 != null)
		{
			int i = ad1.getPropertyValue() | 0;
			l = (float)Units.toPoints(i);
		}
		return l;
	}

	/**
	 * Returns null when there is no store entry or the entry has no blip record; otherwise the
	 * blip's record id plus 4072 and its bytes go to PictureData.create, and the same bytes are
	 * then set on the result.
	 */
	public final PictureData findPicture(DocumentContext documentcontext)
	{
		EscherBSERecord e1 = getBlipStoreEntry();
		PictureData picture;
		if(e1 != null && e1.getBlipRecord() != null)
		{
			EscherBlipRecord g = e1.getBlipRecord();
			picture = PictureData.create(g.getRecordId() + 4072, g.getPicturedata(), documentcontext);
			picture.setData(g.getPicturedata());
		} else
		{
			picture = null;
		}
		return picture;
	}

	@Override
	public final void paint(org.apache.poi.b.b.a.a.ShapeGraphics paintcontext)
	{
		// The save count taken here is restored at the end, so rotation and the other canvas
		// changes made below do not outlive this call.
		int i = paintcontext.canvas.save();
		// Fill and styles are prepared before the rotation; shadow and body are drawn beneath the
		// picture, and text is drawn last on top.
		initFill();
		applyStyles();
		turn(paintcontext.canvas);
		drawShadow(paintcontext.canvas);
		drawBody(paintcontext.canvas);
		PictureData picture = findPicture(paintcontext.context);
		float f = 0.0F;
		EscherSimpleProperty ad1 = getProperty((short)264);
		if(ad1 != null)
		{
			int i1 = ad1.getPropertyValue() | 0;
			f = i1;
		}
		float f1 = 0.0F;
		ad1 = getProperty((short)265);
		if(ad1 != null)
		{
			int j1 = ad1.getPropertyValue() | 0;
			f1 = j1;
		}
		ad1 = getProperty((short)319);
		int byte2 = 0;
		if(ad1 != null)
			byte2 = ad1.getPropertyValue();
		// If any of the bits in 0x1d are set in property 319, the picture is switched to grayscale
		// before it is drawn.
		if((byte2 & 0x1d) != 0)
			paintcontext.setGrayscale(0.0F);
		if(f != 0.0F || f1 != 0.0F)
		{
			// Property 264 is divided by 65536, so 32768 gives 0.5 and 0 falls back to 1. Property
			// 265 is divided by 128.5, so 257 gives 2.
			float f2 = f / 65536F;
			if(f2 == 0.0F)
				f2 = 1.0F;
			float f3 = (float)((double)f1 / 128.5D);
			paintcontext.setColorScale(f2, f3);
		}
		if(picture != null)
			org.apache.poi.xls.hslf.a.PictureDrawer.draw(paintcontext, picture, this);
		// The filter is cleared before the text is drawn, so the adjustments above affect only the
		// picture.
		paintcontext.clearColorFilter();
		drawText(paintcontext.canvas);
		paintcontext.canvas.restoreToCount(i);
	}

	private EscherBSERecord getBlipStoreEntry()
	{
		// Each missing level returns null instead of throwing: no drawing group, no container, or
		// no child with id -4095.
		getSheet();
		EscherContainerRecord m2;
		if(getSheet().getDrawingGroup() != null)
			m2 = getSheet().getDrawingGroup().getContainer();
		else
			m2 = null;

		if(m2 == null)
			return null;
		EscherContainerRecord ms = (EscherContainerRecord)findChild(m2, -4095);
		if(ms == null)
			return null;
		List list = ms.getChildRecords();
		int pictureIndex = getPictureIndex();
		// the stored index is 1-based, 0 means none
		if(pictureIndex <= 0 || list == null || pictureIndex > list.size())
			return null;
		else
			return (EscherBSERecord)list.get(pictureIndex - 1);
	}

	/**
	 * Property 260, or 0 when absent. getBlipStoreEntry treats it as a 1-based index.
	 */
	private int getPictureIndex()
	{
		EscherSimpleProperty ad1 = getProperty((short)260);
		return ad1 != null ? ad1.getPropertyValue() : 0;
	}

	/**
	 * Any exception thrown while finding the entry, building the PictureData or decoding it is
	 * printed and becomes a null result; getBitmap receives -1 for both size arguments.
	 */
	public final Bitmap toBitmap(DocumentContext documentcontext){
		EscherBSERecord m;
		try{
			m = getBlipStoreEntry();
			PictureData picture;
			if(m != null)
			{
				EscherBlipRecord g = m.getBlipRecord();
				picture = PictureData.create(g.getRecordId() + 4072, g.getPicturedata(), documentcontext);
				picture.setData(g.getPicturedata());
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
