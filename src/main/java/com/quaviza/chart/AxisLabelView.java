/*
 * Lays out one AxisLabel per string in texts. createLabels sizes each label from labelConfig and
 * records the widest text. onMeasure gives every label that width and builds its layout, onLayout
 * spaces the label anchors evenly, and onDraw paints them. setTexts and setLabelConfig must be
 * called before createLabels, and createLabels must run before measuring.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Point;
import android.text.TextUtils;

import com.quaviza.chart.axis.AxisContext;
import com.quaviza.layout.LayoutView;

import java.util.List;

public final class AxisLabelView extends LayoutView
{
    private int leftPad = 0, rightPad = 0, topPad = 0, bottomPad = 0;
    private float spacing = 0.0F;
    /**
     * Widest measured label text, used both as the view's measured width and as every label's
     * maximum width.
     */
    private float maxLabelWidth;
    private List texts;
    private AxisLabel[] labels;
    private AxisContext labelConfig;

    public final void createLabels()
    {
        int i = texts.size();
        // An empty list returns early, which leaves any earlier labels array in place.
        if (i == 0)
            return;

        labels = new AxisLabel[i];
        maxLabelWidth = 0.0F;
        for (int j = 0; j < i; j++)
        {
            AxisLabel axislabel = new AxisLabel();
            // A font size above 100 is divided by 100 with integer division, so "1650" gives 16.
            // An empty value, a value of 100 or less, or an unparsable value leaves the label's
            // default size; for an unparsable value the exception is printed and the loop
            // continues.
            if (!TextUtils.isEmpty(labelConfig.getFontSize())) {
                try {
                    int k = Integer.parseInt(labelConfig.getFontSize());
                    if (k > 100)
                        axislabel.setFontSize(k / 100);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
            axislabel.setText((String)texts.get(j));
            labels[j] = axislabel;
            if (axislabel.getTextWidth() > maxLabelWidth)
                maxLabelWidth = axislabel.getTextWidth();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 0x3fffffff masks off the MeasureSpec mode bits
        int i = 0x3fffffff & heightMeasureSpec;
        // Layouts are built here because maxLabelWidth is known only after createLabels has run.
        for (int j = 0; labels != null && j < labels.length; j++)
        {
            labels[j].setMaxWidth(maxLabelWidth);
            labels[j].buildLayout();
        }
        setMeasuredDimension((int)maxLabelWidth, i);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        if (labels == null || labels.length == 0)
            return;
        // Each label gets an equal share of the width and height, and its anchor is the centre of
        // its share, with y counted up from the bottom. With three labels in a 300 by 300 view,
        // label 0 sits at (50, 250) and label 2 at (250, 50).
        float h = (float)getHeight() / (float)labels.length;
        float w = (float)getWidth() / (float)labels.length;

        for (int j = 0; j < labels.length; j++)
        {
            AxisLabel v = labels[j];
            double center = (double)j + 0.5;
            v.setPosition(new Point((int)((double)w * center), (int)((double)getHeight() - center*(double)h)));
        }
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (labels == null)
            return;
        canvas.save();
        canvas.translate(0.0F, 0.0F);
        AxisLabel axislabel[] = labels;
        for (int i = 0, c = axislabel.length; i < c; i++)
        {
            AxisLabel axislabel1 = axislabel[i];
            axislabel1.draw(canvas);
        }
        canvas.restore();
    }

    public final void setTexts(List t)
    {
        texts = t;
    }

    public final void setLabelConfig(AxisContext axiscontext)
    {
        labelConfig = axiscontext;
    }

    public final AxisContext getLabelConfig()
    {
        return labelConfig;
    }

}
