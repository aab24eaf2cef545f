/*
 * Draws the axis frame of a chart: major and minor grid lines, tick marks and the two axis lines.
 * prepare reads the horizontal axis settings from background and the vertical ones from
 * foreground. It builds tick styles and AxisLayout models and tags each axis as "catAx" or "valAx"
 * by its view class. onLayout turns each model's count and span into pixel spacing, and
 * drawOverlay then draws with y flipped so 0 is the bottom edge. The calls must come in that
 * order, since onLayout dereferences the models that prepare builds.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.quaviza.chart.axis.AxisLayout;
import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.chart.axis.TextStyle;
import com.quaviza.chart.axis.TickFactory;
import com.quaviza.chart2.GridScale;
import com.quaviza.chart.BottomAxisView;
import com.quaviza.chart.HorizontalAxis;
import com.quaviza.chart.LeftAxisView;
import com.quaviza.chart.VerticalAxis;
import com.quaviza.chart.axis.AxisContext;
import com.quaviza.render.ColorPainter;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

public class AxisChart extends ChartLayer {
    /**
     * Shared fallback paint returned by both paint helpers when no style is set, so callers must
     * not change it.
     */
    private static final Paint defaultPaint = new Paint();
    static {
        defaultPaint.setAntiAlias(true);
        defaultPaint.setColor(Color.BLACK);
        defaultPaint.setStrokeWidth(1.0f);
    }
    //背景轴
    private AxisContext horizontalAxisConfig = null;
    //主轴
    private AxisContext verticalAxisConfig = null;
    
    /**
     * These defaults match neither "catAx" nor "valAx", so an axis whose view prepare does not
     * recognise gets no tick marks.
     */
    private String horizontalAxisType = "cat";// cat
    private String verticalAxisType = "val";// val
    
    private AxisLayout horizontalAxisModel;
    private AxisLayout verticalAxisModel;
    
    /**
     * Pixels between major lines and between minor lines; each keeps its last value when its
     * model's count or span is not positive.
     */
    private float horizontalMajorScale = 0;
    private float verticalMajorScale = 0;
    
    private float horizontalMinorScale = 0;
    private float verticalMinorScale = 0;
    
    private TextStyle verticalTickStyle = null;
    private TextStyle horizontalTickStyle = null;
    
	@Override
	public void prepare() {
        // Either view may be null; its config then stays null and its tick style keeps any earlier
        // value.
        horizontalAxisConfig = (background == null) ? null : background.getFormat();
        verticalAxisConfig = (foreground == null) ? null : foreground.getFormat();
        
        if(horizontalAxisConfig != null){
            // Tick styles supply the lengths used when drawing: getMainX/getMainY for major ticks
            // and getSubX/getSubY for minor ones, one length on each side of the axis line.
            horizontalTickStyle = TickFactory.create(horizontalAxisConfig.getMajorTickMark(), horizontalAxisConfig.getMinorTickMark());
        }
        
        if(verticalAxisConfig != null){
        	verticalTickStyle = TickFactory.create(verticalAxisConfig.getMajorTickMark(), verticalAxisConfig.getMinorTickMark());
        }
        
        horizontalAxisModel = NumberUtil.createAxisLayout(background, "horizontalAxis", data);
        verticalAxisModel = NumberUtil.createAxisLayout(foreground, "verticalAxis", data);
        
        // BottomAxisView is tested before HorizontalAxis, so a view that is both is treated as a
        // value axis.
        if (background instanceof BottomAxisView){
            horizontalAxisType = "valAx";
        } else if (background instanceof HorizontalAxis){
            horizontalAxisType = "catAx";
        }
        
        if (foreground instanceof LeftAxisView){
            verticalAxisType = "valAx";
        } else if (foreground instanceof VerticalAxis){
            verticalAxisType = "catAx";
        }
	}

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // Example: a 400-pixel width and a count of 4 give 100 pixels per major step; the count +
        // 1 lines drawn later land at 0, 100, 200, 300 and 400.
        if (horizontalAxisModel.getCount() > 0){
            horizontalMajorScale = getWidth() / (horizontalAxisModel.getCount() * 1.0F);
        }
        if (horizontalAxisModel.getSpan() > 0){
            horizontalMinorScale = getWidth() / (horizontalAxisModel.getSpan() * 1.0F);
        }
        if (verticalAxisModel.getCount() > 0){
            verticalMajorScale = getHeight() / (verticalAxisModel.getCount() * 1.0F);
        }
        if (verticalAxisModel.getSpan() > 0){
            verticalMinorScale = getHeight() / (verticalAxisModel.getSpan() * 1.0F);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
	public final boolean drawOverlay(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        
        // Flip the y axis so that the origin is at the bottom left
        canvas.translate(0.0F, getHeight());
        canvas.scale(1.0F, -1.0F);
        
        if (isGridVisible(verticalAxisConfig, "majorGridLine")){
            Paint paint = getGridPaint(verticalAxisConfig.getMajorGridLine());
            // Loops run up to the count inclusive, so both edges get a line.
            for (int i = 0; i <= verticalAxisModel.getCount(); i++){
                canvas.drawLine(0.0F, i * verticalMajorScale, getWidth(), i * verticalMajorScale, paint);
            }
        }
        
        if (isGridVisible(verticalAxisConfig, "minorGridLine")){
            Paint paint = getGridPaint(verticalAxisConfig.getMinorGridLine());
            for (int i = 0; i <= verticalAxisModel.getSpan(); i++){
                canvas.drawLine(0.0F, i * verticalMinorScale, getWidth(), i * verticalMinorScale, paint);
            }
        }
        
        // Vertical lines come from the horizontal axis settings and are spaced across the width.
        if (isGridVisible(horizontalAxisConfig, "majorGridLine")){
            Paint paint = getGridPaint(horizontalAxisConfig.getMajorGridLine());
            for (int i = 0; i <= horizontalAxisModel.getCount(); i++){
                canvas.drawLine(i * horizontalMajorScale, 0.0F, i * horizontalMajorScale, getHeight(), paint);
            }
        }
        
        if (isGridVisible(horizontalAxisConfig, "minorGridLine")){
            Paint paint = getGridPaint(horizontalAxisConfig.getMinorGridLine());
            for (int i = 0; i <= horizontalAxisModel.getSpan(); i++){
                canvas.drawLine(i * horizontalMinorScale, 0.0F, i * horizontalMinorScale, getHeight(), paint);
            }
        }
        
        if (isTickVisible(horizontalAxisConfig, "majorTick")){
            Paint paint = createTickPaint(horizontalAxisConfig);
            if ("catAx".equals(horizontalAxisType)){
                float i;
                // Each tick runs from getMainY above the axis line at y = 0 to getMainX below it.
                for(int j = 0; j <= horizontalAxisModel.getCount(); j++){
                    i = j * horizontalMajorScale;
                    float tickTop = 0.0F + horizontalTickStyle.getMainY();
                    float tickBottom = 0.0F - horizontalTickStyle.getMainX();
                    float m = j * horizontalMajorScale;
                    
                    // Ticks are drawn only while the owner exists and is not marked deleted.
                    if ((renderContext.owner != null) && (!renderContext.owner.isDelete())){
                        // The tick for the last data point is pushed to the right edge: with 3
                        // points it is drawn at getWidth() rather than at 2 × spacing.
                        if (j == data.getPointCount() - 1){
                            i = getWidth();
                            m = i;
                        }
                        canvas.drawLine(i, tickTop, m, tickBottom, paint);
                    }                
                }
            } else if (("valAx".equals(horizontalAxisType)) && (background instanceof BottomAxisView)){
                for (int k = 0; k <= horizontalAxisModel.getCount(); k++){
                    float c = k * horizontalMajorScale;
                    // A value axis at the bottom sits at the zero row rather than at y = 0: with
                    // 50 pixels per vertical step and a zero index of 2, ticks are placed around y
                    // = 100.
                    float d = verticalMajorScale * renderContext.getZeroIndex();
                    float f1 = d + horizontalTickStyle.getMainY();
                    float f2 = d - horizontalTickStyle.getMainX();
                    float f3 = k * horizontalMajorScale;
                    canvas.drawLine(c, f1, f3, f2, paint);
                }
            }
        }
        
        if (isTickVisible(horizontalAxisConfig, "minorTick")){
            Paint paint = createTickPaint(horizontalAxisConfig);
            if ("catAx".equals(horizontalAxisType)){
                for (int i = 0; i <= horizontalAxisModel.getSpan(); i++){
                    float y1 = 0.0F + horizontalTickStyle.getSubY();
                    float y2 = 0.0F - horizontalTickStyle.getSubX();
                    canvas.drawLine(i * horizontalMinorScale, y1, i * horizontalMinorScale, y2, paint);
                }
            } else if ("valAx".equals(horizontalAxisType)){
                for (int m = 0; m <= horizontalAxisModel.getSpan(); m++){
                    // Uses the same zero-row offset as the major value ticks, but with the minor
                    // tick lengths.
                    float zeroY = verticalMajorScale * renderContext.getZeroIndex();
                    float tickTop = zeroY + horizontalTickStyle.getSubY();
                    float n = zeroY - horizontalTickStyle.getSubX();
                    canvas.drawLine(m * horizontalMinorScale, tickTop, m * horizontalMinorScale, n, paint);
                }
            }
        }
        
        if (isTickVisible(verticalAxisConfig, "majorTick")){
            Paint paint = createTickPaint(verticalAxisConfig);
            if ("catAx".equals(verticalAxisType)){
                for (int i = 0; i <= verticalAxisModel.getCount(); i++){
                    // Vertical-axis ticks are horizontal segments from getMainX left of x = 0 to
                    // getMainY right of it, one per major step.
                    float l1 = 0.0F - verticalTickStyle.getMainX();
                    float l2 = i * verticalMajorScale;
                    float l3 = 0.0F + verticalTickStyle.getMainY();
                    canvas.drawLine(l1, l2, l3, i * verticalMajorScale, paint);
                }
            } else if ("valAx".equals(verticalAxisType)){
                GridScale gridScale = ((LeftAxisView) foreground).getModel();
                for (int j = 0; j <= verticalAxisModel.getCount(); j++){
                    // The vertical value branch draws at x = 0 like the category branch; the zero
                    // row offset applies only to the horizontal value axis.
                    float  zeroX = 0.0F;
                    float  tickLeft = zeroX - verticalTickStyle.getMainX();
                    float  n = j * verticalMajorScale;
                    float i1 = zeroX + verticalTickStyle.getMainY();
                    float i2 = j * verticalMajorScale;
                    canvas.drawLine(tickLeft, n, i1, i2, paint);
                }
            }
        }
        
        if (isTickVisible(verticalAxisConfig, "minorTick")){
            Paint paint = createTickPaint(verticalAxisConfig);
            if ("catAx".equals(verticalAxisType)){
                for (int i = 0; i <= verticalAxisModel.getSpan(); i++){
                    // Minor ticks use the sub lengths and the minor spacing.
                    float k1 = 0.0F - verticalTickStyle.getSubX();
                    float k2 = i * verticalMinorScale;
                    float k3 = 0.0F + verticalTickStyle.getSubY();
                    canvas.drawLine(k1, k2, k3, i * verticalMinorScale, paint);
                }
            } else if ("valAx".equals(verticalAxisType)){
                GridScale gridScale = ((LeftAxisView) foreground).getModel();
                for (int j = 0; j <= verticalAxisModel.getSpan(); j++){                                    
                    float zeroX = 0.0F;
                    float tickLeft = zeroX - verticalTickStyle.getSubX();
                    float n = j * verticalMinorScale;
                    float i1 = zeroX + verticalTickStyle.getSubY();
                    float i2 = j * verticalMinorScale;
                    canvas.drawLine(tickLeft, n, i1, i2, paint);
                }
            }
        }
        
        // The axis lines lie along x = 0 and, in the flipped canvas, along the bottom edge.
        if (hasTickData(verticalAxisConfig)){
            canvas.drawLine(0.0F, 0.0F, 0.0F, getHeight(), verticalAxisConfig.getLine().createPaint());
        }
        
        if (hasTickData(horizontalAxisConfig)){
            canvas.drawLine(0.0F, 0.0F, getWidth(), 0.0F, horizontalAxisConfig.getLine().createPaint());
        }
        
        // Undoing the flip keeps later drawing in normal top-down coordinates.
        canvas.restore();
        return true;
	}
    
    /**
     * Builds a new paint per call from a ColorPainter's color; any other painter gives black, and
     * a missing config or tick fill gives the shared default.
     */
    private static Paint createTickPaint(AxisContext config){
        if (config == null || config.getTickFill() == null){
            return defaultPaint;
        }
        Painter painter = config.getTickFill();
        Paint paint = new Paint();
        if ((painter instanceof ColorPainter))
            paint.setColor(((ColorPainter) painter).getColor());
        else {
            paint.setColor(Color.BLACK);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.0f);
        return paint;
    }
    
    /**
     * A null stroke gives the shared default; otherwise the stroke makes the paint.
     */
    private static Paint getGridPaint(Stroke config){
        if (config == null){
            return defaultPaint;
        }
        return config.createPaint();
    }
}
