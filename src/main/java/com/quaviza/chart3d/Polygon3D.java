package com.quaviza.chart3d;

/**
 * A planar face given by its vertices in order.
 */
public final class Polygon3D {
	public Point3D[] vertices;

	public Polygon3D() {
		this.vertices = new Point3D[0];
	}

	public Polygon3D(Point3D[] vertices) {
		this.vertices = vertices;
	}

	public final void addPoint(Point3D point) {
		Point3D[] points = new Point3D[this.vertices.length + 1];
		System.arraycopy(this.vertices, 0, points, 0, this.vertices.length);
		points[this.vertices.length] = point;
		this.vertices = points;
	}

	/**
	 * Where this polygon lies against the other polygon's plane, seen from the viewer: -1 when
	 * its vertices lie behind that plane or on it (this face is farther away and is painted
	 * first), 1 when they lie in front of it or on it, 0 when they lie on both sides, all on the
	 * plane, or the other face is degenerate (a line).
	 */
	public final int compareDepth(Polygon3D other, Point3D viewer) {
		// Newell's method gives a usable normal even with repeated vertices.
		double nx = 0.0D, ny = 0.0D, nz = 0.0D;
		Point3D[] v = other.vertices;
		for (int i = 0; i < v.length; i++) {
			Point3D p = v[i];
			Point3D q = v[(i + 1) % v.length];
			nx += (p.y - q.y) * (p.z + q.z);
			ny += (p.z - q.z) * (p.x + q.x);
			nz += (p.x - q.x) * (p.y + q.y);
		}
		double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
		if (len < 1.0E-9D)
			return 0;
		nx /= len;
		ny /= len;
		nz /= len;
		Point3D base = v[0];
		double side = nx * (viewer.x - base.x) + ny * (viewer.y - base.y) + nz * (viewer.z - base.z);
		int front = 0, behind = 0;
		for (Point3D p : this.vertices) {
			double d = nx * (p.x - base.x) + ny * (p.y - base.y) + nz * (p.z - base.z);
			if (d * side > 1.0E-9D)
				front++;
			else if (d * side < -1.0E-9D)
				behind++;
		}
		if (front == 0 && behind > 0)
			return -1;
		if (behind == 0 && front > 0)
			return 1;
		return 0;
	}
}
