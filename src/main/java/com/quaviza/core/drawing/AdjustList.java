package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

public final class AdjustList extends ChartNode {
	
	//调整值列表
	public final com.quaviza.core.geometry.AdjustList getAvList(){
		// The name clashes with geometry.AdjustList, so the return type is fully qualified.
		ChartNode node = getChild("avLst");
		return node != null ? (com.quaviza.core.geometry.AdjustList) node : null;
	}
	
}
