package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.StaticLayout;

import com.quaviza.chart2.ChartSeriesSet;
import com.quaviza.chart2.GridScale;
import com.quaviza.chart2.Series;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render.ImagePainter;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

import java.util.ArrayList;

public final class PlotLayout {
    private GridScale valueAxis;
    private Series chartSpec;
    private RectF[] barRects;
    public PointF[] points;
    private ArrayList labels;  // each item is TextLayoutHolder
    
    // 3 stacks values as shares of their total, 4 stacks them; other values place bars side by side.
    public int layoutMode = 0;
    public RectF plotArea = new RectF();
    public float originOffset = 0;

    public ArrayList dataItems = null;
    
    public ArrayList elements = new ArrayList();    // List<Painter>
    public ArrayList decorations = new ArrayList();  // List<Stroke>
    // Part of a bar width by which neighbouring bars overlap.
    private float spacing = 0;
    // Space around the bars in bar widths, half of it before the first bar.
    private float margin = 0;
    public String labelFormat = null;
    private int seriesIndex = -1;
    
    public PlotLayout(GridScale axis, Series spec, int index) {
        valueAxis = axis;
        chartSpec = spec;
        seriesIndex = index;
        dataItems = new ArrayList();
    }
    
    // Lay out the bars of the series in the plot area, proportional to the value axis scale.
    public final void layoutItems() {
        if (dataItems.size() == 0) return;
        double vspan = valueAxis.getMaxValue() - valueAxis.getMinValue();
        float min = valueAxis.getMinValue();
        double baseSpan;
        // Only an axis that strictly crosses zero moves the baseline to zero. An axis lying fully
        // on one side keeps its minimum as the baseline.
        if (valueAxis.getMaxValue() > 0  &&  valueAxis.getMinValue() < 0) {
            // The axis crosses zero, so bars start at the zero line.
            baseSpan = valueAxis.getMaxValue();
            min = 0;
        }
        else {
            baseSpan = vspan;
        }
        
        int count = dataItems.size();
        points = new PointF[count];
        if (chartSpec.getOrder() == 2) {
            // Bars are horizontal rows growing from the origin on the value axis.
            double vscale = plotArea.width() / vspan;
            // With a width of 300 and an axis from -20 to 80, vscale is 3 and the origin is left +
            // 60, where zero lies. Bar x values are measured from this point.
            originOffset = plotArea.left + (float)(vscale * (min - valueAxis.getMinValue()));
            
            switch (layoutMode) {
            default:
                // This passes the value span, not pixels per unit; layoutRows derives its own
                // scale from it.
                layoutRows(vspan, min, count);
                break;
            case 3:
                layoutNormalizedRows(count);
                break;
            case 4:
                {
                    barRects = new RectF[count];
                    double vspan1 = valueAxis.getMaxValue() - valueAxis.getMinValue();
                    double vscale1 = plotArea.width() / vspan1;
                    float prevX = 0;
                    float nextX = 0;
                    // The stacked row takes the middle third of the plot height. A height of 90
                    // gives 30 to 60, with points at y 45.
                    float h = plotArea.height() / 3f;
                    // Positive values stack to the right of the axis, negative values to the left.
                    for (int i = 0; i < count; i++) {
                        DataPoint item = (DataPoint)dataItems.get(i);
                        barRects[i] = new RectF();
                        DataPoint p = (DataPoint)dataItems.get(i);
                        if (Double.isNaN(p.value)) {
                            continue;
                        }
                        float barWidth = (float)(vscale1 * p.value);
                        float theTop = h;
                        float theBottom = h * 2f;
                        barRects[i].top = theTop;
                        barRects[i].bottom = theBottom;
                        points[i] = new PointF();
                        points[i].y = (barRects[i].top + barRects[i].bottom) / 2f;
                        if (barWidth > 0) {
                            barRects[i].left = prevX;
                            prevX += barWidth;
                            barRects[i].right = prevX;
                            points[i].x = barRects[i].right;
                        }
                        else {
                            barRects[i].left = nextX + barWidth;
                            barRects[i].right = nextX;
                            nextX = barRects[i].left;
                            points[i].x = barRects[i].left;
                        }
                        placeLabelAligned(barRects[i], item);
                    }
                }
                break;
            }
        }
        else if (chartSpec.getOrder() == 1) {
            // Bars are vertical columns; the baseline is the zero or minimum value.
            double vscale = plotArea.height() / vspan;
            // The origin is baseSpan above the top, in pixels. For an axis from -20 to 80 and a
            // height of 200, vscale is 2 and the origin is top + 160, which is the zero line. For
            // an axis from 10 to 50 it is the bottom of the plot.
            originOffset = plotArea.top + (float)(baseSpan * vscale);
            switch (layoutMode) {
            default:
                layoutColumns(vscale, min, count);
                break;
            case 3:
                layoutNormalizedColumns(vscale, count);
                break;
            case 4:
                layoutStackedColumns(vscale, count);
                break;
            }
        }
        else {
            layoutColumns(vspan, min, count);
        }
    }
    
    // Place the columns side by side, starting after half of the margin.
    private void layoutColumns(double scale, float min, int count) {
        barRects = new RectF[count];
        // The divisor counts each bar once, adds the margin and takes back the overlap between
        // neighbours. With a width of 300, 4 bars, a margin of 1 and a spacing of 0.5, it is 4 + 1
        // - 1.5 = 3.5, so each bar is about 85.7 wide.
        float barWidth = plotArea.width() / (count + margin - (count - 1) * spacing);
        float theLeft = margin * barWidth / 2f;
        for (int i = 0; i < count; i++) {
            DataPoint item = (DataPoint)dataItems.get(i);
            barRects[i] = new RectF();
            // A NaN value keeps an empty rect so indexes still match elements and decorations, but
            // its entry in points stays null.
            if (Double.isNaN(item.value)) {
                continue;
            }
            // Rects are in coordinates measured upward from the origin, because drawing flips the
            // y axis. So "top" holds the baseline and "bottom" the far end of the column.
            float h = (float)(scale * (item.value - min));  // may be 0 to chart height
            barRects[i].left = theLeft;
            barRects[i].top = 0;
            barRects[i].right = theLeft + barWidth;
            barRects[i].bottom = h;
            points[i] = new PointF();
            points[i].x = barRects[i].left + barWidth / 2f;  // center of the column
            points[i].y = h;  // altitude of bar top or negative depth
            placeLabel(barRects[i], item);
            // Each step is one bar width less the overlap. In that example it is 42.9, so the last
            // column ends at 257.1 and the remaining half margin of 42.9 fills the width to 300.
            theLeft = theLeft + barWidth - spacing * barWidth;  // advance offset
        }
    }
    
    // Stack the column values as shares of the sum of their absolute values.
    private void layoutNormalizedColumns(double scale, int count) {
        barRects = new RectF[count];
        // Calculate the sum of all absolute values in two-pass loop.
        double vspan = 0;
        for (int i = 0; i < count; i++) {
            float v = ((DataPoint)dataItems.get(i)).value;
            if (Double.isNaN(v)) continue;
            vspan += Math.abs(v);
        }
        float prevY = 0;
        float nextY = 0;
        for (int i = 0; i < count; i++) {
            DataPoint item = (DataPoint)dataItems.get(i);
            barRects[i] = new RectF();
            DataPoint p = (DataPoint)dataItems.get(i);
            if (Double.isNaN(p.value)) {
                continue;
            }
            // The share is multiplied by pixels per axis unit. A value of 30 out of an absolute
            // total of 100, with 200 pixels per unit, gives 60.
            float barLength = (float)((p.value / vspan) * scale);
            // Columns take the middle third of the plot width.
            barRects[i].left = plotArea.width() / 3f;
            barRects[i].right = plotArea.width() * 2f / 3f;
            points[i] = new PointF();
            points[i].x = barRects[i].left + barRects[i].width() / 2f;  // center of the column
            // Positive values stack upwards from the axis, negative values downwards.
            if (barLength > 0) {
                barRects[i].bottom = prevY + barLength;
                barRects[i].top = prevY;
                prevY = barRects[i].bottom;  // the next item is placed on top of this
                points[i].y = prevY;
            }
            else {
                // Stack into the negative dimension below 0.
                barRects[i].bottom = nextY;
                barRects[i].top = nextY + barLength;
                nextY = barRects[i].top;  // the next item is placed below this
                points[i].y = nextY;
            }
            placeLabel(barRects[i], item);
        }
    }
   
    // Stack the column values on top of each other, positives up and negatives down.
    private void layoutStackedColumns(double scale, int count) {
        barRects = new RectF[count];
        float prevY = 0;
        float nextY = 0;
        for (int i = 0; i < count; i++) {
            DataPoint item = (DataPoint)dataItems.get(i);
            barRects[i] = new RectF();
            DataPoint p = (DataPoint)dataItems.get(i);
            if (Double.isNaN(p.value)) {
                continue;
            }
            float barY = (float)(scale * p.value);
            // Columns take the middle third of the plot width.
            barRects[i].left = plotArea.width() / 3f;
            barRects[i].right = plotArea.width() * 2f / 3f;
            points[i] = new PointF();
            points[i].x = barRects[i].left + barRects[i].width() / 2f;  // center of the column
            if (barY > 0) {
                barRects[i].bottom = prevY + barY;
                barRects[i].top = prevY;
                prevY = barRects[i].bottom;  // the next item is placed on top of this
                points[i].y = prevY;
            }
            else {
                // Stack into the negative dimension below 0.
                barRects[i].bottom = nextY;
                barRects[i].top = nextY + barY;
                nextY = barRects[i].top;  // the next item is placed below this
                points[i].y = nextY;
            }
            placeLabel(barRects[i], item);
        }
    }
    
    // Place the rows one below the other, starting after half of the margin.
    private void layoutRows(double scale, float min, int count) {
        barRects = new RectF[count];
        float rowHeight = plotArea.height() / (count + margin - (count - 1) * spacing);
        float theTop = margin * rowHeight / 2f;
        // The axis span is turned into pixels per unit. An axis from 0 to 50 on a width of 300
        // gives 6, so a value of 20 gives a bar 120 long.
        double vscale = plotArea.width() / scale;
        for (int i = 0; i < count; i++) {
            DataPoint item = (DataPoint)dataItems.get(i);
            barRects[i] = new RectF();
            if (Double.isNaN(item.value)) {
                continue;
            }
            float w = (float)(vscale * (item.value - min));  // may be 0 to chart width
            barRects[i].left = 0;
            barRects[i].top = theTop;
            barRects[i].right = w;
            barRects[i].bottom = theTop + rowHeight;
            points[i] = new PointF();
            points[i].x = barRects[i].right;  // length of bar top or negative depth
            points[i].y = barRects[i].top + rowHeight / 2f;  // the center of rectangle
            placeLabelAligned(barRects[i], item);
            theTop = theTop + rowHeight - spacing * rowHeight;  // advance offset
        }
    }
    
    // Stack the row values as shares of the sum of their absolute values,
    // positives to the right and negatives to the left of the axis.
    private void layoutNormalizedRows(int count) {
        barRects = new RectF[count];
        double vspan = valueAxis.getMaxValue() - valueAxis.getMinValue();
        double vscale = plotArea.width() / vspan;
        double total = 0;
        for (int i = 0; i < count; i++) {
            float v = ((DataPoint)dataItems.get(i)).value;
            if (Double.isNaN(v)) continue;
            total += Math.abs(v);
        }
        float h = plotArea.height() / 3f;
        float prevX = 0;
        float nextX = 0;
        for (int i = 0; i < count; i++) {
            DataPoint item = (DataPoint)dataItems.get(i);
            barRects[i] = new RectF();
            DataPoint p = (DataPoint)dataItems.get(i);
            if (Double.isNaN(p.value)) {
                continue;
            }
            // Values of 30, -10 and 60 have an absolute total of 100, so their shares are 0.3,
            // -0.1 and 0.6 of vscale.
            float barWidth = (float)((p.value / total) * vscale);
            barRects[i].top = h;
            barRects[i].bottom = h * 2f;
            points[i] = new PointF();
            points[i].y = (barRects[i].top + barRects[i].bottom) / 2f;
            if (barWidth > 0) {
                barRects[i].left = prevX;
                prevX += barWidth;
                barRects[i].right = prevX;
                points[i].x = barRects[i].right;
            }
            else {
                barRects[i].left = nextX + barWidth;
                barRects[i].right = nextX;
                nextX = barRects[i].left;
                points[i].x = barRects[i].left;
            }
            placeLabelAligned(barRects[i], item);
        }
    }

    // Place the value label of a column relative to the column frame.
    private void placeLabel(RectF r, DataPoint item) {
        // No label is made when the offset is NaN or labels are turned off.
        if (Float.isNaN(item.value)  ||  !item.showValue) {
            return;
        }
        TextLayoutHolder label = new TextLayoutHolder(labelFormat);
        label.buildLayout(item);
        float x = 0, y = 0;
        StaticLayout layout = label.getLayout();
        if (item.labelPosition == ChartSeriesSet.LABEL_CENTER) {
            x = r.left + (r.width() - layout.getWidth()) / 2f;  // center horizontally
            y = r.bottom - (r.height() - layout.getHeight()) / 2f;  // center vertically
        }
        else if (item.labelPosition == ChartSeriesSet.LABEL_OUTSIDE_END) {
            x = r.left + (r.width() - layout.getWidth()) / 2f;  // center horizontally
            // Y is measured upward from the origin, and drawLabels flips each label back so its
            // text runs downward from this point. Adding the layout height therefore puts the
            // label's lower edge at the column end.
            y = r.bottom + layout.getHeight();  // above the column
        }
        else if (item.labelPosition == ChartSeriesSet.LABEL_TOP) {
            x = r.left + (r.width() - layout.getWidth()) / 2f;  // center horizontally
            y = r.height();
        }
        else if (item.labelPosition == ChartSeriesSet.LABEL_BOTTOM  ||
                           item.labelPosition == ChartSeriesSet.LABEL_INSIDE_BASE) {
            x = r.left + (r.width() - layout.getWidth()) / 2f;  // center horizontally
            // The label's lower edge sits on the baseline.
            y = layout.getHeight();
        }
        else if (item.labelPosition == ChartSeriesSet.LABEL_INSIDE_END) {
            x = r.left + (r.width() - layout.getWidth()) / 2f;  // center horizontally
            y = r.height() - layout.getHeight();
        }
        else {
            x = r.left + (r.width() - layout.getWidth()) / 2f;  // center horizontally
            y = r.height() + layout.getHeight();  // above the column
        }
        label.setX(x);
        label.setY(y);
        if (labels == null) {
            labels = new ArrayList();
        }
        labels.add(label);
    }
   
    // Place the value label of a row bar, vertically centered on the bar.
    private void placeLabelAligned(RectF r, DataPoint item) {
        if (Float.isNaN(item.value)  ||  !item.showValue) {
            return;
        }
        // Row labels are only made for a series that has data labels, since their label position
        // decides the position below.
        if (chartSpec == null  ||  chartSpec.getDataLabels() == null) {
            return;
        }
        TextLayoutHolder label = new TextLayoutHolder(labelFormat);
        label.buildLayout(item);
        float x = 0, y = 0;
        StaticLayout layout = label.getLayout();
        int place = item.labelPosition;
        // This series kind fixes the label position for each layout mode.
        if (chartSpec.hasLabelPosition(ChartSeriesSet.LABEL_AUTO)) {
            switch (layoutMode) {
            default:
                break;
            case 2:
                place = ChartSeriesSet.LABEL_OUTSIDE_END;
                break;
            case 3:
                place = ChartSeriesSet.LABEL_INSIDE_END;
                break;
            case 4:
                place = ChartSeriesSet.LABEL_INSIDE_END;
                break;
            }
        }
        if (place == ChartSeriesSet.LABEL_OUTSIDE_END) {
            // The label starts where the bar ends, since row bars begin at x 0.
            x = r.width();
            y = r.bottom - (r.height() - layout.getHeight()) / 2f;
        }
        else if (place == ChartSeriesSet.LABEL_CENTER) {
            x = r.left + (r.width() - layout.getWidth()) / 2f;  // center horizontally
            y = r.bottom - (r.height() - layout.getHeight()) / 2f;
        }
        else if (place == ChartSeriesSet.LABEL_INSIDE_END) {
            x = r.right - layout.getWidth();
            y = r.bottom - (r.height() - layout.getHeight()) / 2f;
        }
        else if (place == ChartSeriesSet.LABEL_INSIDE_BASE) {
            x = r.left;
            y = r.bottom - (r.height() - layout.getHeight()) / 2f;
        }
        else {
            x = r.width();
            y = r.bottom - (r.height() - layout.getHeight()) / 2f;
        }
        label.setX(x);
        label.setY(y);
        if (labels == null) {
            labels = new ArrayList();
        }
        labels.add(label);
    }
   
    // Draw the bars, then their labels.
    public final void draw(Canvas c) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        if (chartSpec.getOrder() == 2) {
            drawElementsHorizontal(c);  // with origin at the left end
        }
        else {
            drawElementsVertical(c);  // with origin at the bottom
        }
        drawLabels(c);
    }

    // Column bars are drawn with origin at the bottom and y axis flipped.
    private void drawElementsVertical(Canvas canvas) {
        // The origin moves to the zero or base line and y is flipped, so rects with positive
        // heights grow upward.
        canvas.save();
        canvas.translate(0, originOffset);
        canvas.scale(1, -1);
        // elements and decorations are indexed in step with barRects, so each needs at least as
        // many entries as there are bars. A null painter skips both the fill and the stroke.
        for (int i = 0; i < barRects.length; i++) {
            // A save and restore around each bar keeps its translation from adding to the next
            // one.
            canvas.save();
            RectF r = barRects[i];
            canvas.translate(r.left, r.top);
            // The canvas given to draw must be a FilterCanvas, or this cast throws.
            FilterCanvas filterCanvas = (FilterCanvas)canvas;
            Painter painter = (Painter)elements.get(i);
            if (painter != null) {
                if (painter instanceof ImagePainter) {
                    ImagePainter image = (ImagePainter)painter;
                    // The image is marked flipped because it is drawn into the y-flipped canvas.
                    image.flipped = true;
                    if (image.cropMargins != null) {
                        // Crop the image to the share of the plot height that the bar covers.
                        image.cropMargins.left = 0;
                        image.cropMargins.right = 0;
                        image.cropMargins.bottom = 0;
                        // A bar 50 high in a plot 200 high gives a ratio of 0.25, so the top 0.75
                        // is cropped and the lower quarter of the image shows.
                        float ratio = r.height() / plotArea.height();
                        image.cropMargins.top = 1 - ratio;
                    }
                }
                if (elements.get(i) != null) {
                    ((Painter)elements.get(i)).drawToCanvas(filterCanvas, new RectF(0, 0, r.width(), r.height()));
                }
                if (decorations.get(i) != null) {
                    ((Stroke)decorations.get(i)).strokeRect(filterCanvas, new RectF(0, 0, r.width(), r.height()));
                }
            }
            canvas.restore();
        }
        canvas.restore();
    }
    
    // Row bars are drawn with origin at the left end and y axis flipped.
    private void drawElementsHorizontal(Canvas canvas) {
        canvas.save();
        // The origin moves to the value-axis origin at the bottom of the plot, and y is flipped to
        // match the column drawing.
        canvas.translate(originOffset, plotArea.bottom);
        canvas.scale(1, -1);
        for (int i = 0; i < barRects.length; i++) {
            canvas.save();
            RectF r = barRects[i];
            canvas.translate(r.left, r.top);
            FilterCanvas filterCanvas = (FilterCanvas)canvas;
            Painter painter = (Painter)elements.get(i);
            if (painter != null) {
                if (painter instanceof ImagePainter) {
                    ImagePainter image = (ImagePainter)painter;
                    image.flipped = true;
                    if (image.cropMargins != null) {
                        // Crop the image to the share of the plot width that the bar covers.
                        image.cropMargins.left = 0;
                        image.cropMargins.top = 0;
                        image.cropMargins.bottom = 0;
                        float ratio = r.width() / plotArea.width();
                        image.cropMargins.right = 1 - ratio;
                    }
                }
                if (elements.get(i) != null) {
                    ((Painter)elements.get(i)).drawToCanvas(filterCanvas, new RectF(0, 0, r.width(), r.height()));
                }
                if (decorations.get(i) != null) {
                    ((Stroke)decorations.get(i)).strokeRect(filterCanvas, new RectF(0, 0, r.width(), r.height()));
                }
            }
            canvas.restore();
        }
        canvas.restore();
    }
    
    // Draw data point labels on canvas.
    private void drawLabels(Canvas c) {
        if (labels == null) return;
        c.save();
        // Labels use the same origin and flip as their bars, so label positions share the bar
        // coordinates.
        if (chartSpec.getOrder() == 1) {
            c.translate(0, originOffset);
            c.scale(1, -1);
        }
        else {
            c.translate(originOffset, plotArea.bottom);
            c.scale(1, -1);
        }
        int count = labels.size();
        for (int i = 0; i < count; i++) {
            TextLayoutHolder label = (TextLayoutHolder)labels.get(i);
            c.save();
            c.translate(label.getX(), label.getY());
            c.scale(1, -1);  // restore flipped axis for text
            label.getLayout().draw(c);
            c.restore();
        }
        c.restore();
    }
    
    /**
     * The margin comes first in the argument list, and the spacing second.
     */
    public final void setSpacing(float margin_, float space_) {
        spacing = space_;
        margin = margin_;
    }
}
