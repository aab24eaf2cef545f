/*
 * Builds a View3DModel from 3D-view attributes. toChart3D calls private parsers for the two
 * rotations and the depth, each falling back when its attribute is missing or malformed, and sets
 * right-angle axes only when rAngAx is exactly "1".
 */
package com.quaviza.chart.series;

import android.text.TextUtils;

import com.quaviza.core.ChartNode;

import com.quaviza.chart.View3DModel;

public final class View3D extends ChartNode {
    /**
     * Missing or non-integer depth gives 0.
     */
    private int getDepthPercent() {
        String depthPercent = getAttribute("depthPercent");
        if (depthPercent != null) {
            try {
                return Integer.parseInt(depthPercent);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    /**
     * NaN marks an absent or unparsable rotation, kept distinct from a real rotation of 0; getRotX
     * works the same way.
     */
    private float getRotY() {
        String rotY = getAttribute("rotY");
        if (rotY != null) {
            try {
                return Float.parseFloat(rotY);
            } catch (NumberFormatException ignored) {
            }
        }
        return Float.NaN;
    }

    private float getRotX() {
        String rotX = getAttribute("rotX");
        if (rotX != null) {
            try {
                return Float.parseFloat(rotX);
            } catch (NumberFormatException ignored) {
            }
        }
        return Float.NaN;
    }

    public final View3DModel toChart3D() {
        View3DModel lVar = new View3DModel();
        lVar.setRotX(getRotX());
        lVar.setRotY(getRotY());
        // TextUtils.equals returns false for a null attribute, so a missing rAngAx means false.
        lVar.setRightAngleAxes(TextUtils.equals("1", getAttribute("rAngAx")));
        lVar.setDepthPercent(getDepthPercent());
        return lVar;
    }
}
