package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.Namespaces;

/**
 * Text of a run (a:t)
 * 
 */
public final class TextContent extends ChartNode {

	public TextContent() {
		// Every instance starts with its node type set to Namespaces.typeText.
		type = Namespaces.typeText;
	}

}
