/*
 * Loads one font by file name from a fixed system directory, returning null when the file is
 * missing or Typeface creation throws.
 */
package org.apache.poi.xls.hslf.d;

import android.graphics.Typeface;

import java.io.File;

final class FontFile
{
	public FontFile(SystemFonts owner, String name, String fileName)
	{
		this.owner = owner;
		this.name = name;
		this.fileName = fileName;
		// Only the file name varies between entries; the directory is always the same.
		this.directory = "/system/fonts/";
	}

	private SystemFonts owner;
	/**
	 * Used by SystemFonts as the lookup key.
	 */
	public String name;

	private String fileName, directory;

	public final Typeface load()
	{
		Typeface typeface = null;

		File file = new File(directory, fileName);

		if (file.exists())
		{
			try
			{
				typeface = Typeface.createFromFile(file.getAbsolutePath());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return typeface;
	}
}
