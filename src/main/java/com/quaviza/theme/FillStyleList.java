package com.quaviza.theme;

import com.quaviza.core.ChartNode;

/**
 * Fill Style List
 */
public final class FillStyleList extends ChartNode {

	/**
	 * Returns fill style with specific index
	 * 
	 * @param index
	 * @return the child at the index, or null
	 */
	public final ChartNode getFillStyleAt(int index) {
		// Index is zero-based here; Theme subtracts 1 or 1001 before calling.
		ChartNode obj = getChildAt(index);
		if (obj != null) {
			return obj;
		}
		return null;
	}

}
