/*
 * Holds one font's family, name, panose text, pitch and charset.
 */
package com.quaviza.richtext;

public final class FontEntry 
{
	public String family = null;
	public String name   = null;
	public String panose = null;
	public int  pitch  = 0;
	public int  fontCharset = 1;
}
