package com.quaviza.richtext;

/** Defines layout styling of a block element */
public final class BlockStyle {
	
	/**
	 * Values for verticalAlign.
	 */
	public static int ALIGN_TOP		= 1;
	public static int ALIGN_BOTTOM	= 2;
	public static int ALIGN_MIDDLE	= 3;
	
	public float padding			= 0f;
	
	private int tabCount			= 0;
	
	/** Left padding */	
	public float paddingLeft		= 0f;
	/** Right padding */	
	public float paddingRight		= 0f;
	/** Top padding */	
	public float paddingTop			= 0f;
	/** Bottom padding */
	public float paddingBottom		= 0f;
	public boolean autoWidth		= false;
	
	public int verticalAlign		= BlockStyle.ALIGN_TOP;
	/** Rotation of the text in degrees, about the centre of the shape */
	public float rotation			= 0f;
	/**
	 * Copied onto each paragraph at layout; multiplies run text sizes.
	 */
	public float fontScale			= 1f;
	/** Fraction by which the paragraph line spacing is reduced */
	public float shrink				= 0f;
}
