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
	 * Counts the vertices of this polygon that lie on the viewer's side of the other polygon's
	 * plane. A face with fewer vertices in front of the other than the other has in front of it
	 * is farther away and is painted first. A degenerate other face (a line) gives 0.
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
		int count = 0;
		for (Point3D p : this.vertices) {
			double d = nx * (p.x - base.x) + ny * (p.y - base.y) + nz * (p.z - base.z);
			if (d * side > 1.0E-9D)
				count++;
		}
		return count;
	}
}
