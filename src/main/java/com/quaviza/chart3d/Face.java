/*
 * One drawable polygon for Chart3D. It holds its source polygon, its projected points, an Android
 * Path and fill Paint, and a drawn flag that Chart3D uses while ordering faces. The copy
 * constructor shares the points, path, paint and source objects with the original instead of
 * duplicating them.
 */
package com.quaviza.chart3d;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;


public final class Face {
	Polygon3D source;
	Point3D[] points;
	Path path;
	/**
	 * 0 means not yet emitted during Chart3D's ordering pass, and 1 means emitted.
	 */
	int drawn;
	Paint paint;
	private Color3 color;
	private Shape3D series;
	private int order;

	Face(Face other) {
		this.points = other.points;
		this.path = other.path;
		this.drawn = other.drawn;
		this.paint = other.paint;
		this.source = other.source;
		this.color = other.color;
		this.series = other.series;
		this.order = other.order;
	}

	Face(Polygon3D polygon, Color3 color, Shape3D series, int order) {
		this.path = new Path();
		this.drawn = 0;
		// Flag 1 is Paint.ANTI_ALIAS_FLAG.
		this.paint = new Paint(1);
		this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Faces added without a shape get a 1-pixel stroke. Faces that belong to a shape get width
		// 0, which Android draws as a hairline.
		if (series == null)
			this.paint.setStrokeWidth(1.0F);
		else {
			this.paint.setStrokeWidth(0.0F);
		}

		this.source = polygon;
		this.color = color;
		this.series = series;
		// Each channel is truncated to int for Color.argb, which expects values from 0 to 255.
		this.paint.setColor(Color.argb((int) color.alpha, (int) color.red, (int) color.green, (int) color.blue));
		this.order = order;
	}

	public final String toString() {
		String str = new String();
		str = str + (this.series == null ? "line" : this.series.toString());
		str = str + this.order;
		str = str + ":[";
		int i = 0;
		int j = 0;
		int n = 0;
		int k = 0;
		Polygon3D polygon = this.source;
		int m = polygon.vertices.length;
		while (k < m) {
			Point3D point = polygon.vertices[k];
			// Coordinates are scaled by 100 and truncated, so 1.234 becomes 123. A shapeless face
			// numbered 3 might print as "line3:[(100, 200 ,0)]".
			i = (int) (point.x * 100.0D);
			j = (int) (point.y * 100.0D);
			n = (int) (point.z * 100.0D);
			str = str + "(" + i + ", " + j + " ," + n + ")";
			k++;
		}
		str = str + "]";
		return str;
	}
}
