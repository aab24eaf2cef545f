package com.quaviza.richtext;

/** Defines the text formatting of a paragraph. */
public final class ParagraphStyle {	
	
	/**
	 * Values for alignment. Left, justify and 0 all lay out with normal alignment; only right and
	 * center change the text and bullet placement.
	 */
	public static int ALIGN_LEFT		= 1;
	public static int ALIGN_RIGHT		= 2;
	public static int ALIGN_CENTER		= 3;	
	public static int ALIGN_JUSTIFY		= 4;
	
	/** Spacing between lines within the paragraph */
	public Spacing topSpacing			= new Spacing();
	/** Spacing above the paragraph, unless it is the first one */
	public Spacing betweenSpacing		= new Spacing();
	/** Spacing below the paragraph */
	public Spacing bottomSpacing		= new Spacing();
	
	/** Left indent */
	public float indent					= 0f;	
	public float extraIndent			= 0f;
	
	/** Indentation of the first line. Can be negative. */
	public float firstLineIndent		= 0f;
	
	/** Paragraph alignment. 0: undefined, 1: left-align, 2: right-align, 3: center, 4: justify */
	public int alignment				= 0;
	
	private float lineSpacing				= 0f;
	
	private boolean keepTogether			= false;
	private boolean keepWithNext			= false;
	private boolean pageBreakBefore			= false;
	private boolean widowControl			= false;
	
	/** Paragraph font size, used when the paragraph has no text runs */
	public float fontSize					= 0f;
	
	private String fontName					= "";
	
	/** Default run style */
	public RunStyle defaultRun				= new RunStyle();
	
	/** Bullet applied to the paragraph */
	public Bullet bullet					= null;

}
