package org.apache.poi.xls.hslf.b;

public final class b extends RuntimeException {
	public b() {
	}

	public b(String message) {
		super(message);
	}
}
