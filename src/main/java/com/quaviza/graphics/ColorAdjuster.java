/*
 * Holds one ARGB color and applies successive adjustments to it, each in the space it needs:
 * lightness, saturation and hue in HSL, multiply and screen in a gamma-expanded linear space, and
 * alpha directly. The mode field records which form is current. In RGB mode red, green and blue
 * hold 0–255 values; in LINEAR mode they hold 0–100000 values; in HSL mode components holds hue in
 * degrees and saturation and lightness in percent. Each adjuster converts lazily with toHsl or
 * toLinear, and getColor converts back through toRgb, so adjustments may be mixed in any order and
 * take effect in call order.
 */
package com.quaviza.graphics;

import android.graphics.Color;

/**
 * 在 RGB、线性 RGB 和 HSL 空间中对 ARGB 颜色做调整
 */
public final class ColorAdjuster {

    /**
     * The int constructor fills all four values; the HSL constructor fills only components, and
     * toRgb later derives red, green and blue from them.
     */
    private double alpha = -1d, red = -1d, green = -1d, blue = -1d;

    /**
     * Holds hue in degrees, saturation in percent and lightness in percent, in that order; read
     * only while mode is HSL.
     */
    private double[] components = new double[]{0d, 0d, 0d};

    private int mode;
    private static final int
        RGB = 0,
        LINEAR = 1,
        HSL = 2;

    /**
     * Exponent that expands 0–255 channels into linear space in toLinear; inverseGamma undoes it
     * in toRgb.
     */
    private static double gamma = 2.3f;
    private static double inverseGamma;

    static {
        inverseGamma = 1f / gamma;
    }

    public ColorAdjuster(int color) {
        this.mode = RGB;
        this.alpha = Color.alpha(color);
        this.red = Color.red(color);
        this.green = Color.green(color);
        this.blue = Color.blue(color);
    }

    /**
     * Hue is given in 60000ths of a degree and saturation and lightness in 1000ths of a percent,
     * e.g. hue 7200000 becomes 120 degrees and lum 50000 becomes 50 percent.
     */
    public ColorAdjuster(int hue, int sat, int lum) {
        this.mode = HSL;
        this.components[0] = hue / 60000d;
        this.components[1] = sat / 1000d;
        this.components[2] = lum / 1000d;
    }

    /**
     * Derives HSL from the 0–255 channels, passing through RGB first when they are linear; in HSL
     * mode nothing changes.
     */
    private void toHsl() {
        if (this.mode == HSL) return;
        if (this.mode == LINEAR) toRgb();

        mode = HSL;
        double r = red / 255d;
        double g = green / 255d;
        double b = blue / 255d;
        double max = Math.max(r, Math.max(g, b));
        double min = Math.min(r, Math.min(g, b));

        double h = 0d, s = 0d;
        double l = (max + min) / 2f;

        // Equal max and min means a gray, so hue and saturation are both 0 and only lightness
        // remains.
        if (max == min) {
            h = s = 0d; // achromatic
        } else {
            double d = max - min;
            // Saturation divides the spread by the distance from the nearer lightness extreme; for
            // pure red, max 1 and min 0 give l 0.5, so s = 1 / (1 + 0) = 1.
            s = l > 0.5f ? d / (2f - max - min) : d / (max + min);

            // Picks the 120-degree sector of the largest channel; for pure red, (0 − 0) × 60 / 1 +
            // 360, mod 360, gives hue 0, so components become 0, 100, 50.
            if (max == r) {
                h = ((g - b) * 60f / d + 360f) % 360f;
            } else if (max == g) {
                h = (b - r) * 60f / d + 120f;
            } else if (max == b) {
                h = (r - g) * 60f / d + 240f;
            }
        }
        components[0] = h;
        components[1] = s * 100d;
        components[2] = l * 100d;
    }

    /**
     * Wraps hue, measured in turns, once into 0–1, then returns the channel along a piecewise ramp
     * between the low and high bounds: rising below 1/6, high until 1/2, falling until 2/3, and
     * low after that.
     */
    private static double hue2rgb(double low, double high, double hue) {
        if (hue < 0d) {
          hue += 1f;
        }
        if (hue > 1f) {
          hue -= 1f;
        }

        if (hue * 6f < 1f) {
          return low + (high - low) * 6f * hue;
        }
        if (hue * 2f < 1f) {
          return high;
        }
        if (hue * 3f < 2f) {
          return low + (high - low) * 6f * (2d / 3d - hue);
        }

        return low;
    }

    /**
     * Brings the channels back to 0–255 from either HSL or LINEAR; in RGB mode it does nothing.
     */
    private void toRgb() {
        if (mode == HSL) {
            mode = RGB;
            double[] p = components;
            // Degrees become turns. Example: 0, 100, 50 gives lightness 0.5 and saturation 1, so
            // g2 = 1 and g1 = 0, and the three hue2rgb calls give red 255, green 0 and blue 0.
            double hue = (p[0] % 360) / 360.0;
            double saturation = p[1] / 100.0;
            double lightness = p[2] / 100.0;

            double g2 = 0.0;
            if (lightness < 0.5) {
                g2 = lightness * (1.0 + saturation);
            } else {
                g2 = lightness + saturation - saturation * lightness;
            }

            double g1 = 2.0 * lightness - g2;

            double r2 = hue2rgb(g1, g2, hue + (1.0/3.0));
            double g3 = hue2rgb(g1, g2, hue);
            double b2 = hue2rgb(g1, g2, hue - (1.0/3.0));

            // Clamping to 0–1 also bounds results when the add or multiply methods pushed
            // lightness or saturation past 100 percent.
            r2 = Math.max(0.0, r2);
            g3 = Math.max(0.0, g3);
            b2 = Math.max(0.0, b2);

            red = Math.min(r2, 1.0) * 255.0;
            green = Math.min(g3, 1.0) * 255.0;
            blue = Math.min(b2, 1.0) * 255.0;

        } else if (mode == LINEAR) {
            mode = RGB;

            // Reverses toLinear, so a linear 100000 maps back to 255; the upper clamp keeps
            // channels that were screened or multiplied above 100000 within a byte.
            red = 255f * Math.pow(red / 100000f, inverseGamma);
            green = 255f * Math.pow(green / 100000f, inverseGamma);
            blue = 255f * Math.pow(blue / 100000f, inverseGamma);

            red = Math.min(255f, red);
            green = Math.min(255f, green);
            blue = Math.min(255f, blue);
        }
    }

    /**
     * From HSL it first converts to RGB, then recurses once to take the RGB branch.
     */
    private void toLinear() {
        if (this.mode == LINEAR) return;
        if (this.mode == HSL) {
            toRgb();
            toLinear();
        } else if (this.mode == RGB) {
            this.mode = LINEAR;

            // Maps 0–255 onto 0–100000 through the gamma curve, e.g. 128 gives 0.502^2.3 ≈ 0.205,
            // roughly 20500.
            red = 100000f * Math.pow(red / 255f, gamma);
            green = 100000f * Math.pow(green / 255f, gamma);
            blue = 100000f * Math.pow(blue / 255f, gamma);
        }
    }

    /**
     * -1 leaves alpha unchanged; otherwise alf is a factor in 100000ths, e.g. 50000 halves alpha,
     * and the result is clamped to 0–255.
     */
    public final void multiplyAlpha(int alf) {
        if (alf == -1) return;

        alpha *= alf / 100000d;
        alpha = Math.min(255d, Math.max(0d, alpha));
    }

    /**
     * Scales linear intensity, not 0–255 values; -1 and 100000, the identity, return before any
     * mode change.
     */
    public final void multiplyRgb(int amt) {
        if (amt == -1) return;
        if (amt == 100000) return;

        toLinear();

        final float inv = amt / 100000f;

        red *= inv;
        green *= inv;
        blue *= inv;
    }

    /**
     * Screen blend in linear space that moves each channel toward 100000, e.g. amt 50000 and red
     * 20000 give 100000 − 80000 × 0.5 = 60000; -1 counts as 100000, the identity.
     */
    public final void screenRgb(int amt) {
        if (amt == -1) amt = 100000;
        if (amt == 100000) return;

        toLinear();

        final float inv = amt / 100000f;

        red = 100000f - ((100000f - red) * inv);
        green = 100000f - ((100000f - green) * inv);
        blue = 100000f - ((100000f - blue) * inv);
    }

    /**
     * Adds in 1000ths of a percent, e.g. 10000 adds 10 points; -1 and 0 leave both the color and
     * its mode untouched.
     */
    public final void addLightness(int amt) {
        if (amt == -1) amt = 0;
        if (amt == 0) return;

        toHsl();

        components[2] += amt / 1000d;
    }

    /**
     * Factor in 100000ths with no clamp here; toRgb bounds the resulting channels.
     */
    public final void multiplyLightness(int amt) {
        if (amt == -1) amt = 100000;
        if (amt == 100000) return;

        toHsl();

        components[2] *= amt / 100000d;
    }

    public final void addSaturation(int sat) {
        if (sat == -1) sat = 0;
        if (sat == 0) return;

        toHsl();

        components[1] += sat / 1000d;
    }

    public final void multiplySaturation(int sat) {
        if (sat == -1) sat = 100000;
        if (sat == 100000) return;

        toHsl();

        components[1] *= sat / 100000d;
    }

    /**
     * Shifts hue in 60000ths of a degree, e.g. 1800000 adds 30 degrees; toRgb wraps the sum with %
     * 360.
     */
    public final void addHue(int hueAdj) {
        if (hueAdj == -1) hueAdj = 0;
        if (hueAdj == 0) return;

        toHsl();

        components[0] += hueAdj / 60000d;
    }

    public final void multiplyHue(int hueAdj) {
        if (hueAdj == -1) hueAdj = 100000;
        if (hueAdj == 100000) return;

        toHsl();

        components[0] *= hueAdj / 100000d;
    }

    /**
     * Leaves mode at RGB, so later adjustments continue from this state; each double is truncated
     * toward zero when packed.
     */
    public final int getColor() {
        toRgb();

        return Color.argb((int) alpha, (int) red, (int) green, (int) blue);
    }
}
