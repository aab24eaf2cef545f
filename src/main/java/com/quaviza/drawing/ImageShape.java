/*
 * Wraps a byte array as a drawing command, keeping the given reference.
 */
package com.quaviza.drawing;

public final class ImageShape implements DrawCommand {

	private byte[] data;
	
	public ImageShape(byte[] src) {
		data=src;
	}
	
}
