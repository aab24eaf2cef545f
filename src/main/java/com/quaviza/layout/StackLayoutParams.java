package com.quaviza.layout;

/**
 * Layout information for stack view.
 */
public final class StackLayoutParams extends MarginLayoutParams
{
	/**
	 * Gravity of the child inside the stack, or -1 for top and left.
	 */
	public int gravity = -1;

	/**
	 * Creates a new set of layout parameters.
	 *
	 * @param width the width, either {@link SizeLayoutParams#MATCH_PARENT},
	 *        {@link SizeLayoutParams#WRAP_CONTENT} or a fixed size in pixels
	 * @param height the height, either {@link SizeLayoutParams#MATCH_PARENT},
	 *        {@link SizeLayoutParams#WRAP_CONTENT} or a fixed size in pixels
	 */
	public StackLayoutParams( int width, int height )
	{
		// Margins start at zero and gravity at -1, so a new child sits top-left with no offset.
		super( width, height );
	}

}
