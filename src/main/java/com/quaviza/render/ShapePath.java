/*
 * One subpath of a shape, with its fill mode and stroke flag. getPath builds an even-odd Path from
 * the segments on first use and returns the cached one after that.
 */
package com.quaviza.render;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public final class ShapePath {
	public static int MODE_NONE = 0;
	public static int MODE_NORM = 1;
	public static int MODE_LIGHTEN = 2;
	public static int MODE_LIGHTEN_LESS = 3;
	public static int MODE_DARKEN = 4;
	public static int MODE_DARKEN_LESS = 5;
	public Point startPoint = null;
	public float startLength = 0.0f;
	public Point endPoint = null;
	public float endLength = 0.0f;
	/** 填充模式名称，见 getModeIndex */
	public String fillMode = null;
	public boolean stroked = false;
	public List<PathSegment> segments = null;
	/** Store Cached Path. */
	public Path cachedPath = null;
	/** 绘制时先合并全部路径 */
	public boolean merged = false;

	public ShapePath() {
		segments = new ArrayList<PathSegment>();
	}

	public final int getModeIndex() {
		if(fillMode != null) {
			// Matching ignores case, and a null or unrecognized name falls back to MODE_NORM:
			// "Darken" gives 4 and "bogus" gives 1.
			if(fillMode.equalsIgnoreCase("none")) {
				return 0;
			} else if(fillMode.equalsIgnoreCase("norm")) {
				return MODE_NORM;
			} else if(fillMode.equalsIgnoreCase("lighten")) {
				return MODE_LIGHTEN;
			} else if(fillMode.equalsIgnoreCase("lightenLess")) {
				return MODE_LIGHTEN_LESS;
			} else if(fillMode.equalsIgnoreCase("darken")) {
				return MODE_DARKEN;
			} else if(fillMode.equalsIgnoreCase("darkenLess")) {
				return MODE_DARKEN_LESS;
			}
		}
		return MODE_NORM;
	}

	public final Path getPath() {
		// Segments changed after the first call show up only once cachedPath is reset to null.
		// PathGroup may also store a merged outline here.
		if(cachedPath == null) {
			cachedPath = new Path();
			cachedPath.setFillType(Path.FillType.EVEN_ODD);
			for(int i = 0; i < segments.size(); i++) {
				PathSegment op = segments.get(i);
				op.appendTo(cachedPath);
			}
		}
		return cachedPath;
	}
}
