package com.quaviza.chart3d;

/**
 * A pie slice of the given height standing on center. Angles are in degrees; a point at angle t
 * lies at (center.x - r cos t, center.y + r sin t). Face 0 is the top, then the bottom, the two
 * radial sides and the outer strips.
 */
public final class Arc implements Shape3D {
	private final Polygon3D[] faces;

	public Arc(Point3D center, double radius, double startAngle, double endAngle, int segments, double height) {
		double start = Math.toRadians(startAngle);
		double end = Math.toRadians(endAngle);
		if (end < start)
			end += 2 * Math.PI;
		Point3D[] rim = new Point3D[segments + 1];
		for (int i = 0; i <= segments; i++) {
			double t = start + (end - start) * i / segments;
			rim[i] = new Point3D(center.x - radius * Math.cos(t), center.y + radius * Math.sin(t), center.z);
		}
		Point3D top = center.translate(0.0D, 0.0D, height);
		this.faces = new Polygon3D[segments + 4];
		Polygon3D topFace = new Polygon3D();
		Polygon3D bottomFace = new Polygon3D();
		topFace.addPoint(top);
		bottomFace.addPoint(center);
		for (Point3D p : rim) {
			topFace.addPoint(p.translate(0.0D, 0.0D, height));
			bottomFace.addPoint(p);
		}
		this.faces[0] = topFace;
		this.faces[1] = bottomFace;
		this.faces[2] = new Polygon3D(new Point3D[] { center, rim[0], rim[0].translate(0.0D, 0.0D, height), top });
		this.faces[3] = new Polygon3D(
				new Point3D[] { center, rim[segments], rim[segments].translate(0.0D, 0.0D, height), top });
		for (int i = 0; i < segments; i++)
			this.faces[4 + i] = new Polygon3D(new Point3D[] { rim[i], rim[i + 1],
					rim[i + 1].translate(0.0D, 0.0D, height), rim[i].translate(0.0D, 0.0D, height) });
	}

	public final Polygon3D[] getFaces() {
		return this.faces;
	}

	public final Polygon3D[] getPolygons() {
		return this.faces;
	}
}
