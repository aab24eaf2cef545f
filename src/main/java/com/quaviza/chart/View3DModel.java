package com.quaviza.chart;

/**
 * The view3D settings of a 3D chart. Unset rotations read as the spreadsheet defaults, 15 degrees
 * about x and 20 about y.
 */
public final class View3DModel {
	private float rotX = Float.NaN;
	private float rotY = Float.NaN;
	private boolean rightAngleAxes;
	private int depthPercent;

	public final void setRotX(float rotX) {
		this.rotX = rotX;
	}

	public final void setRotY(float rotY) {
		this.rotY = rotY;
	}

	public final void setRightAngleAxes(boolean rightAngleAxes) {
		this.rightAngleAxes = rightAngleAxes;
	}

	public final boolean isRightAngleAxes() {
		return this.rightAngleAxes;
	}

	public final void setDepthPercent(int depthPercent) {
		this.depthPercent = depthPercent;
	}

	public final int getDepthPercent() {
		return this.depthPercent;
	}

	/**
	 * Rotation about the vertical axis (rotY).
	 */
	public final float getRotation() {
		return Float.isNaN(this.rotY) ? 20.0F : this.rotY;
	}

	/**
	 * Rotation about the horizontal axis (rotX).
	 */
	public final float getElevation() {
		return Float.isNaN(this.rotX) ? 15.0F : this.rotX;
	}
}
