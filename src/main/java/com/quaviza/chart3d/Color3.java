package com.quaviza.chart3d;

/**
 * A face colour: alpha, red, green and blue, each 0..255.
 */
public final class Color3 {
	public double alpha, red, green, blue;

	public Color3(double red, double green, double blue) {
		this.alpha = 255.0D;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public static Color3 fromArgb(int argb) {
		Color3 color = new Color3((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);
		color.alpha = (argb >>> 24) & 0xFF;
		return color;
	}

	/**
	 * Shades this colour: a positive factor moves it toward highlight, a negative one darkens it.
	 */
	public final Color3 shade(double factor, Color3 highlight) {
		Color3 color;
		if (factor >= 0.0D)
			color = new Color3(this.red + (highlight.red - this.red) * factor, this.green + (highlight.green - this.green) * factor,
					this.blue + (highlight.blue - this.blue) * factor);
		else
			color = new Color3(this.red * (1.0D + factor), this.green * (1.0D + factor), this.blue * (1.0D + factor));
		color.alpha = this.alpha;
		return color;
	}
}
