package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

public final class AdjustList extends ChartNode {
	
	//调整值列表
	public final com.quaviza.geometry2.AdjustList getAvList(){
		// The name clashes with geometry2.AdjustList, so the return type is fully qualified.
		ChartNode node = getChild("avLst");
		return node != null ? (com.quaviza.geometry2.AdjustList) node : null;
	}
	
}
