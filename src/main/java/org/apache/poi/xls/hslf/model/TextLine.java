/*
 * Holds one laid-out text line with its measured height and width.
 */
package org.apache.poi.xls.hslf.model;

import android.text.StaticLayout;

public final class TextLine
{
    public StaticLayout layout;
    public float lineHeight;
    public float lineWidth;
}
