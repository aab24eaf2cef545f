/*
 * Reads a hidden flag, a transform and a nested GraphicData through fixed child names. It returns
 * false or null when a link in the chain is missing.
 */
package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

public final class GraphicFrame extends ChartNode {

	public final boolean isHidden(){
		boolean hidden = false;
		
		ChartNode node = getChild("nvGraphicFramePr");
		NonVisualFrame nv = node != null ? (NonVisualFrame) node : null;
		
		if (nv != null) {
			ChartNode n = nv.getChild("cNvPr");
			if (n != null && n.getAttribute("hidden") != null) {
				// The frame is hidden only when cNvPr's hidden attribute equals "1" exactly;
				// without that attribute the result stays false.
				hidden = n.getAttribute("hidden").equals("1");
				return hidden;
			}
		}
		
		return hidden;
	}

	/**
	 * xfrm
	 * 
	 */
	public final Transform getXfrm(){
		ChartNode node = getChild("xfrm");
		return node != null ? (Transform) node : null;
	}
	
    /**
     * 取graphic中的graphicData
     */
    public final GraphicData getGraphic() {
                ChartNode node = getChild("graphic");
                // Casts the graphic child to Graphic and defers to its first-child check.
                return (node != null) ? ((Graphic)node).getGraphicData() : null;
    }
    
	
}
