/*
 * A small 3D vector type offering a difference of two points, a cross product, a dot product and
 * in-place normalization; Chart3D uses it for face normals and light.
 */
package com.quaviza.chart3d;

public final class Vector3 {
    protected double vx, vy, vz;

    public Vector3(double x, double y, double z) {
        this.vx = x;
        this.vy = y;
        this.vz = z;
    }

    public static Vector3 fromPoints(Point3D start, Point3D end) {
        // A null point gives a zero vector instead of failing.
        if (start == null || end == null)
            return new Vector3(0.0D, 0.0D, 0.0D);
        return new Vector3(end.x - start.x, end.y - start.y, end.z - start.z);
    }

    public static Vector3 cross(Vector3 v1, Vector3 v2) {
        if (v1 == null || v2 == null)
            return new Vector3(0.0D, 0.0D, 0.0D);

        // Standard cross product with the middle term written negated. For example,
        // (1,0,0)×(0,1,0) = (0,0,1).
        return new Vector3(v1.vy * v2.vz - v2.vy * v1.vz, -1.0D * (v1.vx * v2.vz - v1.vz * v2.vx),
                v1.vx * v2.vy - v2.vx * v1.vy);
    }

    public static double dot(Vector3 v1, Vector3 v2) {
        // Both arguments must be non-null.
        return v1.vx * v2.vx + v1.vy * v2.vy + v1.vz * v2.vz;
    }

    /**
     * Scales this vector to unit length and returns it. A zero-length vector returns a new zero
     * vector and leaves this one unchanged.
     */
    public final Vector3 normalize() {
        double d = Math.sqrt(this.vx * this.vx + this.vy * this.vy + this.vz * this.vz);
        if (d == 0.0D)
            return new Vector3(0.0D, 0.0D, 0.0D);
        this.vx /= d;
        this.vy /= d;
        this.vz /= d;
        return this;
    }
}
