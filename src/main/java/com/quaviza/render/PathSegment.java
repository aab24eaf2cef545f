/*
 * One drawing command for an android.graphics.Path. appendTo adds it by type: lines and curves use
 * the point, control and end coordinates, and arcs use arcBounds with the start and sweep angles.
 */
package com.quaviza.render;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * 路径中的一段。type 为 0 时调用 Path.close() 闭合当前轮廓
 */
public final class PathSegment {
	public static int TYPE_UNKNOWN = 0;
	public static int TYPE_MOVE = 1;
	public static int TYPE_LINE = 2;
	public static int TYPE_ARC = 3;
	public static int TYPE_QUAD = 4;
	public static int TYPE_CUBIC = 5;
	public int type = 0;
	public float pointX = 0.0f;
	public float pointY = 0.0f;
	public float controlX = 0.0f;
	public float controlY = 0.0f;
	public float endX = 0.0f;
	public float endY = 0.0f;
	public RectF arcBounds = null;
	public float startAngle = 0.0f;
	public float sweepAngle = 0.0f;

	public PathSegment() {
	}

	public final void appendTo(Path tp) {
		if(this.type == PathSegment.TYPE_ARC) {
			// 整圆扫角略小于 360 再交给 arcTo
			if(sweepAngle == 360.0) {
				sweepAngle = 359.99f;
			}
		} else if(this.type == PathSegment.TYPE_CUBIC) {
			new StringBuilder("DogflyPath path.cubicTo(").append(this.pointX).append(",").append(this.pointY).append(",").append(this.controlX)
				.append(",").append(this.controlY).append(",").append(this.endX).append(",").append(this.endY).append(")");
		}
		if(this.type == PathSegment.TYPE_MOVE) {
			tp.moveTo(pointX, pointY);
		} else if(this.type == PathSegment.TYPE_LINE) {
			tp.lineTo(pointX, pointY);
		} else if(this.type == PathSegment.TYPE_ARC) {
			if(sweepAngle == 360.0) {
				sweepAngle = 359.99f;
			}
			tp.arcTo(arcBounds, startAngle, sweepAngle);
		} else if(this.type == PathSegment.TYPE_QUAD) {
			// For quads, point is the control point and control is the end point.
			tp.quadTo(pointX, pointY, controlX, controlY);
		} else if(this.type == PathSegment.TYPE_CUBIC) {
			tp.cubicTo(pointX, pointY, controlX, controlY, endX, endY);
		} else if(this.type == 0) {
			tp.close();
		}
	}


}
