package org.apache.poi.xls.hslf.d;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Maps font names to font files in the system font directory.
 */
public final class a
{
	private static a a;

	private HashMap W;

	a()
	{
		List entries = new ArrayList();
		entries.add(new b(this, "Verdana", "Verdana.ttf"));
		W = new HashMap();
		for (Iterator iterator = entries.iterator(); iterator.hasNext();)
		{
			b entry = (b) iterator.next();
			W.put(entry.eu, entry);
		}
	}

	public static a a()
	{
		if (a == null)
		{
			a = new a();
		}
		return a;
	}

	public final Typeface b(String fontName)
	{
		b entry = (b) W.get(fontName);
		return entry != null ? entry.a() : null;
	}
}
