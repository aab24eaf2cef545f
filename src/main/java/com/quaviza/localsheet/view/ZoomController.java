/*
 * Declares zoom operations on a scale ratio: reading, setting, zooming and fitting.
 */
package com.quaviza.localsheet.view;

public interface ZoomController {
	public float getScaleRatio();
	public float zoomAt(float xAt, float yAt);
	public void fitWidth();
	public void fitHeight();
	public void setZoomScale(float newScale);

}
