/*
 * Holds the paths of one shape. drawPaths draws them scaled vertically by yScale, either merged
 * into one outline that uses the first path's settings or one by one after the painter's effects.
 * updatePaths sets the painter's bounds and prepares each stroke without drawing.
 */
package com.quaviza.render;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;

import com.quaviza.graphics.FilterCanvas;

import java.util.ArrayList;
import java.util.List;

/** 封装了普通图形绘制与路径处理 */
public final class PathGroup {
	public List<ShapePath> paths;
	/** 纵向缩放，默认为 1 */
	public float yScale;

	public PathGroup() {
		this.paths = new ArrayList<ShapePath>();
		this.yScale = 1.0f;
	}

	public final void drawPaths(FilterCanvas cv, Painter draw, Stroke stroke, RectF bounds) {
		cv.save();
		cv.scale(1.0f, this.yScale);
		try {
			if(this.paths.size() > 0) {
				ShapePath p0 = this.paths.get(0);
				// Path.op needs API 19 (KITKAT), so on older devices merged paths fall through to
				// per-path drawing.
				if(p0 != null && p0.merged && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// 合并全部路径后统一填充与描边
					Path path = new Path();
					for(int i = 0; i < this.paths.size(); i++) {
						ShapePath p = this.paths.get(i);
						Path tp = p.getPath();
						if(tp == null) {
							continue;
						}
						path.op(tp, Path.Op.UNION);
					}
					int mi = p0.getModeIndex();
					if(draw != null && mi != ShapePath.MODE_NONE) {
						draw.drawPathWithFilter(cv, bounds, path, mi);
					}
					if(stroke != null && p0.stroked) {
						// The stroke reads its path from the ShapePath, so the merged outline is
						// stored in the first path's cache, and later getPath calls on that path
						// return the merged outline.
						p0.cachedPath = path;
						stroke.strokeItem(cv, p0);
					}
				} else {
					if(draw != null && draw.effects != null) {
						draw.drawWithCallback(cv, bounds, this.paths);
						if(draw.effects.hasSoftEdge()) {
							// With a soft edge only the effects pass runs. restore is called here
							// because this return skips the final one.
							cv.restore();
							return;
						}
					}
					for(int i = 0; i < this.paths.size(); i++) {
						ShapePath p = this.paths.get(i);
						Path tp = p.getPath();
						if(tp == null) {
							continue;
						}
						int mi = p.getModeIndex();
						if(draw != null && mi != ShapePath.MODE_NONE) {
							draw.drawPathWithFilter(cv, bounds, tp, mi);
						}
						if(stroke != null && p.stroked) {
							stroke.strokeItem(cv, p);
						}
					}
				}
			}
		} catch(Exception e) {}
		cv.restore();
	}

	public final void updatePaths(Painter draw, Stroke stk, RectF bounds) {
		try {
			for(int i = 0; i < this.paths.size(); i++) {
				ShapePath p = this.paths.get(i);
				Path tp = p.getPath();
				if(tp == null) {
					continue;
				}
				int mi = p.getModeIndex();
				if(draw != null && mi != ShapePath.MODE_NONE) {
					draw.setBounds(bounds);
				}
				if(stk != null && p.stroked) {
					stk.prepareItem(p);
				}
			}
		} catch(Exception e) {}
	}
}
