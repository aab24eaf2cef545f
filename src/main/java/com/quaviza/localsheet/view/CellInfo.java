/*
 * Plain mutable holder for one cell's position, width, scale, offset and name.
 */
package com.quaviza.localsheet.view;

/**
 * 单元格类
 */
public final class CellInfo
{
	public float x;
	public int columnIndex;
	public float width;
	public float baseY;
    public String name;
	public float scale;
	public float offsetY;
}
