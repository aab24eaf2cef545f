/*
 * Otherwise empty node whose constructor sets its type to Namespaces.typePresentation.
 */
package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.Namespaces;

public final class ParagraphProps extends ChartNode {

	public ParagraphProps() {
		type = Namespaces.typePresentation;
	}

}
