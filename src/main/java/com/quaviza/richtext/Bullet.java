package com.quaviza.richtext;

/** 
 * A list bullet
 */
public final class Bullet {

	/** Bullet text. If set, it is drawn as the bullet; otherwise the bullet image is drawn, if present. */
	public String		text			= null;
	private boolean 	bold 			= true;
	private boolean 	italic 			= true;	
	private boolean 	underline		= false;	
	private boolean 	strike 			= false;	
	/** Font size */
	private int			fontSize		= 24;
	/** Bullet text color. Same as the paragraph text color if not set. */
	public int			color			= 0;
	/** Bullet font */
	public FontInfo		font			= new FontInfo();
	/** Bullet image. Drawn if text is not set and the image has a path. */
	public ImageRef		image			= null;
	
	/** Whether bullet has text 
	 *
	 */
	public final boolean hasText() {	
		// Empty text counts as absent, so drawing falls back to the bullet image.
		return ((text != null) && (text.length() > 0));		
	}

}
