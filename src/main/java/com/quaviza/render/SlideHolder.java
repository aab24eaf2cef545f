package com.quaviza.render;

import java.util.ArrayList;

public class SlideHolder {
   private org.apache.poi.b.a.a.PlotAreaModel slide = null;
   private com.quaviza.chart.ChartTitle sheet = null;
   private SeriesData seriesData = null;
   private com.quaviza.chart.View3DModel shapeModel = null;

   /**
    * The slide is refreshed before the series data reloads, so load() sees its current shapes.
    */
   public void update() {
      if (this.slide != null) {
         this.slide.compute();
      }

      if (this.seriesData != null) {
         this.seriesData.load();
      }
   }

   /**
    * Sets the back-link so SeriesData.load() can read this holder's shapes.
    */
   public void setSeriesData(SeriesData sd) {
      this.seriesData = sd;
      if (this.seriesData != null) {
         this.seriesData.setHolder(this);
      }
   }

   public SeriesData getSeriesData() {
      return this.seriesData;
   }

   public void setSheet(com.quaviza.chart.ChartTitle sheet) {
      this.sheet = sheet;
   }

   public com.quaviza.chart.ChartTitle getSheet() {
      return this.sheet;
   }

   public void setSlide(org.apache.poi.b.a.a.PlotAreaModel slide) {
      this.slide = slide;
   }

   public org.apache.poi.b.a.a.PlotAreaModel getSlide() {
      return this.slide;
   }

   /**
    * Needs a slide; without one this throws NullPointerException.
    */
   public ArrayList getShapes() {
      return this.slide.getShapeLoaders();
   }

   /**
    * Needs a slide; without one this throws NullPointerException.
    */
   public String getTitle() {
      return this.slide.getTitle();
   }

   public int getPosition() {
      // 0 when no series data is attached.
      if (this.seriesData == null) {
         return 0;
      }

      return this.seriesData.getPosition();
   }

   public com.quaviza.chart.View3DModel getShapeModel() {
      return this.shapeModel;
   }

   public void setShapeModel(com.quaviza.chart.View3DModel shapeModel) {
      this.shapeModel = shapeModel;
   }
}
