/*
 * Produces a run's display text, either computed by FieldText from the type attribute and the rPr
 * lang, or joined from the t children.
 */
package com.quaviza.core.drawing;

import android.text.TextUtils;

import com.quaviza.common.FieldText;
import com.quaviza.core.ChartNode;

/**
 * 文本连续块 
 * 
 */
public final class TextRun extends ChartNode {

	/**
	 * 取文本内容
	 */
	public final String getText(){
		String type = getAttribute("type");
		String lang = null;
		ChartNode node = getChild("rPr");
		if (node != null) {
			lang = node.getAttribute("lang");
		}
		
		// 非fld类型的字段由字段值生成文本
		if (!TextUtils.isEmpty(type) && !type.equalsIgnoreCase("fld")) {
			try {
				return FieldText.resolve(type, lang);
			} catch (Throwable e) {
			}
		}
		
		// 拼接所有t子节点的文本
		String value = "";
		int cnt = children.size();
		for (int i = 0; i < cnt; i++) {
			node = children.get(i);
			// Children named t in any case contribute in order, and null values are skipped, so a
			// run with no t children gives "".
			if (node != null && node.name.equalsIgnoreCase("t")) {
				if (node.value != null) {
					value += node.value;
				}
			}
		}
		return value;
	}
}
