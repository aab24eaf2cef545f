package com.quaviza.chart3d;

/**
 * A point in chart space. x runs toward the viewer, y to the right and z up.
 */
public final class Point3D {
	public double x, y, z;

	public Point3D(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * A projected point; z is 0.
	 */
	public Point3D(double x, double y) {
		this(x, y, 0.0D);
	}

	/**
	 * Returns a new point moved by the given amounts; this point is unchanged.
	 */
	public final Point3D translate(double dx, double dy, double dz) {
		return new Point3D(this.x + dx, this.y + dy, this.z + dz);
	}

	public final Point3D offset(double dx, double dy, double dz) {
		return translate(dx, dy, dz);
	}
}
