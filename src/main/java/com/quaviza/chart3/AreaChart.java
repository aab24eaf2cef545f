/*
 * Lays the chart out as equal-width vertical slices, one ColumnChartLayer per data point, each
 * holding that point's value from every row together with the row's painter for that point.
 * onLayout rebuilds areaSeriesList on every pass. drawGrid draws each slice shifted to its left
 * edge. Then, for each row with trendlines, it joins that row's positions from all slices into one
 * point array and draws linear or polynomial fits over it.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.quaviza.chart2.TrendlineSpec;
import com.quaviza.chart.ColumnChartLayer;
import com.quaviza.chart.TrendLineDrawer;
import com.quaviza.render.Painter;

import java.util.ArrayList;

/**
 * 
 * <b>绘制成组柱形图：</b>
 *
 */
public final class AreaChart extends AxisChart {
	private ArrayList areaSeriesList = new ArrayList();
	@Override
	public final void prepare() {
		super.prepare();
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		areaSeriesList.clear();
		if (data == null) {
			return;
		}

		int n1 = data.getPointCount();
		int n2;
		float f1;
		int n3;
		float f2;

		if (n1 > 0){
			n2 = data.getRowCount();
			// Slice width: a 300-pixel-wide chart with 3 points gives 100, so slice 1 spans 100 to
			// 200.
			f1 = getWidth() * 1.0F / n1;
			n3 = 0;

			while (n3 < n1){
				ColumnChartLayer columnchartlayer = new ColumnChartLayer(renderContext);
				columnchartlayer.index = data.getStyle();

				f2 = f1 * n3;
				columnchartlayer.bounds.left = f2;
				columnchartlayer.bounds.top = 0.0F;
				columnchartlayer.bounds.bottom = getHeight();
				columnchartlayer.bounds.right = f1 * (n3 + 1);
				float f3[] = new float[n2];
				int i = 0;

				while (i < n2){
					f2 = data.getValue(i, n3);
					f3[i] = f2;
					data.getRow(i);
					Painter painter = data.getRow(i).getItemStyle(n3);
					columnchartlayer.entries.add(painter);
					i++;//内层层循环
				}

				columnchartlayer.values = f3;
				columnchartlayer.setScale(1.0F, 1.0F);
				columnchartlayer.layoutBars();
				areaSeriesList.add(columnchartlayer);
				n3++;//外层循环
			}
		}
	}

	@Override
	public final boolean drawGrid(Canvas canvas) {
		super.onDraw(canvas);
			
		for(int i = 0; i < areaSeriesList.size(); i++){
			canvas.save();	
			// Layers draw in their own slice coordinates, so the canvas is moved to the slice's
			// left edge and restored before the next slice.
			canvas.translate(((ColumnChartLayer)areaSeriesList.get(i)).bounds.left, 0);
			((ColumnChartLayer)areaSeriesList.get(i)).draw(canvas);
			canvas.restore();
		}
		
		for(int i = 0; data != null && i < data.getRowCount(); i++){			
			ArrayList series = data.getRow(i).getTrendlines();
    	    // At least one slice is needed, since the translate below reads element 0.
    	    if(series != null && !areaSeriesList.isEmpty()){
    	        ArrayList pointList = new ArrayList();	    	        
    	    	for(ColumnChartLayer column : (ArrayList<ColumnChartLayer>) areaSeriesList){
    	    		PointF pointf = new PointF();
    	    		// points[i] is row i's point inside the slice, so adding bounds.left turns it
    	    		// into chart x; every slice must hold a point for each row.
    	    		pointf.x = column.points[i].x + column.bounds.left;
    	    		pointf.y = column.points[i].y;
    	    		pointList.add(pointf);
    	    	}
    	    	PointF[] ps = (PointF[]) pointList.toArray(new PointF[pointList.size()]);
    	    	canvas.save();    	    	
    	    	// Moves the origin to the first slice's offsetY and flips y, so point y values are
    	    	// measured upward from that line.
    	    	canvas.translate(0, ((ColumnChartLayer)areaSeriesList.get(0)).offsetY);
    	        canvas.scale(1.0F, -1.0F);
		        for (int j = 0; j < series.size(); j++){
		            TrendLineDrawer trendLineDrawer = new TrendLineDrawer((TrendlineSpec) series.get(j));
		            // Trendline types other than linear and polynomial draw nothing.
		            if (((TrendlineSpec) series.get(j)).type == TrendlineSpec.TYPE_LINEAR)
		            	trendLineDrawer.drawRegressionLine(canvas,ps);
		            if (((TrendlineSpec) series.get(j)).type == TrendlineSpec.TYPE_POLY)
		            	trendLineDrawer.drawCurveFit(canvas,ps);
		        }
	            canvas.restore();
    	    }   						
		}
		
		return true;
	}

}
