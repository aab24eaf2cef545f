/*
 * Holds x and y offsets for a main key and a sub key. Call setKeys first, then resolve. resolve
 * reads index 0 as x and index 1 as y from TickFactory.mainTable and TickFactory.subTable, and the
 * getters return 0 until then.
 */
package com.quaviza.chart.axis;

import android.text.TextUtils;

/**
 * Offsets looked up in the tick tables by a main key and a sub key.
 */
public final class TextStyle {
	private float mainX = 0.0F;
	private float mainY = 0.0F;
	private float subX = 0.0F;
	private float subY = 0.0F;
	private String mainKey = null;
	private String subKey = null;

	public final TextStyle setKeys(String mainKey, String subKey) {
		this.mainKey = mainKey;
		this.subKey = subKey;
		return this;
	}

	public final TextStyle resolve() {
		// An empty or null key skips its lookup, so offsets from an earlier resolve stay in place.
		if (!TextUtils.isEmpty(mainKey)) {
			mainX = TickFactory.mainTable.get(mainKey)[0];
			mainY = TickFactory.mainTable.get(mainKey)[1];
		}
		if (!TextUtils.isEmpty(subKey)) {
			subX = TickFactory.subTable.get(subKey)[0];
			subY = TickFactory.subTable.get(subKey)[1];
		}
		return this;
	}

	public final float getMainX() {
		return mainX;
	}

	public final float getMainY() {
		return mainY;
	}

	public final float getSubX() {
		return subX;
	}

	public final float getSubY() {
		return subY;
	}
}
