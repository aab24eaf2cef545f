/*
 * Builds the chart body's child views from a plot-area model and arranges them around a plot area.
 * layoutChart reads up to four axis contexts, a label context and the chart data. For each visible
 * axis it configures a GridScale, creates the matching axis view and adds it as a child, then adds
 * an optional label view and finally the plot area view. The plot area receives the model's fill
 * and line, the category and value axis views, the label view and the drawing model, so
 * setDrawingModel must be called before layoutChart. onMeasure measures the axis and label views
 * in a fixed order, and onLayout puts the plot area in the space they leave: one axis on each edge
 * and the label view in the plot's bottom-right corner.
 */
package com.quaviza.chart;

import android.graphics.Canvas;

import com.quaviza.chart2.GridScale;
import com.quaviza.chart2.SeriesGroup;
import com.quaviza.chart.axis.AxisContext;
import com.quaviza.layout.StackLayout;
import com.quaviza.layout.StackLayoutParams;
import com.quaviza.render.ChartData;

import org.apache.poi.b.a.a.PlotAreaModel;

public final class ChartBodyLayout extends StackLayout {
	/**
	 * Each view field stays null until layoutChart builds that view; onMeasure and onLayout skip
	 * the null ones and give them zero size.
	 */
	private ChartView auxAxis;
	private ChartView valueAxis;
	private ChartView catAxis;
	private ChartView seriesAxis;
	private AxisLabelView legendView;

	/**
	 * 绘图区
	 */
	private PlotAreaView plotLayout;
	/**
	 * Set to 10 at every layout and taken off the right edge, so right-hand children sit 10 pixels
	 * in from this view's right side.
	 */
	private int rightSpacing;

	/**
	 * Source of the axis contexts, chart data, fill and line; it must be non-null when layoutChart
	 * runs.
	 */
	private PlotAreaModel chartModel = null;

	/**
	 * 图形容器信息
	 */
	private com.quaviza.chart.View3DModel drawingModel = null;

	/**
	 * 构造函数
	 */
	public ChartBodyLayout(PlotAreaModel chartModel) {
		this.plotLayout = null;
		this.chartModel = chartModel;
	}

	public final void setDrawingModel(com.quaviza.chart.View3DModel drawingModel) {
		this.drawingModel = drawingModel;
	}

	/**
	 * 布局Chart
	 */
	public final void layoutChart() {
		// d must be non-null here, because the revert scan below calls it before any null check.
		ChartData d = chartModel.getChartData();//图形信息要素
		// 分类轴
		AxisContext bottomAxis = chartModel.getLeftAxis();
		// 数值轴
		AxisContext leftAxis = chartModel.getBottomAxis();
		// 系列轴
		AxisContext seriesAxis = chartModel.getRightAxis();
		// 副轴
		AxisContext auxAxis1 =chartModel.getTopAxis();
		// 图例
		AxisContext legendAxis1 = chartModel.getSeriesAxis();
		
		// True whenever the model has a bottom-axis context (the one held in leftAxis); it is
		// copied into the dirty flag of every scale configured below.
		boolean showValue = (chartModel.getBottomAxis() != null);
		
		// A chart of horizontal bars (barDir "bar") is reverted: the bottom axis uses a value
		// scale and the left axis a category scale.
		boolean revert = false;
		// Every series of every group is checked, and a single series with order 2 is enough to
		// swap the range choice for all three axes below that use revert.
		for (int i = 0; i < d.getNameCount(); i++) {
			SeriesGroup group = d.getSeriesGroup(d.getName(i));
			for (int j = 0; j < group.getItemCount(); j++) {
				revert |= group.getItem(j).getOrder() == 2;
			}
		}
		
         // This axis becomes catAxis, the view on the left edge.
         if(hasVisibleAxis(bottomAxis,d))
         {
        	 
        	float maxValue = bottomAxis.getMaxValue();
        	float minValue = bottomAxis.getMinValue();
        	
        	GridScale scale;
        	// Reverted charts use the secondary range with no fallback; otherwise the primary
        	// range is used, falling back to range 0. The scale can still be null, and then
        	// configure is skipped and the view gets a null model.
        	if(revert){
        		scale = d.getSecondaryRange(bottomAxis.getID());
        	}else{
        		scale = d.getRange(bottomAxis.getID());
                if(scale == null)
                {
                    scale = d.getRangeAt(0);
                }
        	}
        	
        	// The series type registered for this axis id is passed to configure as the axis
        	// position.
        	int axisPosition = d.getSeriesType(bottomAxis.getID());
            if(scale != null)
            {
            	// The minor unit is truncated to an int, so 2.5 becomes 2.
            	scale.configure(maxValue, minValue, bottomAxis.getMajorUnit(), axisPosition, (int) bottomAxis.getMinorUnit(), bottomAxis);
                scale.dirty = showValue;
            }
            
            ChartView axis;
            
            // Type "catAx" gets a VerticalAxis with the category labels; any other type gets a
            // LeftAxisView with no labels.
            if(bottomAxis.getAxisType() == "catAx"){
            	axis = new VerticalAxis();
            	axis.setAxis(d.getCategoryLabels());
            }else{
            	 axis = new LeftAxisView();
            }
            axis.setTitle("l");
            axis.setFormat(bottomAxis);
            axis.setModel(scale);
            StackLayoutParams params = new StackLayoutParams(-2, -1);
            axis.setLayoutParams(params);
            catAxis = axis;
            this.catAxis.refresh();
            
            this.addView(this.catAxis);
        }
        if(hasVisibleAxis(leftAxis,d))
        {
        	// The bottom axis is built only when category labels or indices exist; otherwise
        	// valueAxis stays null and the plot gets no secondary axis.
        	if((d.getCategoryLabels().getLabelCount() > 0 || d.getCategoryLabels().getIndexCount() > 0)){
        		
        		float maxValue = leftAxis.getMaxValue();
        		float minValue = leftAxis.getMinValue();
	        	
	        	GridScale r;
	        	// The range choice is the mirror of the left axis: reverted charts use the primary
	        	// range with a fallback to range 0, and other charts use the secondary range with
	        	// no fallback.
	        	if(revert){
	            	r = d.getRange(leftAxis.getID());
	                if(r == null)
	                {
	                    r = d.getRangeAt(0);
	                }
	        	}else{
	        		r = d.getSecondaryRange(leftAxis.getID());
	        	}
	            
	            int axisPosition = d.getSeriesType(leftAxis.getID());
	            if(r != null)
	            {
	                r.configure(maxValue, minValue, leftAxis.getMajorUnit(), axisPosition, (int) leftAxis.getMinorUnit(), leftAxis);
	                r.dirty = showValue;
	            }
	 
	            ChartView yaxis = null;
	            // Type "valAx" gets a BottomAxisView; any other type gets a HorizontalAxis with
	            // the category labels.
	            if(leftAxis.getAxisType() == "valAx"){
	            	yaxis = new BottomAxisView();
	            }else{
	            	yaxis = new HorizontalAxis();
	            	yaxis.setAxis(d.getCategoryLabels());
	            }
	            yaxis.setTitle("b");
	            yaxis.setFormat(leftAxis);
	            yaxis.setModel(r);
	            StackLayoutParams params = new StackLayoutParams(-1, -2);
	            yaxis.setLayoutParams(params);
	            this.valueAxis = yaxis;
	            this.valueAxis.refresh();
	            
	            this.addView(this.valueAxis);
        	}
        }
        // 系列轴
        if(hasVisibleAxis(seriesAxis,d))
        {
           // The series axis ignores revert: it always uses the primary range for its id and falls
           // back to range 1, not 0. It is always a LeftAxisView with overlay enabled and sits on
           // the right edge.
           GridScale scale = d.getRange(seriesAxis.getID());
           float maxValue = seriesAxis.getMaxValue();
           float minValue = seriesAxis.getMinValue();
           int axisPosition = d.getSeriesType(seriesAxis.getID());
           if(scale == null)
           {
              scale = d.getRangeAt(1);
           }

           if(scale != null)
           {
              scale.configure(maxValue, minValue, seriesAxis.getMajorUnit(), axisPosition, (int) seriesAxis.getMinorUnit(), seriesAxis);
              scale.dirty = showValue;
           }
           LeftAxisView axis = new LeftAxisView();
           axis.setFormat(seriesAxis);
           axis.enableOverlay(true);
           axis.setModel(scale);
           StackLayoutParams params = new StackLayoutParams(-2, -1);
           axis.setLayoutParams(params);
           this.seriesAxis = axis;
           this.seriesAxis.refresh();
           
           this.addView(this.seriesAxis);
        }
        // 副轴
        if(hasVisibleAxis(auxAxis1,d))
        {
        	    GridScale scale;
        	    float maxValue = auxAxis1.getMaxValue();
        		float minValue = auxAxis1.getMinValue();
        		if(revert){
		        	scale= d.getRange(auxAxis1.getID());
		            if(scale == null)
		            {
		               scale = d.getRangeAt(0);
		            }
		        }else{
		        	scale= d.getSecondaryRange(auxAxis1.getID());
		        }
        	    int axisPosition = d.getSeriesType(auxAxis1.getID());
        	    if(scale != null)
	            {
	                scale.configure(maxValue, minValue, auxAxis1.getMajorUnit(), axisPosition, (int) auxAxis1.getMinorUnit(), auxAxis1);
	                scale.dirty = showValue;
	            }
	            
            ChartView axis;
            if(auxAxis1.getAxisType() == "valAx") {
         	   axis = new BottomAxisView();
            } else {
         	   axis = new HorizontalAxis();
         	   axis.setAxis(d.getCategoryLabels());
        	}
            axis.setTitle("b");
            axis.setFormat(auxAxis1);
            axis.setModel(scale);
            axis.enableOverlay(true);
            axis.setLayoutParams(new StackLayoutParams(-1, -2));
            this.auxAxis = axis;
            this.auxAxis.refresh();
            
            this.addView(this.auxAxis);
        }
        
        // 图例
        boolean showLegend = false;
        // Same test as hasVisibleAxis, except that the data must have vertical content rather than
        // numeric content.
        if(legendAxis1 != null && !legendAxis1.isDelete() && !"none".equals(legendAxis1.getVisibility()) && d != null && d.hasVertical()) {
           showLegend = true;
        }
        
        if(showLegend) {
           AxisLabelView legend = new AxisLabelView();
           legend.setLabelConfig(legendAxis1);
           legend.setTexts(d.getTitles());
           StackLayoutParams params = new StackLayoutParams(-2, -2);
           legend.setLayoutParams(params);
           this.legendView = legend;
           this.legendView.createLabels();
           
           this.addView(this.legendView);
        }
        
        // The plot area is always created, even when no axis is visible.
        this.plotLayout = new PlotAreaView();//绘图区
        StackLayoutParams params = new StackLayoutParams(-1, -1);
        this.plotLayout.setLayoutParams(params);
        this.plotLayout.setSeriesData(d);
        this.plotLayout.backdrop = this.chartModel.fill;
        this.plotLayout.overlay = this.chartModel.line;
        PlotAreaView plot = this.plotLayout;
        // The series and top axes are not passed to the plot; any of these three fields may be
        // null.
        plot.secondaryAxis = this.valueAxis;
        plot.primaryAxis = this.catAxis;
        plot.legend = this.legendView;
        // The drawing model must be set before buildRenderers, because buildRenderers hands it to
        // the renderers it creates.
        this.plotLayout.setDrawingModel(this.drawingModel);
        this.plotLayout.buildRenderers();
        
        this.addView(this.plotLayout);

	}

	/**
	 * True only when the context exists, is not deleted, its visibility is not "none", and the
	 * data exists and has numeric content. Data without numeric content therefore hides all four
	 * axes.
	 */
	private static boolean hasVisibleAxis(AxisContext axisContext,ChartData d) {
		if(axisContext != null && !axisContext.isDelete() && !"none".equals(axisContext.getVisibility()) 
				&& d != null && d.hasNumeric()) {
		 return true;
	  }else{  
		 return false;
	  }
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//通过图形的父view传来的宽、厚、模式,获得最终大小
		int width = resolveSizeAndState(widthMeasureSpec & 1073741823, widthMeasureSpec, 1073741824);
		this.setMeasuredDimension(width, resolveSizeAndState(heightMeasureSpec & 1073741823, heightMeasureSpec, 0));
		
		//获取最终的子视图大小
		int usedWidth= 0;
		int usedHeight = 0;
		// Widths accumulate left to right and heights bottom to top. With a left axis 40 wide and
		// a series axis 30 wide, the bottom and top axes are measured with 70 pixels already used
		// horizontally, and the top axis also has the bottom axis's height used. The plot area is
		// not measured here.
		if(catAxis != null) {
			this.measureChildWithMargins(this.catAxis, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
			usedWidth = 0 + this.catAxis.getMeasuredWidth();
		}
		
		if(seriesAxis != null) {
			this.measureChildWithMargins(this.seriesAxis, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
			usedWidth += this.seriesAxis.getMeasuredWidth();
		}
		
		if(this.valueAxis != null) {
			this.measureChildWithMargins(this.valueAxis, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
			usedHeight = 0 + this.valueAxis.getMeasuredHeight();
		}
		
		if(auxAxis != null) {
			this.measureChildWithMargins(this.auxAxis, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight);
			usedHeight += this.auxAxis.getMeasuredHeight();
		}
		
		// The label view is measured with both totals used, and its measured width only shrinks
		// the plot in onLayout.
		if(legendView != null) {
			this.measureChildWithMargins(this.legendView, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight);
		}
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		this.rightSpacing = 10;
		int width = right-left-this.rightSpacing;//整个图形的宽
		int height = bottom - top;//整个图形的高
		int valueHeight = this.valueAxis == null?0:this.valueAxis.getMeasuredHeight();//数值轴的高
		int auxHeight = this.auxAxis == null?0:this.auxAxis.getMeasuredHeight();//副轴的高
		int catWidth = this.catAxis == null?0:this.catAxis.getMeasuredWidth();//分类轴的宽
		int seriesWidth = this.seriesAxis == null?0:this.seriesAxis.getMeasuredWidth();//系列轴的宽
		int legendWidth = this.legendView == null?0:this.legendView.getMeasuredWidth();
		// Example: width 590, height 400, left axis 40, series axis 30, bottom axis 50, top axis
		// 20 and no label view give a plot at (40, 20, 560, 350).
		if(this.plotLayout != null)//绘画区
			this.plotLayout.layout(catWidth + 0, auxHeight + 0, width - seriesWidth - legendWidth , height - valueHeight);
		
		if(this.catAxis != null) {
			// With alignToPlot set, a VerticalAxis ends early by the plot's bottom inset, and any
			// other type starts lower by that inset. Both branches read plotLayout, which
			// layoutChart always sets.
			if(this.catAxis.alignToPlot) {
				if(this.catAxis instanceof VerticalAxis) {
					this.catAxis.layout(0, auxHeight + 0, catWidth + 0, height - valueHeight - this.plotLayout.getBottomInset() );
				} else {
					this.catAxis.layout(0, auxHeight + 0 + this.plotLayout.getBottomInset(), catWidth + 0, height - valueHeight);
				}
			} else {
				this.catAxis.layout(0, auxHeight + 0, catWidth + 0, height - valueHeight);
			}
		}
		
		if(this.seriesAxis != null) {
			this.seriesAxis.layout(width - seriesWidth, auxHeight + 0, width, height - valueHeight);
		}
		
		if(valueAxis != null) {
			if(this.valueAxis.alignToPlot) {
				// When aligned, the right end is pulled in by the plot's left inset and the label
				// width.
				this.valueAxis.layout(catWidth + 0, height - valueHeight, width - seriesWidth - this.plotLayout.getLeftInset()-legendWidth , height);
			} else {
				this.valueAxis.layout(catWidth + 0, height - valueHeight, width - seriesWidth, height);
			}
		}
		
		if(this.auxAxis != null) {
			this.auxAxis.layout(catWidth + 0, 0, width - seriesWidth, auxHeight + 0);
		}
		
		if(this.legendView != null) {
			// The label view's box comes from the plot insets rather than its own measured size:
			// it spans the left inset horizontally and the bottom inset vertically, ending at the
			// plot's right and bottom edges.
			this.legendView.layout(width - seriesWidth-this.plotLayout.getLeftInset()-legendWidth , height - valueHeight-this.plotLayout.getBottomInset(), width - seriesWidth-legendWidth , height - valueHeight);
		}
		
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
