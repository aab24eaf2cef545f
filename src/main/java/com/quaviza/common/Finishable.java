/*
 * Interface with a single no-argument refresh method that implementers define.
 */
package com.quaviza.common;

public interface Finishable {

	public void refresh();
}
