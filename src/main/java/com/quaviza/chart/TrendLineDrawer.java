/*
 * Draws a trend line through chart points already given in canvas coordinates, either as a
 * least-squares straight line or as a curve from PolynomialFit. Both methods choose the paint the
 * same way: the spec's label paint when there is a label, otherwise the style's color or a fixed
 * default color.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import com.quaviza.chart2.TrendlineSpec;
import com.quaviza.render.ColorPainter;
import com.quaviza.util.PolynomialFit;

public final class TrendLineDrawer {
    private TrendlineSpec model = null;

    public TrendLineDrawer(TrendlineSpec model) {
        this.model = model;
    }

    /**
     * 绘制回归曲线
     *
     * @param canvas 绘图对象
     * @param points 数据点的坐标
     */
    public final void drawRegressionLine(Canvas canvas, PointF[] points) {
        float sumX = 0;
        float sumY = 0;

        for (int i = 0; i < points.length; i++) {
            sumX += points[i].x;
            sumY += points[i].y;
        }

        float meanX = sumX / points.length;
        float meanY = sumY / points.length;

        // A is the sum of (x−meanX)(y−meanY) and B the sum of (x−meanX)². For (0,0), (1,2), (2,4)
        // the means are 1 and 2, A is 4 and B is 2, giving slope 2 and intercept 0. When every x
        // is equal, B is 0 and the float division gives a non-finite slope.
        float A = 0;
        float B = 0;

        for (int i = 0; i < points.length; i++) {
            A += (points[i].x - meanX) * (points[i].y - meanY);
            B += (points[i].x - meanX) * (points[i].x - meanX);
        }

        float slope = A / B;

        float intercept = meanY - meanX * slope;

        // The line is drawn between the x values of the first and last array entries, with each y
        // taken from the fitted line.
        PointF startPt = new PointF(points[0].x, slope * points[0].x + intercept);
        PointF endPt = new PointF(points[points.length - 1].x, slope * points[points.length - 1].x + intercept);

        Paint paint = new Paint();

        if (model.label != null) {
            paint = model.label.createPaint();

        } else {
            if (this.model.style instanceof ColorPainter) {
                paint.setColor(((ColorPainter) this.model.style).getColor());
            } else {
                paint.setColor(0xffff00ff);
            }
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        canvas.drawLine(startPt.x, startPt.y, endPt.x, endPt.y, paint);
    }

    /**
     * 绘制曲线拟合图
     *
     * @param canvas 绘图对象
     * @param points 数据点的坐标组
     */
    public final void drawCurveFit(Canvas canvas, PointF[] points) {
        int count = points.length;

        double[] xs = new double[count];
        double[] ys = new double[count];

        for (int i = 0; i < count; i++) {
            xs[i] = points[i].x;
            ys[i] = points[i].y;
        }

        // 拟合参数不能超过数据点数减一
        if ((this.model.index + 1) > count) {
            this.model.index = count - 1;
        }

        PolynomialFit threeBrutus = new PolynomialFit(xs, ys, this.model.index + 1);
        Paint paint = new Paint();

        if (model.label != null) {
            paint = model.label.createPaint();

        } else {
            if (this.model.style instanceof ColorPainter) {
                paint.setColor(((ColorPainter) this.model.style).getColor());
            } else {
                paint.setColor(0xffff00ff);
            }
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        // The curve is drawn as straight segments one 150th of the x span apart. i runs from 1 to
        // 150, so the drawn curve ends at x0 + 150·step.
        int iNow = 150;

        // stepX is the span between the first and last x divided by 150, so points from x 0 to 300
        // give segments 2 px wide.
        float stepX = (points[count - 1].x - points[0].x) / 150;

        for (int i = 1; i <= iNow; i++) {
            double x = points[0].x + stepX * (i - 1);
            double nextX = points[0].x + stepX * i;
            canvas.drawLine((float) x, (float) threeBrutus.valueAt(x), (float) nextX,
                    (float) threeBrutus.valueAt(nextX), paint);
        }
    }
}
