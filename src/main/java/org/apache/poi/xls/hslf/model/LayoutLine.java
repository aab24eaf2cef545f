package org.apache.poi.xls.hslf.model;

import android.text.StaticLayout;

/**
 * One laid-out text line. separator marks a line that is not drawn.
 */
public final class LayoutLine {
    public int xJ;
    public int start;
    public int end;

    public float ascent;
    public float height;
    public float width;
    public float xOffset;
    public float dT;

    public int alignment;
    public StaticLayout layout;
    public boolean separator;
}
