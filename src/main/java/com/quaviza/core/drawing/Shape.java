/*
 * Base node for shapes. Its getters walk fixed child paths: spPr for fill, line, geometry and
 * transform; style for the fill and line references; and the non-visual branch for placeholder
 * data and the hidden flag. getNvSpPr is the one overridable hook, so a subclass such as Picture
 * changes where the non-visual lookups look. Each getter returns null, or false, as soon as a step
 * in its path is missing.
 */
package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.theme.FillStyle;

/**
 * 形状 
 * 
 */
public class Shape extends ChartNode {

	public boolean locked = false;

	/**
	 * 取形状属性
	 * 
	 */
	public final ShapeProps getSpPr() {
		ChartNode n = getChild("spPr");
		return n != null ? (ShapeProps) n : null;
	}

	/**
	 * 取形状样式
	 * 
	 */
	public final ShapeStyle getStyle() {
		ChartNode n = getChild("style");
		return n != null ? (ShapeStyle) n : null;
	}

	/**
	 *  取形状样式中的填充引入样式信息
	 * 
	 */
	public final StyleRef getFillRef() {
		ShapeStyle style = getStyle();
		ChartNode n = (style != null) ? style.getChild("fillRef") : null;
		return n != null ? (StyleRef) n : null;
	}

	/**
	 *  取形状样式中的线条引入样式信息
	 * 
	 */
	public final StyleRef getLnRef() {
		ShapeStyle style = getStyle();
		ChartNode n = (style != null) ? style.getChild("lnRef") : null;
		return n != null ? (StyleRef) n : null;
	}

	/**
	 *  取形状轮廓线条
	 * 
	 */
	public final FillStyle getLine() {
		ShapeProps sp = getSpPr();
		ChartNode n = (sp != null) ? sp.getLn() : null;
		return n != null ? (FillStyle) n : null;
	}

	/**
	 *  取形状填充效果
	 * 
	 */
	public final ChartNode getFill() {
		ShapeProps sp = getSpPr();
		return (sp != null) ? sp.getFill() : null;
	}

	/**
	 * 取形状几何属性
	 */
	public final ChartNode getGeometry(){
		ChartNode node = getSpPr();
		if (node != null) {
			// prstGeom takes precedence over custGeom; when spPr is present but has neither child,
			// null is returned.
			ChartNode geom = node.getChild("prstGeom");
			if (geom == null) {
				geom = node.getChild("custGeom");
			}
			node = geom;
		}
		return node;
	}

	/**
	 * 取形状变换属性
	 * 
	 */
	public final Transform getXfrm() {
		ChartNode sp = getSpPr();
		if (sp != null) {
			ChartNode n = sp.getChild("xfrm");
			if (n != null) {
				return (Transform) n;
			}
		}
		return null;
	}

	/**
	 * 取非可视形状属性
	 * 
	 */
	public ChartNode getNvSpPr() {
		return getChild("nvSpPr");
	}

	/**
	 *  取占位符类型
	 * 
	 */
	public final String getPlaceholderType() {
		String pType = null;

		ChartNode nv = getNvSpPr();
		if (nv != null) {
			ChartNode n = nv.getChild("nvPr");
			if (n != null) {
				n = n.getChild("ph");
				if (n != null) {
					pType = n.getAttribute("type");
					String sz = n.getAttribute("sz");
					// Worked cases: a ph with no type and sz="half" yields "body"; with no type,
					// no qualifying sz and no idx it yields "obj"; with only an idx it stays null.
					if (pType == null && sz != null) {
						if (sz.equalsIgnoreCase("quarter") || sz.equalsIgnoreCase("half")) {
							pType = "body";
						}
					}
					if (pType == null) {
						String pIdx = n.getAttribute("idx");
						if (pIdx == null) {
							pType = "obj";
						}
					}
				}
			}
		}
		return pType;
	}

	/**
	 *  取占位符索引
	 * 
	 */
	public final String getPlaceholderIdx() {
		String placeholderIdx = null;
		ChartNode nv = getNvSpPr();
		if (nv != null) {
			ChartNode n = nv.getChild("nvPr");
			if (n != null) {
				n = n.getChild("ph");
				if (n != null) {
					placeholderIdx = n.getAttribute("idx");
					if (placeholderIdx == null) {
						// A ph with neither idx nor type defaults to index "0"; a ph with only a
						// type gives null.
						if (n.getAttribute("type") == null) {
							placeholderIdx = "0";
						}
					}
				}
			}
		}
		return placeholderIdx;
	}

	/**
	 *  取文本体对象
	 * 
	 */
	public final ChartNode getTxBody() {
		ChartNode n = getChild("txBody");
		if (n == null) {
			// Fallback: txBody nested in a txSp child, used only when that child is a TextBox.
			ChartNode txSp = getChild("txSp");
			if (txSp instanceof TextBox) {
				n = txSp.getChild("txBody");
			}
		}
		return n;
	}

	/**
	 *  判断是否隐藏
	 * 
	 */
	public final boolean isHidden() {
		boolean hidden = false;

		// A cNvPr directly under this node is checked first and decides the result if it carries
		// hidden; only otherwise is the non-visual branch consulted.
		ChartNode n= getChild("cNvPr");
		if (n != null && n.getAttribute("hidden") != null) {
			hidden = n.getAttribute("hidden").equals("1");
			return hidden;
		}

		n= getNvSpPr();
		if (n != null) {
			n = n.getChild("cNvPr");
			if (n != null && n.getAttribute("hidden") != null) {
				hidden = n.getAttribute("hidden").equals("1");
				return hidden;
			}
		}
		return hidden;
	}

}
