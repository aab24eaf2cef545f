package com.quaviza.chart3d;

/**
 * One piece of a 3D line or band between two neighbouring points, width thick along x. A null
 * bottom corner marks an end of zero height; the front and back faces are then triangles.
 */
public final class Ribbon implements Shape3D {
	private final Polygon3D[] faces;

	public Ribbon(Point3D bottomStart, Point3D bottomEnd, Point3D topEnd, Point3D topStart, double width) {
		Point3D lowStart = bottomStart != null ? bottomStart : topStart;
		Point3D lowEnd = bottomEnd != null ? bottomEnd : topEnd;
		Polygon3D front = new Polygon3D();
		Polygon3D back = new Polygon3D();
		for (Point3D p : new Point3D[] { bottomStart, bottomEnd, topEnd, topStart }) {
			if (p == null)
				continue;
			front.addPoint(p);
			back.addPoint(p.translate(width, 0.0D, 0.0D));
		}
		this.faces = new Polygon3D[] { front,
				new Polygon3D(new Point3D[] { topStart, topEnd, topEnd.translate(width, 0.0D, 0.0D),
						topStart.translate(width, 0.0D, 0.0D) }),
				back, new Polygon3D(new Point3D[] { lowStart, lowEnd, lowEnd.translate(width, 0.0D, 0.0D),
						lowStart.translate(width, 0.0D, 0.0D) }) };
	}

	public final Polygon3D[] getFaces() {
		return this.faces;
	}

	public final Polygon3D[] getPolygons() {
		return this.faces;
	}
}
