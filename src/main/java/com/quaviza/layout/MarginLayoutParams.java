/*
 * Adds left and top margins to width and height, which measuring and placement add to a child's
 * offsets.
 */
package com.quaviza.layout;

public class MarginLayoutParams extends SizeLayoutParams
{
	/**
	 * Left margin.
	 */
	public int leftMargin;

	/**
	 * Top margin.
	 */
	public int topMargin;

	private int minWidthSpec = Integer.MIN_VALUE;

	private int minHeightSpec = Integer.MIN_VALUE;

	public MarginLayoutParams( int w,
							   int h )
	{
		super( w, h );
	}
}
