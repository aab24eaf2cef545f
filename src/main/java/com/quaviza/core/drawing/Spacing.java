package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.Namespaces;

/**
 * Spacing
 * 
 */
public final class Spacing extends ChartNode {

	public Spacing() {
		// Every instance starts with its node type set to Namespaces.typeText.
		type = Namespaces.typeText;
	}

}
