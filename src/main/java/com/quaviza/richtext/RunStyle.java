package com.quaviza.richtext;

import android.graphics.Color;
import android.text.TextUtils;

import com.quaviza.render.Painter;

import java.util.ArrayList;

// Font attributes used while formatting text.
public final class RunStyle 
{
	// Font styles.

	public boolean bold      = false;
	public boolean italic    = false;
	public boolean underline = false;
	public boolean strike    = false;

	// Attributes.

	public int   color    = Color.BLACK;
	public boolean outline = false;
	public float size = 14.0f;
	public int   kind = 0;
	public int   spacing = 0;

	// Others.

	public Integer charset = null;
	public Painter font;

	private String      symbolFontName = null;
	private ArrayList fonts                 = null;
	private boolean     isLatinSymbol          = false;

	/**
	 * Whether the symbol font is a "latin" symbol font or not.
	 * 
	 * @return whether the symbol font is a "latin" symbol font.
	 */
	public final boolean isLatinSymbol()
	{
		return isLatinSymbol;
	}

	/**
	 * Adds specified font entry into the list.
	 * 
	 * @param fontEntry The font entry to be added.
	 */
	public final void addFont(FontEntry fontEntry)
	{
		if (null == fonts)
			fonts = new ArrayList();

		fonts.add(fontEntry);

		final String name = fontEntry.name;
		if (TextUtils.isEmpty(name) == false)
		{
			// A font counts as a symbol font when its name matches one of these names, ignoring
			// case. For the last name all whitespace is removed first, so "Wingdings 2" also
			// matches.
			final boolean symbol = 
				name.equalsIgnoreCase("Symbol")                 ||
				name.equalsIgnoreCase("MT Extra")               ||
				name.equalsIgnoreCase("Wingdings")              ||
				"Wingdings2".equalsIgnoreCase(name.replaceAll("\\s*", ""));

			if (symbol)
			{
				// Each matching entry overwrites the stored name, so the last symbol font added
				// wins. isLatinSymbol is only ever set to true and is never cleared.
				symbolFontName = fontEntry.name;
				if ("latin".equalsIgnoreCase(fontEntry.family))
				{
					isLatinSymbol = true;
				}
			}
		}
	}
	
	/**
	 * Retrieves symbol font name.
	 * 
	 * @return {@code null} if no symbol font was added.
	 */
	public final String getSymbolFontName()
	{
		return symbolFontName;
	}

	/**
	 * Whether symbol font exists.
	 * 
	 * @return {@code true} if symbol font exists.
	 */
	public final boolean hasSymbolFont()
	{
		// Only a matching entry with a non-empty name sets symbolFontName, so this is false until
		// such an entry is added.
		return TextUtils.isEmpty(symbolFontName)== false;
	}
}
