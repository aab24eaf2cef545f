/*
 * Collects 3D polygons as shaded faces, projects them to 2D with an oblique projection, orders
 * overlapping faces by depth and paints them on an Android Canvas. Each added polygon becomes a
 * Face whose colour is shaded against a fixed light direction and which carries an insertion
 * number. Adding faces and setting offset, scale or angle mark the state dirty. refresh rebuilds
 * each face's path and replaces the face list with a depth-ordered copy. draw then paints the
 * faces in list order, so call refresh after any change and before draw.
 */
package com.quaviza.chart3d;

import android.graphics.Canvas;

import com.quaviza.chart.axis.NumberUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public final class Chart3D implements Cloneable {
	/**
	 * scaleX, skew and scaleZ all start at 0, so project maps every point to the offset until
	 * setScale is called.
	 */
	private double scaleX;
	private double skew;
	private double scaleZ;
	private double offsetX;
	private double offsetY;
	/**
	 * In radians; project uses its cosine and sine to give the screen direction of model x.
	 */
	private double angle;
	private double radius;
	private final double[][] baseCorners;

	/**
	 * normalize works in place and returns this, so light and lightNormal are the same object.
	 */
	private final Vector3 light = new Vector3(20.0D, -35.0D, -30.0D);
	private Point3D axisScale = new Point3D(12.0D, 2.0D, 2.0D);
	/**
	 * Raw list of Face objects; refresh replaces it with a newly built ordered list.
	 */
	private List faces = new ArrayList();
	private int order = 0;

	private final Vector3 lightNormal;
	/**
	 * Both vectors are unit length, so the scaled dot product lies between -0.15 and 0.15.
	 */
	private final double shadeFactor = 0.15D;
	private final Color3 highlight;
	private int lastWidth, lastHeight;
	private boolean dirty = true;

	public Chart3D() {
		this.angle = 2.617993877991494D;
		this.radius = 70.0D;
		this.baseCorners = new double[][] { { this.radius * Math.cos(this.angle), this.radius * Math.sin(this.angle) },
				{ this.radius * Math.cos(3.141592653589793D - this.angle),
						this.radius * Math.sin(3.141592653589793D - this.angle) } };
		this.lightNormal = this.light.normalize();
		this.highlight = new Color3(255.0D, 255.0D, 255.0D);
		// Together with dirty starting true, the -1 size makes the first refresh always run.
		this.lastWidth = -1;
		this.lastHeight = -1;
	}

	public final void setOffset(double x, double y) {
		this.offsetX = x;
		this.offsetY = y;
		this.dirty = true;
	}

	/**
	 * Copies only offset, scale, skew and angle. The new instance starts with no faces and is
	 * marked dirty.
	 */
	public final Chart3D copy() {
		Chart3D chart = new Chart3D();
		chart.offsetX = this.offsetX;
		chart.offsetY = this.offsetY;
		chart.scaleX = this.scaleX;
		chart.skew = this.skew;
		chart.scaleZ = this.scaleZ;
		chart.angle = this.angle;
		return chart;
	}

	/**
	 * Screen x is offsetX + scaleX·x·cos(angle) + y·skew, and screen y is offsetY +
	 * scaleX·x·sin(angle) − z·scaleZ. For example, with offset (10,20), scaleX 1, angle 0, skew
	 * 0.5 and scaleZ 1, the point (2,4,3) maps to (14,17).
	 */
	public final Point3D project(Point3D point) {
		return new Point3D(
				this.offsetX + this.scaleX * point.x * Math.cos(this.angle) + point.y * this.skew,
				this.offsetY + this.scaleX * point.x * Math.sin(this.angle) - point.z * this.scaleZ);
	}

	public final void addFace(Polygon3D polygon, Color3 color) {
		// A null shape makes Face give this face a 1-pixel stroke.
		add(polygon, color, null);
	}

	public final void addFace(Shape3D shape, Color3 color) {
		addSeries(shape, color);
	}

	public final void addFaces(Polygon3D[] series, Color3 color) {
		for (Polygon3D s : series)
			add(s, color, null);
	}

	public final void addSeries(Shape3D series, Color3 color) {
		Polygon3D polygon3ds[] = series.getPolygons();
		int i = 0;
		int j = polygon3ds.length;
		while (i < j) {
			add(polygon3ds[i], color, series);
			i++;
		}
	}

	private void add(Polygon3D polygon, Color3 color, Shape3D shape) {
		this.dirty = true;
		// The post-increment numbers faces from 0 in the order they are added.
		this.faces.add(new Face(polygon, shade(polygon, color), shape, this.order++));
	}

	// Shades the colour by the angle between the face's unit normal and the light.
	private Color3 shade(Polygon3D polygon, Color3 color) {
		// The normal comes from the first three vertices, so the polygon needs at least three.
		// Collinear vertices give a zero normal and therefore d = 0.
		Point3D first = polygon.vertices[0];
		Point3D second = polygon.vertices[1];
		Point3D third = polygon.vertices[2];
		Vector3 edge1 = new Vector3(first.x - second.x, first.y - second.y, first.z - second.z);
		Vector3 edge2 = new Vector3(second.x - third.x, second.y - third.y, second.z - third.z);
		Vector3 normal = Vector3.cross(edge1, edge2).normalize();
		double d = Vector3.dot(normal, this.lightNormal);
		d *= this.shadeFactor;
		return color.shade(d, this.highlight);
	}

	/**
	 * Skips all work when the size is unchanged and no face was added and no offset, scale or angle
	 * set since the last run.
	 */
	public final void refresh(int width, int height, boolean xFlag, boolean yFlag,
			boolean zFlag) {
		if ((this.lastWidth == width) && (this.lastHeight == height) && (!this.dirty))
			return;
		this.lastWidth = width;
		this.lastHeight = height;
		this.dirty = false;

		int i = 0;
		int j = this.faces.size();
		while (i < j) {
			Face face = (Face) this.faces.get(i);
			face.points = new Point3D[face.source.vertices.length];
			int k = 0;
			int m;
			// Rewinding clears the path from the previous run so the outline is not appended
			// twice.
			if (!face.path.isEmpty())
				face.path.rewind();
			for (m = face.source.vertices.length; k < m; k++) {
				Point3D point3d = face.source.vertices[k];
				face.points[k] = project(point3d);
			}
			// The path starts at the first projected point and closes back to it, so each face
			// needs at least one vertex.
			face.path.moveTo((float) face.points[0].x, (float) face.points[0].y);

			for (int n = 1; n < face.points.length; n++)
				face.path.lineTo((float) face.points[n].x, (float) face.points[n].y);
			face.path.close();
			i++;
		}

		// For each face, the indices of overlapping faces that must be drawn before it.
		ArrayList sorted = new ArrayList();
		int m = this.faces.size();
		ArrayList blockers = new ArrayList(m);
		int n = 0;
		Object current;
		while (n < m) {
			blockers.add(n, new ArrayList());
			n++;
		}
		n = 0;
		while (n < m) {
			current = (Face) this.faces.get(n);
			// Each face is compared only with earlier faces, so each pair is tested once.
			for (int other = 0; other < n; other++) {
				Face otherFace = (Face) this.faces.get(other);
				if (NumberUtil.overlaps(((Face) current).points, otherFace.points)) {
					int otherDepth = otherFace.source.compareDepth(((Face) current).source, this.axisScale);
					int currentDepth = ((Face) current).source.compareDepth(otherFace.source, this.axisScale);
					// Depth is compared in both directions. For example, otherDepth -1 and
					// currentDepth 1 give -2, so the earlier face must be drawn first. A
					// difference of 0 adds no ordering.
					if (otherDepth - currentDepth < 0)
						((List) blockers.get(n)).add(Integer.valueOf(other));
					else if (otherDepth - currentDepth > 0)
						((List) blockers.get(other)).add(Integer.valueOf(n));
				}
			}
			n++;
		}
		// Repeatedly emit faces whose blockers have all been emitted.
		int changed = 1;
		// Each pass scans faces in index order, so faces that are ready at the same time keep
		// their insertion order. The loop stops after a pass that emits nothing.
		while (changed == 1) {
			changed = 0;
			for (int index = 0; index < m; index++) {
				Face candidate = (Face) this.faces.get(index);
				List waitingOn = (List) blockers.get(index);
				if (candidate.drawn == 0) {
					int ready = 1;
					int pos = 0;
					for (int size = waitingOn.size(); pos < size; pos++)
						if (((Face) this.faces
								.get(((Integer) waitingOn.get(pos)).intValue())).drawn == 0) {
							ready = 0;
							break;
						}
					if (ready == 1) {
						// The copy is taken before drawn is set to 1, so the new list holds faces
						// with drawn 0 that a later refresh can order again.
						sorted.add(new Face(candidate));
						candidate.drawn = 1;
						this.faces.set(index, candidate);
						changed = 1;
					}
				}
			}
		}
		n = 0;
		// Faces still undrawn belong to, or wait on, a cycle of blockers. They are appended in
		// their original order so that every face is drawn once.
		for (int size = this.faces.size(); n < size; n++) {
			current = (Face) this.faces.get(n);
			if (((Face) current).drawn == 0) {
				sorted.add(new Face((Face) current));
			}
		}
		this.faces = sorted;
	}

	public final void draw(Canvas canvas) {
		Iterator iterator = this.faces.iterator();
		while (iterator.hasNext()) {
			Face face = (Face) iterator.next();
			// Later faces paint over earlier ones. Before the first refresh the paths are empty.
			canvas.drawPath(face.path, face.paint);
		}
	}

	public final void setScale(double scaleX, double skew, double scaleZ) {
		this.scaleX = scaleX;
		this.skew = skew;
		this.scaleZ = scaleZ;
		this.dirty = true;
	}

	public final void setAngle(double angle) {
		this.angle = angle;
		this.dirty = true;
	}

	public final double getSkew() {
		return this.skew;
	}
}
