package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.Namespaces;

public final class RegularRun extends ChartNode {

	public RegularRun() {
		// Every instance starts with its node type set to Namespaces.typePresentation.
		type = Namespaces.typePresentation;
	}

}
