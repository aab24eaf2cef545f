package com.quaviza.chart3d;

/**
 * A solid made of polygon faces.
 */
public interface Shape3D {
	Polygon3D[] getPolygons();
}
