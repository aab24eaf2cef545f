package com.quaviza.drawing;

/**
 * 画笔对象，记录需要的属性然后在绘制时提供这些属性
 */
public final class BmpPen implements DrawCommand {

	private int style;
	private float width;
	private int color;
	
	public BmpPen(final int ps,final float lw,final int clr) {
		style=ps;
		width=lw>0?lw:1.0F;
		color=clr;
	}
	/**
	 * Gets the value of the style property.
	 * @return the style
	 */
	public int getStyle() {
		return style;
	}
	/**
	 * Gets the value of the width property.
	 * @return the width
	 */
	public float getWidth() {
		return width;
	}
	/**
	 * Gets the value of the color property.
	 * @return the color
	 */
	public int getColor() {
		return color;
	}
	@Override
	public int hashCode() {
		int result=color+31;
		result=31*result+style;
		return (int)(31*result+width);
	}

	@Override
	public boolean equals(Object obj) {
		if (this==obj)
			return true;
		if (obj==null)
			return false;
		if (getClass()!=obj.getClass())
			return false;
		BmpPen other=(BmpPen) obj;
		if (color!=other.color)
			return false;
		if (style!=other.style)
			return false;
		if (width!=other.width)
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return "BmpPen style :"+style+" color:"+color+" width:"+width;
	}
}
