package org.apache.poi.xls.hslf.d;

import android.graphics.Typeface;

import java.io.File;

final class b
{
	public b(a owner, String name, String fileName)
	{
		this.b = owner;
		this.eu = name;
		this.ev = fileName;
		this.a = "/system/fonts/";
	}

	private a b;
	public String eu;

	private String ev, a;

	public final Typeface a()
	{
		Typeface typeface = null;

		File file = new File(a, ev);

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
