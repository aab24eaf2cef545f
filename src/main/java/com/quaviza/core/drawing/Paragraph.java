/*
 * A node whose constructor sets its type to Namespaces.typeRelationships. Its one getter casts the
 * pPr child to ParagraphPropsExt.
 */
package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.Namespaces;

/**
 * 段落块
 * 
 */
public final class Paragraph extends ChartNode {
	private int index = 0;
	private static int sequence;

	public Paragraph() {
		type = Namespaces.typeRelationships;
	}

	public final ParagraphPropsExt getPPr() {
		return (ParagraphPropsExt) getChild("pPr");
	}
	
}
