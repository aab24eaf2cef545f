/*
 * Lazily creates one shared registry that maps font names to FontFile entries, with Verdana as its
 * only entry. getTypeface looks the name up and loads the file again on every call, so no Typeface
 * is cached.
 */
package org.apache.poi.xls.hslf.d;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Maps font names to font files in the system font directory.
 */
public final class SystemFonts
{
	private static SystemFonts instance;

	private HashMap fonts;

	SystemFonts()
	{
		List entries = new ArrayList();
		entries.add(new FontFile(this, "Verdana", "Verdana.ttf"));
		fonts = new HashMap();
		for (Iterator iterator = entries.iterator(); iterator.hasNext();)
		{
			FontFile entry = (FontFile) iterator.next();
			fonts.put(entry.name, entry);
		}
	}

	public static SystemFonts getInstance()
	{
		if (instance == null)
		{
			instance = new SystemFonts();
		}
		return instance;
	}

	public final Typeface getTypeface(String fontName)
	{
		// The lookup is exact and case-sensitive, so "verdana" finds nothing and the method
		// returns null.
		FontFile entry = (FontFile) fonts.get(fontName);
		return entry != null ? entry.load() : null;
	}
}
