/*
 * Draws a chart's plot region by turning each series into a ChartLayer renderer, chosen by the
 * series' kind and style, and delegating layout and drawing to those renderers in list order.
 * buildRenderers must run after setSeriesData, setDrawingModel and the axis and legend fields are
 * set, because each renderer receives them at creation. onDraw paints the fill and border, runs
 * the overlay pass until a renderer reports it done, and then runs each renderer's drawing passes.
 * The insets report the offsets of the last ChartPainter renderer, and the parent layout uses them
 * to align axes and the label view.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.quaviza.chart2.Series;
import com.quaviza.chart2.SeriesGroup;
import com.quaviza.chart3.AreaChart;
import com.quaviza.chart3.AreaLayer;
import com.quaviza.chart3.Bar3DLayer;
import com.quaviza.chart3.BarLayer;
import com.quaviza.chart3.BlankChart;
import com.quaviza.chart3.BarChart;
import com.quaviza.chart3.Chart3D;
import com.quaviza.chart3.ChartLayer;
import com.quaviza.chart3.ChartPainter;
import com.quaviza.chart3.ColumnChart;
import com.quaviza.chart3.GaugeChart;
import com.quaviza.chart3.PieOfPieChart;
import com.quaviza.chart3.PieChart;
import com.quaviza.chart3.FlatPieChart;
import com.quaviza.chart3.PieLayer;
import com.quaviza.chart3.RadarChart;
import com.quaviza.chart3.SeriesChart;
import com.quaviza.chart3.StackChart;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.layout.BaseLinearLayout;
import com.quaviza.render.ChartData;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

import java.util.ArrayList;

public final class PlotAreaView extends BaseLinearLayout {
   public AxisLabelView legend;
   /**
    * 图形信息要素
    */
   private ChartData seriesData = null;
   				
   /**
    * 绘画模型
    */
   private com.quaviza.chart.View3DModel drawingModel = null;

   /**
    * 图形生成器
    */
   private ArrayList renderers = new ArrayList();// ChartLayer实例的列表

   /**
    * 背景颜色
    */
   public Painter backdrop = null;

   /**
    * Stroke
    */                       
   public Stroke overlay = null;

   public ChartView primaryAxis;// 分类坐标轴
   public ChartView secondaryAxis;// 数值坐标轴
           
   public final void setSeriesData(ChartData seriesData) {
      this.seriesData = seriesData;
   }

   public final void setDrawingModel(com.quaviza.chart.View3DModel drawingModel) {
      this.drawingModel = drawingModel;
   }

   public final void buildRenderers() {
      if (this.seriesData != null) {
         // 循环生成各组系列图形
         for (int groupIndex = 0; groupIndex < this.seriesData.getNameCount(); ++groupIndex) {
            ChartData data = this.seriesData;
            SeriesGroup seriesGroup = data.getSeriesGroup(data.getName(groupIndex));
            for (int itemIndex = 0; itemIndex < seriesGroup.getItemCount(); ++itemIndex) {
               Series s = seriesGroup.getItem(itemIndex);
               ChartLayer renderer = null;
               // 定义主Renderer
               switch (s.getKind()) {
               // Kind 1 with style 3 or 4 uses an AreaLayer; other styles use Chart3D.
               case 1:
                  if (s.getStyle() != 4 && s.getStyle() != 3) {
                     renderer = new Chart3D();
                  } else {
                     renderer = new AreaLayer();
                  }
                  break;
               case 2:
                  renderer = new AreaLayer();
                  break;
               case 3:
                  renderer = new BarLayer();
                  break;
               case 4:
                  renderer = new ColumnChart();
                  break;
               case 5:
                  renderer = new StackChart();
                  break;
               case 6:
                  renderer = new PieChart();
                  break;
               case 7:
                  renderer = new Bar3DLayer();
                  break;
               case 8:
                  renderer = new SeriesChart();
                  break;
               case 9:
                  renderer = new PieLayer();
                  break;
               case 10:
                  renderer = new FlatPieChart();
                  break;
               case 11:
                  // A radar renderer takes the data's primary stroke, and its group's range is
                  // marked dirty.
                  RadarChart radar = new RadarChart();
                  renderer = radar;
                  radar.seriesPaint = this.seriesData.primaryStroke;
                  seriesGroup.getRange().dirty = true;
                  break;
               case 12:
                  renderer = new BarChart();
                  break;
               case 13:
                  renderer = new AreaChart();
                  break;
              // Style 13 selects GaugeChart and style 14 selects PieOfPieChart.
              case 16:
            	  if(s != null){
            		  if(s.getStyle() == 13){
            			  renderer = new GaugeChart();
            		  }else if(s.getStyle() == 14){
            			  renderer = new PieOfPieChart();
            		  }else{
            			  renderer = new BlankChart();
            		  }
            	  }else{
            		  renderer = new BlankChart();
            	  }
                  break;
               // Kinds not listed, such as 14 and 15, get an empty BlankChart.
               default:
                  renderer = new BlankChart();
                  break;
               }
            
               int kind = s.getKind();
               int style = s.getStyle();
            
               // The axes are shared by all series, so the last series processed decides whether
               // they are dashed.
               // An axis that is not built (deleted, or no categories yet) has nothing to dash.
               if(kind == 3 || kind == 7 || kind == 1){
               	if(this.secondaryAxis != null) this.secondaryAxis.setDashed(true);
               	if(this.primaryAxis != null) this.primaryAxis.setDashed(true);
               }
            
               // Example: a kind 3 series followed by a kind 1, style 4 series leaves both axes
               // solid.
               if(kind == 1 && (style == 4 || style == 3)){
               	if(this.secondaryAxis != null) this.secondaryAxis.setDashed(false);
               	if(this.primaryAxis != null) this.primaryAxis.setDashed(false);
               }
            
               // Each renderer gets its group's primary and secondary ranges, the value axis as
               // background and the category axis as foreground; prepare runs only after all of
               // these are set.
               renderer.setRenderContext(seriesGroup.getRange());
               renderer.setOwner(seriesGroup.getSecondaryRange());
               renderer.setBackground(this.secondaryAxis);
               renderer.setForeground(this.primaryAxis);
               renderer.setData(s);
			   // ChartPainter renderers also get the drawing model and the label view; PieLayer
			   // renderers get only the model.
			   if (renderer instanceof ChartPainter) {
			   	   renderer.setChart(drawingModel);
			   	   ((ChartPainter)renderer).setDepthAxisView(legend);
			   }
			   if (renderer instanceof PieLayer) {
				   	renderer.setChart(drawingModel);
				}
               renderers.add(renderer);
               renderer.prepare();
            }
         }
         return;
      }
   }
   
   @Override
   protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
	      // Every renderer receives the same bounds this view was given.
	      super.onLayout(changed, left, top, right, bottom);
	      for (int i = 0; i < renderers.size(); i++) {
	         ((ChartLayer) renderers.get(i)).onLayout(changed, left, top,
	                  right, bottom);
	      }
	   }

   @Override
   protected final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      RectF rect = new RectF(0.0f, 0.0f, getWidth(), getHeight());
      if (backdrop != null) {
    	  // The canvas must be a FilterCanvas whenever a fill or a border is set, or the cast
    	  // fails.
    	  backdrop.drawToCanvas((FilterCanvas) canvas, rect);
      }
      if (overlay != null) {
    	  overlay.strokeRect((FilterCanvas) canvas, rect);
      }
      ChartLayer renderer;
      int i = 0;
      // 依次绘制覆盖层，直到某个Renderer返回true为止
      for (; i < renderers.size()
               && !((ChartLayer) renderers.get(i)).drawOverlay(canvas); i++);
      // Each renderer runs all its passes before the next renderer starts, so a later renderer
      // draws over an earlier one.
      for (i = 0; i < renderers.size(); i++) {
         renderer = (ChartLayer) renderers.get(i);// 依次获得所有的Renderer
         if (renderer != null) {
            renderer.drawLabels(canvas);
            renderer.drawForeground(canvas);
            renderer.drawGrid(canvas);
            renderer.drawBase(canvas);
            renderer.drawExtras(canvas);
         }
      }
   }

   /**
    * The last ChartPainter decides: height 300 and offsetY 260 give 40. With no ChartPainter the
    * inset is 0.
    */
   public final int getBottomInset() {
      int n = 0;
	  for ( ChartLayer l : (ArrayList<ChartLayer>)renderers) {
		if(l instanceof ChartPainter){
			double height = this.getHeight();
			double offsetY = ((ChartPainter)l).getOffsetY();
			n =(int) (height - offsetY);
		}
      }
	  return n;
   }

   /**
    * The offsetX of the last ChartPainter, truncated to an int; 0 when there is none.
    */
   public final int getLeftInset() {
      int n = 0;
	  for ( ChartLayer l : (ArrayList<ChartLayer>)renderers) {
		if(l instanceof ChartPainter){
			n =(int)( ((ChartPainter)l).getOffsetX());
		}
      }
	  return n;
   }
}
