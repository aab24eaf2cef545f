/*
 * Span that puts a fixed typeface on the paint when text is drawn or measured, imitating bold or
 * italic that the typeface itself lacks.
 */
package com.quaviza.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class TypefaceSpanWithStyle extends TypefaceSpan
{

	private final Typeface typeface;

	public TypefaceSpanWithStyle( String family, Typeface typeface )
	{
		super( family );
		this.typeface = typeface;
	}

	@Override
	public final void updateDrawState( TextPaint ds )
	{
		applyTypeface( ds, typeface );
	}

	@Override
	public final void updateMeasureState( TextPaint paint )
	{
		applyTypeface( paint, typeface );
	}

	private static void applyTypeface( Paint paint, Typeface tf )
	{
		if ( tf == null )
		{
			// Null clears the paint's typeface.
			paint.setTypeface( null );
		}
		else
		{
			Typeface old = paint.getTypeface( );
			int oldStyle = old == null ? 0 : old.getStyle( );

			// Keeps the style bits the paint had that the new face lacks; bold paint with a
			// regular face leaves BOLD, which turns on fake bold.
			int oldStyleToNeededStyle = oldStyle & ~tf.getStyle( );
			if ( ( oldStyleToNeededStyle & Typeface.BOLD ) != 0 )
			{
				paint.setFakeBoldText( true );
			}
			if ( ( oldStyleToNeededStyle & Typeface.ITALIC ) != 0 )
			{
				paint.setTextSkewX( -0.25f );
			}
			paint.setTypeface( tf );
		}
	}
}
