package com.quaviza.layout;

/**
 * Negative sizes are the MATCH_PARENT and WRAP_CONTENT markers. Zero and up are pixels.
 */
public class SizeLayoutParams
{
	/**
	 * The view wants to be as big as its parent.
	 */
	static final int MATCH_PARENT = -1;

	/**
	 * The view wants to be just big enough for its content.
	 */
	static final int WRAP_CONTENT = -2;

	public int width;
	public int height;

	public SizeLayoutParams( int w,
							 int h )
	{
		width = w;
		height = h;
	}

	SizeLayoutParams( )
	{
	}
}
