package org.apache.poi.xls.hslf.model;

import android.text.StaticLayout;

/**
 * One laid-out text line. kV marks a separator line that is not drawn.
 */
public final class LayoutLine {
    public int xJ;
    public int xL;
    public int xM;

    public float ascent;
    public float dU;
    public float dV;
    public float dW;
    public float dT;

    public int xK;
    public StaticLayout f;
    public boolean kV;
}
