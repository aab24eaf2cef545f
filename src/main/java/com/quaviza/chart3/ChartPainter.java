/*
 * Lays out and draws the axis frame of a 3D chart as line polygons in a unit cube. prepare turns
 * the chart's rotation and elevation into one projection angle and gathers axis line settings,
 * axis layouts and tick styles. onLayout depends on those values: it sizes the cube to the view,
 * adds grid lines, ticks and axis lines for the horizontal, vertical and depth axes, then
 * refreshes the scene. onDraw paints that scene, and subclasses may copy plotScene after onLayout
 * to add their own content.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;

import com.quaviza.chart.axis.AxisLayout;
import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.chart.axis.TextStyle;
import com.quaviza.chart.axis.TickFactory;
import com.quaviza.chart.AxisLabelView;
import com.quaviza.chart3d.Point3D;
import com.quaviza.chart3d.Polygon3D;
import com.quaviza.chart3d.Chart3D;
import com.quaviza.chart.axis.AxisContext;
import com.quaviza.render.ColorPainter;
import com.quaviza.render.Painter;

import com.quaviza.chart3d.Color3;

public class ChartPainter extends ChartLayer {
    /**
     * Replaced by a new, empty scene at the start of every layout; it only gains grids, ticks and
     * axis lines when data has a positive point count.
     */
    protected Chart3D plotScene = new Chart3D();
    /**
     * Holds scaleZ, the depth length in pixels, and is passed as the first scene scale.
     */
    private double graphWidth = 0.0;
    /**
     * Holds the main scale and is passed as the second scene scale; vertical and depth tick
     * lengths are divided by it to turn pixels into cube fractions.
     */
    private double graphHeight = 0.0;
    /**
     * View height less the upward shift of the depth, passed as the third scene scale; horizontal
     * tick lengths are divided by it.
     */
    private double baseHeight = 0.0;
    private double rotationAngle = 0.0;
    private double elevationAngle = 0.0;
    private double tiltAngle = 0.0;
    /**
     * Projection angle in radians from prepare; its cosine and sine give the sideways and upward
     * shift of the depth.
     */
    private double viewAngle = 0.0;
    /**
     * Depth as a share of the scale, set per chart kind in onLayout.
     */
    private double depthRatio = 0.0;
    private double gapWidth = 0.0;
    /**
     * Taken from the data weight; under kind 3 the depth spans depthCount + 1 units.
     */
    private double depthCount = 0.0;
    private double offsetX = 0.0;
    private double offsetY = 0.0;
    private AxisContext horizontalAxisLine = null;
    private AxisContext verticalAxisLine = null;
    private AxisContext depthAxisLine = null;
    private TextStyle verticalTickSize = null;
    private TextStyle horizontalTickSize = null;
    private TextStyle depthTickSize = null;
    private AxisLabelView depthAxisView;
    private AxisLayout horizontalAxis;
    private AxisLayout verticalAxis;
    private AxisLayout seriesAxis;

    @Override
    public void prepare() {
        // Java's % keeps the sign, so a rotation of 100 gives 10 and -30 stays -30.
        this.rotationAngle = this.chart.getRotation() % 90.0f;
        this.elevationAngle = this.chart.getElevation();
        this.tiltAngle = this.chart.getDepthPercent();
        // With rotation 30 and elevation 30 the two sines are equal, atan gives pi/4 and the view
        // angle is 3pi/4; an elevation of 0 skips the division and yields pi/2.
        this.viewAngle = Math.PI - (this.elevationAngle == 0.0 ? Math.PI / 2D : Math.atan(Math.sin(Math.toRadians(this.rotationAngle)) / Math.sin(Math.toRadians(this.elevationAngle))));
        this.gapWidth = this.data.getOffsetX();
        this.depthCount = this.data.getWeight();
        this.horizontalAxisLine = this.background == null ? null : this.background.getFormat();
        this.verticalAxisLine = this.foreground == null ? null : this.foreground.getFormat();
        // setDepthAxisView must be called before prepare, or the depth axis gets no line settings and
        // no tick style.
        this.depthAxisLine = this.depthAxisView == null ? null : this.depthAxisView.getLabelConfig();
        // The counts and spans of these three layouts set how many grid lines and ticks onLayout
        // places on each axis.
        this.horizontalAxis = NumberUtil.createAxisLayout(this.background, "horizontalAxis", this.data);
        this.verticalAxis = NumberUtil.createAxisLayout(this.foreground, "verticalAxis", this.data);
        this.seriesAxis = NumberUtil.createAxisLayout(null, "seriesAxis", this.data);
        // Tick styles stay null for any axis without line settings.
        if (horizontalAxisLine != null) {
            this.horizontalTickSize = TickFactory.createTickStyle(horizontalAxisLine.getMajorTicks(), horizontalAxisLine.getMinorTicks());
        }
        if (verticalAxisLine != null) {
            this.verticalTickSize = TickFactory.createTickStyle(verticalAxisLine.getMajorTicks(), verticalAxisLine.getMinorTicks());
        }
        if (depthAxisLine != null) {
            this.depthTickSize = TickFactory.createTickStyle(depthAxisLine.getMajorTicks(), depthAxisLine.getMinorTicks());
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The parent layout runs before the scene is replaced, and prepare must already have set
        // the angle, gap, depth count, axis lines and layouts read below.
        super.onLayout(changed, left, top, right, bottom);
        // each layout builds the grid, ticks and axis lines anew
        this.plotScene = new Chart3D();
        // Without data or points the new scene stays empty and the offsets from the previous
        // layout are kept.
        if (this.data == null)
            return;
        int pointCount = this.data.getPointCount();
        if (pointCount <= 0)
            return;
        int rowCount = this.data.getRowCount();
        double scale;
        double scaleZ;
        // Fit the projected plot box into the view width for the given chart kind
        if (this.data.getKind() == 3) {
            this.depthRatio = 0.5;
            double width = (double) this.getWidth();
            double unit = width / ((gapWidth + rowCount) * (double) pointCount - Math.cos(this.viewAngle) * ((depthCount + 1.0) * depthRatio));
            scaleZ = depthRatio * unit * (depthCount + 1.0);
            scale = unit * (rowCount + gapWidth) * (double) pointCount;
        } else if (this.data.getKind() == 1 || this.data.getKind() == 7) {
            this.depthRatio = 0.3;
            double width = (double) this.getWidth();
            // Kinds 1 and 7 make the depth 0.3 of the scale; with width 600 and cos(viewAngle)
            // about -0.707 the scale is 600 / 1.212, about 495, scaleZ about 148.5, and the depth
            // shift of about 105 fills the rest of the width.
            scale = width / (1.0 - (Math.cos(this.viewAngle) * this.depthRatio));
            scaleZ = depthRatio * scale;
        } else {
            // Any other kind gets zero scales, so both depth shifts are zero too.
            scaleZ = scale = 0.0;
        }

         // The depth shifts sideways by |cos| and upward by |sin| of the view angle times scaleZ;
         // the upward part is taken off the height, and what remains is both the vertical origin
         // and the third scale.
         offsetX = Math.abs(Math.cos(viewAngle) * scaleZ);
        double height = (double)this.getHeight();
        double verticalShift = Math.abs(Math.sin(viewAngle) * scaleZ);
        double scaleH = height - verticalShift;
        this.offsetY = scaleH;
        this.graphWidth = scaleZ;
        this.graphHeight = scale;
        this.baseHeight = scaleH;
        plotScene.setOffset(offsetX, scaleH);
        plotScene.setAngle(viewAngle);
        plotScene.setScale(graphWidth,
                graphHeight ,
                baseHeight);
        // axisContext is assigned inside the major grid and tick conditions, and each minor grid
        // block below colours with whatever the major test just before it stored, so those pairs
        // must stay together and in this order.
        AxisContext axisContext;
        if (isGridVisible(axisContext = this.horizontalAxisLine, "majorGridLine")) {
            Color3 gridLineColor = gridLineColor(axisContext, "majorGridLine");
            int countIndex = this.horizontalAxis.getCount();

            // The loop includes both ends, so a count of n gives n + 1 lines from 0 to 1.
            for (int countI = 0; countI <= countIndex; ++countI) {
                double yStart = (double) countI * (1.0 / (double) countIndex);
                double yEnd = (double) countI * (1.0 / (double) countIndex);
                // Each grid polygon goes out along x and back, then out along z and back, drawing
                // two lines that meet at the x 0 edge.
                plotScene.addFace(new Polygon3D(new Point3D[]{new Point3D(0.0, yStart, 0.0), new Point3D(1.0,
                        yEnd, 0.0), new Point3D(0.0, yEnd, 0.0), new Point3D(0.0, yEnd, 1.0), new Point3D(0.0, yEnd, 0.0)}), gridLineColor);
            }
        }

        if (isGridVisible(this.horizontalAxisLine, "minorGridLine")) {
            Color3 color = gridLineColor(axisContext, "minorGridLine");
            int horizontalSpan = this.horizontalAxis.getSpan();

            for (int horizontalSpanIndex = 0; horizontalSpanIndex <= horizontalSpan; ++horizontalSpanIndex) {
                double y = (1.0 / (double) horizontalSpan) * (double) horizontalSpanIndex;
                plotScene.addFace(new Polygon3D(new Point3D[]{new Point3D(0.0, y, 0.0), new Point3D(1.0, y, 0.0),
                        new Point3D(0.0, y, 0.0), new Point3D(0.0, y, 1.0), new Point3D(0.0, y, 0.0)}), color);
            }
        }

        if (isGridVisible(axisContext = this.verticalAxisLine, "majorGridLine")) {
            Color3 color = gridLineColor(axisContext, "majorGridLine");
            int verticalCount = this.verticalAxis.getCount();

            for (int verticalCountIndex = 0; verticalCountIndex <= verticalCount; ++verticalCountIndex) {
                double zStart = (1.0 / (double) verticalCount) * (double) verticalCountIndex;
                double zEnd = (1.0 / (double) verticalCount) * (double) verticalCountIndex;
                // Vertical-axis grid lines sit at z steps and run along x and along y from the x
                // 0, y 0 edge.
                plotScene.addFace(new Polygon3D(new Point3D[]{new Point3D(0.0, 0.0, zStart), new Point3D(1.0, 0.0,
                        zEnd), new Point3D(0.0, 0.0, zEnd), new Point3D(0.0, 1.0, zEnd), new Point3D(0.0, 0.0, zEnd)}), color);
            }
        }

        if (isGridVisible(this.verticalAxisLine, "minorGridLine")) {
            Color3 verticalMinorColor = gridLineColor(axisContext, "minorGridLine");
            int verticalSpan = this.verticalAxis.getSpan();

            for (int verticalSpanIndex = 0; verticalSpanIndex <= verticalSpan; ++verticalSpanIndex) {
                double zStart = (1.0 / (double) verticalSpan) * (double) verticalSpanIndex;
                double zEnd = (1.0 / (double) verticalSpan) * (double) verticalSpanIndex;
                plotScene.addFace(new Polygon3D(new Point3D[]{new Point3D(0.0, 0.0, zStart), new Point3D(1.0, 0.0,
                        zEnd), new Point3D(0.0, 0.0, zEnd), new Point3D(0.0, 1.0, zEnd), new Point3D(0.0, 0.0, zEnd)}), verticalMinorColor);
            }
        }

        if (isGridVisible(axisContext = this.depthAxisLine, "majorGridLine")) {
            Color3 depthMajorColor = gridLineColor(axisContext, "majorGridLine");
            int seriesTicks = this.seriesAxis.getCount();

            // This loop includes both edges. With 4 ticks it draws lines at 0, 0.25, 0.5, 0.75 and 1.
            for (int seriesIndex = 0; seriesIndex <= seriesTicks; ++seriesIndex) {
                double x = (double) seriesIndex / (double) seriesTicks;
                // Depth-axis grid lines sit at x steps and run along z and along y from the y 0, z
                // 0 edge.
                plotScene.addFace(new Polygon3D(new Point3D[]{new Point3D(x, 0.0, 0.0), new Point3D(x,
                        0.0, 1.0), new Point3D(x, 0.0, 0.0), new Point3D(x, 1.0, 0.0), new Point3D(x, 0.0, 0.0)}), depthMajorColor);
            }
        }

        if (isGridVisible(axisContext = this.depthAxisLine, "minorGridLine")) {
            Color3 minorDepthColor = gridLineColor(axisContext, "minorGridLine");
            int seriesCount = this.seriesAxis.getSpan();

            for (int seriesCountIndex = 0; seriesCountIndex <= seriesCount; ++seriesCountIndex) {
                double x = (double) seriesCountIndex / (double) seriesCount;
                plotScene.addFace(new Polygon3D(new Point3D[]{new Point3D(x, 0.0, 0.0), new Point3D(x,
                        0.0, 1.0), new Point3D(x, 0.0, 0.0), new Point3D(x, 1.0, 0.0), new Point3D(x, 0.0, 0.0)}), minorDepthColor);
            }
        }

        if (this.isTickVisible(axisContext = this.horizontalAxisLine, "majorTick")) {
            for (int horizontalCountIndex = 0; horizontalCountIndex <= this.horizontalAxis.getCount(); ++horizontalCountIndex) {
                double y = (double) horizontalCountIndex / (double) this.horizontalAxis.getCount();
                // Horizontal-axis ticks stand at x 1 and reach along z from minus the main X
                // length to plus the main Y length, both pixel sizes divided by baseHeight; a 6
                // pixel length with baseHeight 300 reaches 0.02.
                plotScene.addFace(new Polygon3D(new Point3D[]{new Point3D(1.0, y, 0.0),
                        new Point3D(1.0, y, this.horizontalTickSize.getMainY() / this.baseHeight + 0.0),
                        new Point3D(1.0, y, 0.0 - this.horizontalTickSize.getMainX() / this.baseHeight),
                        new Point3D(1.0, y, 0.0)}), tickColor(axisContext));
            }
        }

        if (this.isTickVisible(axisContext = this.horizontalAxisLine, "minorTick")) {
            for (int horizontalCountIndex = 0; horizontalCountIndex <= this.horizontalAxis.getSpan(); ++horizontalCountIndex) {
                double y = (double) horizontalCountIndex / (double) this.horizontalAxis.getSpan();
                plotScene.addFace(new Polygon3D(new Point3D[]{new Point3D(1.0, y, 0.0),
                        new Point3D(1.0, y, this.horizontalTickSize.getSubY() / this.baseHeight + 0.0),
                        new Point3D(1.0, y, 0.0 - this.horizontalTickSize.getSubX() / this.baseHeight),
                        new Point3D(1.0, y, 0.0)}), tickColor(axisContext));
            }
        }
        if (this.isTickVisible(axisContext = this.verticalAxisLine, "majorTick")) {
            for (int verticalMainIndex = 0; verticalMainIndex <= this.verticalAxis.getCount(); ++verticalMainIndex) {
                double z = (double) verticalMainIndex / (double) this.verticalAxis.getCount();
                // Vertical-axis ticks reach along y instead, so their pixel lengths are divided by
                // graphHeight.
                plotScene.addFace(new Polygon3D(new Point3D[]{new Point3D(1.0, 0.0, z),
                        new Point3D(1.0, 0.0 + this.verticalTickSize.getMainY() / this.graphHeight, z),
                        new Point3D(1.0, 0.0 - this.verticalTickSize.getMainX() / this.graphHeight, z),
                        new Point3D(1.0, 0.0, z)}), tickColor(axisContext));
            }
        }

        if (this.isTickVisible(axisContext = this.verticalAxisLine, "minorTick")) {
            for (int verticalSubIndex = 0; verticalSubIndex <= this.verticalAxis.getSpan(); ++verticalSubIndex) {
                double z = (double) verticalSubIndex / (double) this.verticalAxis.getSpan();
                plotScene.addFace(new Polygon3D(new Point3D[]{new Point3D(1.0, 0.0, z),
                        new Point3D(1.0, 0.0 + this.verticalTickSize.getSubY() / this.graphHeight, z),
                        new Point3D(1.0, 0.0 - this.verticalTickSize.getSubX() / this.graphHeight, z),
                        new Point3D(1.0, 0.0, z)}), tickColor(axisContext));


            }
        }
        if (this.isTickVisible(axisContext = this.depthAxisLine, "majorTick")) {
            for (int seriesMajorIndex = 0; seriesMajorIndex <= this.seriesAxis.getCount(); ++seriesMajorIndex) {
                double x = (double) seriesMajorIndex / (double) this.seriesAxis.getCount();
                // Depth-axis ticks stand at y 1 and reach along y, below 1 by the main Y length
                // and above it by the main X length.
                plotScene.addFace(new Polygon3D(new Point3D[]{new Point3D(x, 1.0, 0),
                        new Point3D(x, 1.0 - this.depthTickSize.getMainY() / this.graphHeight, 0.0),
                        new Point3D(x, 1.0 + this.depthTickSize.getMainX() / this.graphHeight, 0.0),
                        new Point3D(x, 1.0, 0.0)}), tickColor(axisContext));
            }
        }
        if (this.isTickVisible(axisContext = this.depthAxisLine, "minorTick")) {
            for (int seriesSubIndex = 0; seriesSubIndex <= this.seriesAxis.getSpan(); ++seriesSubIndex) {
                double x = (double) seriesSubIndex / (double) this.seriesAxis.getSpan();
                plotScene.addFace(new Polygon3D(new Point3D[]{new Point3D(x, 1.0, 0),
                        new Point3D(x, 1.0 - this.depthTickSize.getSubY() / this.graphHeight, 0.0),
                        new Point3D(x, 1.0 + this.depthTickSize.getSubX() / this.graphHeight, 0.0),
                        new Point3D(x, 1.0, 0.0)}), tickColor(axisContext));
            }
        }

        // Each axis line is a three-point polygon going out and back along one cube edge: depth
        // along x at y 1, horizontal along y at x 1, vertical along z at x 1.
        if (this.hasTickData(axisContext = this.depthAxisLine)) {
            plotScene.addFace(new Polygon3D(new Point3D[]{new Point3D(0.0, 1.0, 0.0),
                    new Point3D(1.0, 1.0, 0.0), new Point3D(0.0, 1.0, 0.0)}), tickColor(axisContext));
        }

        if (hasTickData(axisContext = this.horizontalAxisLine)) {
            plotScene.addFace(new Polygon3D(new Point3D[]{new Point3D(1.0, 0.0, 0.0),
                    new Point3D(1.0, 1.0, 0.0), new Point3D(1.0, 0.0, 0.0)}), tickColor(axisContext));
        }

        axisContext = this.verticalAxisLine;
        if (hasTickData(axisContext)) {
            plotScene.addFace(new Polygon3D(new Point3D[]{new Point3D(1.0, 0.0, 0.0),
                    new Point3D(1.0, 0.0, 1.0), new Point3D(1.0, 0.0, 0.0)}), tickColor(axisContext));
        }
        // The scene is refreshed for the current view size only after every face has been added.
        this.plotScene.refresh(getWidth(),getHeight(),true,false,false);
    }

    /**
     * Fallback colour for grids and ticks whose axis supplies none.
     */
    private final static Color3 defaultColor = new Color3(243.0, 243.0, 243.0);

    /**
     * Returns the colour of the named grid's paint; a null axis, grid or paint, or any name
     * besides the two grid names, gives defaultColor.
     */
    private static Color3 gridLineColor(AxisContext axisLine, String gridName) {
        Color3 color = defaultColor;
        if ("majorGridLine".equals(gridName)) {
            if (axisLine != null && axisLine.getMajorGrid() != null && axisLine.getMajorGrid().createPaint() != null) {
                color = Color3.fromArgb(axisLine.getMajorGrid().createPaint().getColor());
            }
        } else if ("minorGridLine".equals(gridName)) {
            if (axisLine != null && axisLine.getMinorGrid() != null && axisLine.getMinorGrid().createPaint() != null) {
                color = Color3.fromArgb(axisLine.getMinorGrid().createPaint().getColor());
            }
        }
        return color; }

    /**
     * axisLine must not be null, since its painter is read at once; only a ColorPainter supplies a
     * colour, and any other painter gives defaultColor.
     */
    private static Color3 tickColor(AxisContext axisLine) {
        Color3 color;
        Painter painter = axisLine.getPainter();
        if (painter instanceof ColorPainter) {
            color = Color3.fromArgb(((ColorPainter) painter).getColor());
        } else {
            color = defaultColor;
        }
        return color;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        plotScene.draw(canvas);
    }

    /**
     * Sideways depth shift from the last layout that reached the sizing step.
     */
    public final double getOffsetX() {
        return offsetX;
    }

    /**
     * Vertical origin of the scene: the view height less the upward shift of the depth.
     */
    public final double getOffsetY() {
        return offsetY;
    }

    public final void setDepthAxisView(AxisLabelView axisLabelView) {
        this.depthAxisView = axisLabelView;
    }
}
