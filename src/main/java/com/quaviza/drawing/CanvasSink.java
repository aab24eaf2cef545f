package com.quaviza.drawing;

import android.graphics.Bitmap;

/**
 * A playback target that draws a metafile into a bitmap of the requested size.
 */
public interface CanvasSink {

	void setWidth(int width);

	void setHeight(int height);

	Bitmap getBitmap();
}
