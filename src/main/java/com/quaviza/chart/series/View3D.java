package com.quaviza.chart.series;

import android.text.TextUtils;

import com.quaviza.core.ChartNode;

import org.apache.poi.xls.hslf.model.l;

/**
 * 3D view settings read from attributes. Rotations default to NaN and depth percent defaults to 0.
 */
public final class View3D extends ChartNode {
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

    public final l toChart3D() {
        l lVar = new l();
        lVar.H(getRotX());
        lVar.I(getRotY());
        // TextUtils.equals accepts null, so a missing rAngAx gives false. Only the exact string
        // "1" gives true.
        lVar.N(TextUtils.equals("1", getAttribute("rAngAx")));
        lVar.bs(getDepthPercent());
        return lVar;
    }
}
