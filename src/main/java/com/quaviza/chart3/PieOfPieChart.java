/*
 * Lays out a main pie and, to its right, a second circle whose radius is percent percent of the
 * main radius, then draws the second circle's slices and two connector lines. computeRadius picks
 * the largest main radius at which both circles and the offsetX gap fit the view.
 * computeContentWidth and computeBarSize derive the total width and the second radius from that
 * radius, so they must run after it. drawPointers and drawLegend both centre that total width
 * horizontally before drawing.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render.ColorPainter;
import com.quaviza.render2.CellInfo;

public final class PieOfPieChart
extends BasePieChart
{
    /**
     * Radius of the second circle, set by computeBarSize.
     */
    private float innerRadius;

    public PieOfPieChart()
    {
        innerRadius = 0.0F;
    }

    @Override
    public final void computeRadius()
    {
        // The width needed is radius × (2 + offsetX/2 + 2·percent/100): main diameter, gap and
        // second diameter. Width 800, height 400, offsetX 0 and percent 50 give min(200, 800/3) =
        // 200. Above 100 percent the second circle is the taller one, so it caps the height:
        // percent 200 and height 400 allow at most 100.
        if(percent <= 100)
            radius = Math.min(getHeight() / 2, (float)getWidth() / (2.0F + data.getOffsetX() / 2.0F + (2 * percent) / 100F));
        else
            radius = Math.min(((float)getHeight() / 2.0F / (float)percent) * 100F, (float)getWidth() / (2.0F + data.getOffsetX() / 2.0F + (2 * percent) / 100F));
    }

    @Override
    public final void computeContentWidth()
    {
        totalRadius = radius * (2.0F + data.getOffsetX() / 2.0F + (2 * percent) / 100F);
    }

    @Override
    public final void computeBarSize()
    {
        // With radius 200 and percent 50, halfWidth and strokeHeight are 200 (the second circle's
        // diameter) and innerRadius is 100.
        halfWidth = (radius * 2.0F * (float)percent) / 100F;
        strokeHeight = halfWidth;
        innerRadius = (radius * (float)percent) / 100F;
    }

    @Override
    public final void drawPointers(Canvas canvas)
    {
        if(!hasVisibleData())
            return;
        canvas.save();
        // Moves the origin to the main pie's centre: half the leftover width plus one radius from
        // the left edge.
        canvas.translate(radius + ((float)getWidth() - totalRadius) / 2.0F, getHeight() / 2);
        Paint gp = createPaint();
        CellInfo fanCell = (CellInfo)sectors.get(0);
        int va = fanCell.colorIndex;
        // half of the first sector, limited by the angle at which the pointer touches the inner circle
        double half = Math.toRadians(Math.min((double)va / 2D, Math.toDegrees(Math.acos((radius - innerRadius) / (radius + innerRadius + labelOffset)))));
        // k is the distance from the point at angle half on the main circle to the second circle's
        // centre, which lies on the x axis at radius + labelOffset + innerRadius. alpha plus beta
        // is the angle of the tangent point, measured from the negative x direction at that
        // centre. With radius 200, innerRadius 100, offset 0 and a 90 degree first sector, half is
        // 45°, k ≈ 212.5 and the tangent angle ≈ 103.7°. The upper line then runs from (141, -141)
        // to (324, -97).
        double k = Math.sqrt(Math.pow((double)radius * Math.sin(half), 2D) + Math.pow((double)(labelOffset + innerRadius + radius) - (double)radius * Math.cos(half), 2D));
        double alpha = Math.acos((double)innerRadius / k);
        double beta = Math.acos(((double)(labelOffset + innerRadius + radius) - (double)radius * Math.cos(half)) / k);
        double tangent = Math.toRadians(Math.toDegrees(alpha) + Math.toDegrees(beta));
        float x1_0 = (float)(Math.cos(half) * (double)radius);
        float y1_0 = (float)Math.sin(half) * radius;
        float x2_0 = (radius + labelOffset + innerRadius) - (float)(Math.cos(tangent) * (double)innerRadius);
        float y2_0 = (float)(Math.sin(tangent) * (double)innerRadius);
        // The lines mirror each other across the x axis; on a Canvas, negative y lies above the
        // centre line.
        PointF fp1 = new PointF(x1_0, -y1_0);
        PointF fp2 = new PointF(x2_0, -y2_0);
        PointF fp3 = new PointF(x1_0, y1_0);
        PointF fp4 = new PointF(x2_0, y2_0);
        drawLine(canvas, gp, fp1, fp2);
        drawLine(canvas, gp, fp3, fp4);
        canvas.restore();
    }

    @Override
    public final void drawLegend(Canvas canvas)
    {
        canvas.save();
        // Moves the origin to the second circle's centre, innerRadius in from the right end of the
        // centred content.
        canvas.translate((float)getWidth() - this.innerRadius - ((float)getWidth() - totalRadius) / 2.0F, getHeight() / 2);
        float innerRadius = this.innerRadius;
        // With no tailSlices the inner circle is filled opaque black (0xFF000000).
        if(tailSlices.size() <= 0)
        {
            PointF i = NumberUtil.pointOnCircle(0.0F, 0.0F, 0.0F, 180F);
            Path fanCell = new Path();
            fanCell.moveTo(i.x, i.y);
            RectF array = new RectF(i.x - innerRadius, i.y - innerRadius, i.x + innerRadius, i.y + innerRadius);
            fanCell.arcTo(array, 0.0F, 360F);
            fanCell.close();
            ColorPainter line = new ColorPainter(-16777216);
            line.drawPath((FilterCanvas)canvas, new RectF(i.x - innerRadius, i.y - innerRadius, i.x + innerRadius, i.y + innerRadius), fanCell);
            canvas.restore();
            return;
        }
        int sweepAngle = 0;
        // Tail slices start at half the first sector's sweep and follow one another, each using
        // its own colorIndex as the sweep and its width as the value passed to drawSector.
        int startAngle = ((CellInfo)sectors.get(0)).colorIndex / 2;
        for(int i = 0; i < tailSlices.size(); i++)
        {
            CellInfo fanCell = (CellInfo)tailSlices.get(i);
            sweepAngle = fanCell.colorIndex;
            drawSector((FilterCanvas)canvas, startAngle, fanCell, sweepAngle, innerRadius, fanCell.width);
            startAngle += sweepAngle;
        }
        canvas.restore();
    }
}
