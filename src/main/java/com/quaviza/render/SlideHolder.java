/*
 * Links a chart's plot area, title, series data and 3D view. update() recomputes the plot area and
 * then reloads the series data, which reads its shapes back through getShapes(). setSeriesData
 * links the series data back to this holder so that the reload can reach it.
 */
package com.quaviza.render;

import java.util.ArrayList;

public class SlideHolder {
   private org.apache.poi.b.a.a.PlotAreaModel plotArea = null;
   private com.quaviza.chart.ChartTitle chartTitle = null;
   private SeriesData seriesData = null;
   private com.quaviza.chart.View3DModel view3D = null;

   /**
    * The plot area is refreshed before the series data reloads, so load() sees its current shapes.
    */
   public void update() {
      if (this.plotArea != null) {
         this.plotArea.compute();
      }

      if (this.seriesData != null) {
         this.seriesData.load();
      }
   }

   public void setSeriesData(SeriesData sd) {
      // Series data set earlier keeps its link to this holder.
      this.seriesData = sd;
      if (this.seriesData != null) {
         this.seriesData.setHolder(this);
      }
   }

   public SeriesData getSeriesData() {
      return this.seriesData;
   }

   public void setChartTitle(com.quaviza.chart.ChartTitle chartTitle) {
      this.chartTitle = chartTitle;
   }

   public com.quaviza.chart.ChartTitle getChartTitle() {
      return this.chartTitle;
   }

   public void setPlotArea(org.apache.poi.b.a.a.PlotAreaModel plotArea) {
      this.plotArea = plotArea;
   }

   public org.apache.poi.b.a.a.PlotAreaModel getPlotArea() {
      return this.plotArea;
   }

   /**
    * Needs a plot area; without one this throws NullPointerException.
    */
   public ArrayList getShapes() {
      return this.plotArea.getShapeLoaders();
   }

   /**
    * Needs a plot area; without one this throws NullPointerException.
    */
   public String getTitle() {
      return this.plotArea.getTitle();
   }

   public int getPosition() {
      // Returns 0 when no series data is set.
      if (this.seriesData == null) {
         return 0;
      }

      return this.seriesData.getPosition();
   }

   public com.quaviza.chart.View3DModel getView3D() {
      return this.view3D;
   }

   public void setView3D(com.quaviza.chart.View3DModel view3D) {
      this.view3D = view3D;
   }
}
