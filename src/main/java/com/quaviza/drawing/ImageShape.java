package com.quaviza.drawing;

import org.apache.poi.xls.b.a.ah;

public final class ImageShape implements ah {

	private byte[] data;
	
	public ImageShape(byte[] src) {
		data=src;
	}
	
}
