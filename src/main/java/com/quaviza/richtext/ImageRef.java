package com.quaviza.richtext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** 
 * Reference to an image file and its decoded bitmap 
 */
public final class ImageRef {

	/** Path to an image file.
	 * 
	 */
	public String		path		= null;
	
	public Bitmap		bitmap		= null;
	
	public final void loadBitmap() {
		
		try {
			bitmap = BitmapFactory.decodeFile(path.replace("file://", ""));
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {}
		
	}

}
