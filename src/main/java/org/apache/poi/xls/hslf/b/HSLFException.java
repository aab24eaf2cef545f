/*
 * Unchecked exception that takes an optional message but no cause.
 */
package org.apache.poi.xls.hslf.b;

public final class HSLFException extends RuntimeException {
	public HSLFException() {
	}

	public HSLFException(String message) {
		super(message);
	}
}
