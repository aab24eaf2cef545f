package com.quaviza.util;

/**
 * Width and height in pixels of a measured single-line text.
 */
public final class TextBounds {
	public int width;
	public int height;
}
