/*
 * Builds and draws the series layer of a 3D ribbon chart on top of the axis scene that
 * ChartPainter lays out. Each layout first lets the parent rebuild plotScene, then copies it into
 * scene. It adds one RibbonRenderer per data row, giving each a top value and a bottom value for
 * every point, then meshes all renderers and refreshes the scene to the view size. drawBase paints
 * the parent's scene and then this one.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;

import com.quaviza.chart2.DataSeries;
import com.quaviza.chart3d.Point3D;
import com.quaviza.chart.render.RibbonRenderer;
import com.quaviza.chart.DataPoint;

public final class Chart3D extends ChartPainter {
    private int rowCount;
    private int seriesCount;
    private com.quaviza.chart3d.Chart3D scene;
    private com.quaviza.chart3d.Chart3D backScene;
    private RibbonRenderer[] seriesSurfaces;

    @Override
    public final void prepare() {
        super.prepare();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.data == null) {
            return;
        }
         // Points per series: the point count, or the data count when the point count is not
         // positive; with neither positive the layout stops before any ribbon is built.
         rowCount = this.data.getPointCount();
        if (rowCount <= 0) {
            rowCount = this.data.getDataCount();
            if (rowCount <= 0) {
                return;
            }
        }
         seriesCount = this.data.getRowCount();
        if (seriesCount <= 0) {
            return;
        }
        // Share of the depth axis each series gets when series sit side by side; with 4 series
        // each slice is 0.25 wide.
        double widthFactor = 1.0 / (double) seriesCount;
         // The ribbons go into a copy of the axis scene built by super.onLayout, so that call has
         // to come first.
         scene = this.plotScene.copy();
         backScene = this.plotScene.copy();
        this.seriesSurfaces = new RibbonRenderer[seriesCount];
        for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
            RibbonRenderer renderer = new RibbonRenderer(this.renderContext, this.data);
            DataSeries row = this.data.getRow(seriesIndex);
            renderer.setFillSource(row.getItemStyle(0));
            renderer.setSeriesFormat(row.getItemLabel(0));
            // Styles 3 and 4 use the full depth for every series; others get one slot each
            if (this.data.getStyle() == 4 || this.data.getStyle() == 3) {
                renderer.place(new Point3D(0.0, 0.0, 0.0), 1.0 ,1.0,1.0);
            } else {
                // Series are placed back to front: with 4 series, series 0 sits at x 0.75 and
                // series 3 at x 0, each 0.25 wide.
                renderer.place(new Point3D((double)(seriesCount - seriesIndex - 1) * widthFactor, 0.0, 0.0), widthFactor,1.0,1.0);
            }
            renderer.setSurface(this.scene);
            for (int pointIndex = 0; pointIndex < rowCount; pointIndex++) {
                DataPoint dataPoint = new DataPoint();
                this.fillSeriesStyle(dataPoint, seriesIndex, pointIndex);
                dataPoint.value = this.data.getValue(seriesIndex, pointIndex);
                dataPoint.adjustedValue = this.data.getAdjustedValue(seriesIndex, pointIndex);
                renderer.addPrimaryValue(dataPoint);
                DataPoint bottomPoint;
                // The bottom edge of a ribbon is zero, except under styles 3 and 4, where every
                // series after the first sits on the previous series' values at the same point.
                if (seriesIndex == 0) {
                    bottomPoint = new DataPoint();
                    bottomPoint.value = 0.0f;
                    bottomPoint.adjustedValue = 0.0f;
                } else if (this.data.getStyle() == 4 || this.data.getStyle() == 3) {
                    bottomPoint = new DataPoint();
                    bottomPoint.value = this.data.getValue(seriesIndex - 1, pointIndex);
                    bottomPoint.adjustedValue = this.data.getAdjustedValue(seriesIndex - 1, pointIndex);
                } else {
                    bottomPoint = new DataPoint();
                    bottomPoint.value = 0.0f;
                    bottomPoint.adjustedValue = 0.0f;
                }

                renderer.addSecondaryValue(bottomPoint);
            }
            if (this.data.getStyle() == 4 || this.data.getStyle() == 3) {
                this.seriesSurfaces[seriesIndex] = renderer;
            } else {
                // Stored at the reversed index so that array order follows x position, index 0
                // holding the series placed at x 0; the meshes are then built in that order.
                this.seriesSurfaces[seriesCount - 1 - seriesIndex] = renderer;
            }
        }

        for (RibbonRenderer series : this.seriesSurfaces) {
            series.buildMesh();
        }
         this.scene.refresh(getWidth(), getHeight(), true, false, false);
    }

    @Override
    public final boolean drawBase(Canvas canvas) {
        // Paints the parent's axis scene before the series scene so the ribbons are drawn over it;
        // returns true whether or not a series scene has been built.
        super.onDraw(canvas);
        if (this.scene != null) {
            this.scene.draw(canvas);
        }
        return true;
    }
}
