/*
 * Element2 subclass whose getValue returns its "val" attribute string instead.
 */
package com.quaviza.format.tag;

public final class Attribute extends Element2 {
	@Override
	public final String getValue() {
		return attribute( "val" );
	}
}
