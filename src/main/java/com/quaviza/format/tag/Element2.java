package com.quaviza.format.tag;

import com.quaviza.core.ChartNode;

import java.util.ArrayList;
import java.util.List;

public class Element2 extends ChartNode {
	private List children = null;

	/** 
	 * Add Child
	 */
	@Override
	public final void addChild( ChartNode node ) {
		// The cast runs before the parent call, so a child that is not an Element2, such as Audio,
		// throws ClassCastException before super.addChild registers it.
		Element2 child = (Element2)node;
		super.addChild( node );
		// Created lazily, so a node with no children keeps a null list.
		if ( children == null )
			children = new ArrayList();
		children.add( child );
	}
}
