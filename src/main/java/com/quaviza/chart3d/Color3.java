package com.quaviza.chart3d;

/**
 * A face colour: a is alpha, at red, g green and b blue, each 0..255.
 */
public final class Color3 {
	public double a, at, g, b;

	public Color3(double red, double green, double blue) {
		this.a = 255.0D;
		this.at = red;
		this.g = green;
		this.b = blue;
	}

	public static Color3 b(int argb) {
		Color3 color = new Color3((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);
		color.a = (argb >>> 24) & 0xFF;
		return color;
	}

	/**
	 * Shades this colour: a positive factor moves it toward highlight, a negative one darkens it.
	 */
	public final Color3 a(double factor, Color3 highlight) {
		Color3 color;
		if (factor >= 0.0D)
			color = new Color3(this.at + (highlight.at - this.at) * factor, this.g + (highlight.g - this.g) * factor,
					this.b + (highlight.b - this.b) * factor);
		else
			color = new Color3(this.at * (1.0D + factor), this.g * (1.0D + factor), this.b * (1.0D + factor));
		color.a = this.a;
		return color;
	}
}
