/*
 * A spacing amount, read as a multiple of line height when relative is true, otherwise as an
 * absolute length.
 */
package com.quaviza.richtext;

public final class Spacing {

	public boolean relative = false;
	
	private float value = 0f;
	
	public final void setValue(float value) {
		
		this.value = value;
		
	}
	
	public final void setAmount(float points) {
		
		this.value = points;
		
	}
	
	public final float getValue() {
		
		return this.value;
		
	}
	
	
}
