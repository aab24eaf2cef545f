/*
 * Unchecked exception that carries only a message and hands it to IllegalStateException unchanged.
 */
package org.apache.poi.xls.hslf.b;

public final class a extends IllegalStateException {
	public a(String message) {
		super(message);
	}
}
