/*
 * Builds a box as six four-sided faces from eight corners: p0 to p3 span width and height at
 * start, and q0 to q3 are the same corners moved by depth. getPolygons returns the stored array
 * itself.
 */
package com.quaviza.chart3d;

/**
 * A box from start to start + (width, height, depth).
 */
public final class Bar implements Shape3D {
	private final Polygon3D[] faces;

	public Bar(Point3D start, double width, double height, double depth) {
		Point3D p0 = start;
		Point3D p1 = start.translate(width, 0.0D, 0.0D);
		Point3D p2 = start.translate(width, height, 0.0D);
		Point3D p3 = start.translate(0.0D, height, 0.0D);
		Point3D q0 = p0.translate(0.0D, 0.0D, depth);
		Point3D q1 = p1.translate(0.0D, 0.0D, depth);
		Point3D q2 = p2.translate(0.0D, 0.0D, depth);
		Point3D q3 = p3.translate(0.0D, 0.0D, depth);
		// Faces come in opposite pairs: offsets 0 and depth along z, then 0 and height along y,
		// then 0 and width along x.
		this.faces = new Polygon3D[] { new Polygon3D(new Point3D[] { p0, p1, p2, p3 }),
				new Polygon3D(new Point3D[] { q0, q1, q2, q3 }), new Polygon3D(new Point3D[] { p0, p1, q1, q0 }),
				new Polygon3D(new Point3D[] { p3, p2, q2, q3 }), new Polygon3D(new Point3D[] { p0, p3, q3, q0 }),
				new Polygon3D(new Point3D[] { p1, p2, q2, q1 }) };
	}

	public final Polygon3D[] getPolygons() {
		return this.faces;
	}
}
