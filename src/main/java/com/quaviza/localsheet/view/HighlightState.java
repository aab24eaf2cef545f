package com.quaviza.localsheet.view;

/**
 * 高亮状态
 *
 */
public enum HighlightState
{
		/**
		 * Every PaintFactory getter maps these three values to its colours.
		 */
		NORMAL, //正常
		HIGH_LIGHT, //高亮
		SELECT; //选择
}
