package com.quaviza.richtext;

/**
 * Bullet layout reads only family; style and weight are not applied there.
 */
public final class FontInfo {

	/** Font family name. */
	public String	family;
	/** Font style */
	public int	style;
	/** Font weight. */	
	public int	weight;
	
}
