/*
 * Loads asset typefaces by name once and serves later requests from a synchronized map.
 */
package com.quaviza.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class TypefaceCache
{
	private Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public synchronized final Typeface getTypeface( String name, AssetManager assmg )
	{
		Typeface t = cache.get( name );
		if ( t == null )
		{
			try
			{
				t = Typeface.createFromAsset( assmg, name );
			}
			catch ( Exception e )
			{
				// A failed load is not stored, so each later call for that name tries again.
				return null;
			}
			cache.put( name, t );
		}
		return t;
	}
}// class TypefaceCache
