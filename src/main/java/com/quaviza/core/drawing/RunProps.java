/*
 * Reads text-run formatting where each property may come from a child element or from an attribute
 * of the same name on this node; the child wins when it is present. The b, i and strike toggles go
 * through getChildValue, which treats a child without val as "1", while underline and size read
 * the child's val directly. getFonts gathers up to four typeface children into a fresh node of
 * TextFont records.
 */
package com.quaviza.core.drawing;

import android.text.TextUtils;

import com.quaviza.core.ChartNode;
import com.quaviza.paragraph.TextFont;

public final class RunProps extends ChartNode {

	/**
	 * 取超链接
	 */
	public final ChartNode getHyperlink() {
		return getChild("hlinkClick");
	}

	/**
	 * 取加粗属性
	 */
	public final String getBold() {
		// A b child with no val gives "1"; the b attribute is used only when there is no such
		// child, so a child overrides the attribute.
		String n = getChildValue("b");
		return n == null ? getAttribute("b") : n;
	}

	/**
	 * 取下划线属性
	 */
	public final String getUnderline() {
		ChartNode node = getChild("u");
		return node != null ? node.getAttribute("val") : getAttribute("u");
	}

	/**
	 * 取实心填充
	 */
	public final ChartNode getSolidFill() {
		return getChild("solidFill");
	}

	/**
	 * 取渐变填充
	 */
	public final ChartNode getGradFill() {
		return getChild("gradFill");
	}

	/**
	 * 取4种字体信息
	 */
	public final ChartNode getFonts() {
		// Builds a new detached node on each call, adding fonts in the order latin, ea, cs, sym
		// and skipping absent ones, so an empty result means no font children.
		ChartNode ret = new ChartNode();
		ChartNode child = getChild("latin");
		if (child != null) {
			ret.addChild(buildTypeface(child));
		}
		child = getChild("ea");
		if (child != null) {
			ret.addChild(buildTypeface(child));
		}
		child = getChild("cs");
		if (child != null) {
			ret.addChild(buildTypeface(child));
		}
		child = getChild("sym");
		if (child != null) {
			ret.addChild(buildTypeface(child));
		}
		return ret;
	}

	/**
	 * Copies values into TextFont fields: the node name, panose and typeface as strings, then
	 * charset and pitchFamily parsed as ints; a non-numeric number prints a stack trace and leaves
	 * its field at the default.
	 */
	private TextFont buildTypeface(ChartNode c) {
		TextFont tb = new TextFont();

		String typeface = c.getAttribute("typeface");
		String panose = c.getAttribute("panose");
		String script = c.getAttribute("charset");
		String pitch = c.getAttribute("pitchFamily");

		// 本节点自身的名称
		tb.latinFont = c.name;
		tb.symbolFont = panose;
		tb.name = typeface;

		if (!TextUtils.isEmpty(script)) {
			try {
				tb.fontScale = Integer.parseInt(script);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(pitch)) {
			try {
				tb.strikeLevel = Integer.parseInt(pitch);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return tb;
	}

	/**
	 * 取斜体属性
	 */
	public final String getItalic() {
		String n = getChildValue("i");
		return n == null ? getAttribute("i") : n;
	}

	/**
	 * 文本删除线
	 */
	public final String getStrike() {
		String n = getChildValue("strike");
		return n == null ? getAttribute("strike") : n;
	}

	/**
	 * 获取字体大小
	 */
	public final String getSize() {
		ChartNode n = getChild("sz");
		return n != null ? n.getAttribute("val") : getAttribute("sz");
	}

	/**
	 * val of the toggle child of that name: "1" when the child has no val, null without the child.
	 */
	private String getChildValue(String name) {
		ChartNode n = getChild(name);
		if (n == null) {
			return null;
		}
		String val = n.getAttribute("val");
		return val == null ? "1" : val;
	}

}
