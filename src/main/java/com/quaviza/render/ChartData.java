/*
 * Gathers chart series into keyed groups and derives category labels, value ranges and legend
 * shape entries from them. addSeries fills the groups, and compute() must run next: it flattens
 * every group's rows into one list, loads labels and computes ranges. Accessors read groups back
 * by key or by position. Most of them turn a missing group or missing data into null or -1 by
 * catching NullPointerException. The kind of the last series added decides whether legend entries
 * come from categories or from rows.
 */
package com.quaviza.render;

import com.quaviza.chart2.CategoryLabels;
import com.quaviza.chart2.GridScale;
import com.quaviza.chart2.Series;
import com.quaviza.chart2.SeriesGroup;
import com.quaviza.chart2.DataSeries;
import com.quaviza.sheet.ShapeLoader;
import com.quaviza.workbook.view.CellParseUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChartData {
   /**
    * Group keys in first-added order with no duplicates; getName indexes this list, while the map
    * below iterates in sorted key order.
    */
   private ArrayList seriesNames = new ArrayList();
   /**
    * TreeMap with natural ordering, so get or put with a null key throws NullPointerException.
    */
   private Map seriesMap = new TreeMap();
   /**
    * Filled only by compute(), so it stays empty until that runs.
    */
   private ArrayList allSeries = new ArrayList();
   /**
    * Last series passed to addSeries; only its kind selects the stacked path in getShapeLoaders
    * and getTitle.
    */
   private Series series;
   private CategoryLabels categoryLabels = new CategoryLabels();
   public Stroke primaryStroke = null;
   public Stroke secondaryStroke = null;
   /** Scales of the plot area's value and category axes */
   public GridScale valueScale = null;
   public GridScale categoryScale = null;
   /** How large the plot is within its frame, 0 to 3 */
   private int sizeLevel = 0;

   public void setSizeLevel(int sizeLevel) {
      this.sizeLevel = sizeLevel;
   }

   public CategoryLabels getCategoryLabels() {
      return this.categoryLabels;
   }

   /**
    * Reuses the key's group or starts a new one; the put is needed only for a new group.
    */
   public void addSeries(String groupKey, Series series) {
      SeriesGroup group = (SeriesGroup)this.seriesMap.get(groupKey);
      if (group == null) {
         group = new SeriesGroup();
      }

      group.addItem(series);
      this.series = series;
      this.seriesMap.put(groupKey, group);
      if (!this.seriesNames.contains(groupKey)) {
         this.seriesNames.add(groupKey);
      }
   }

   public SeriesGroup getSeriesGroup(String groupKey) {
      return (SeriesGroup)this.seriesMap.get(groupKey);
   }

   public int getNameCount() {
      return this.seriesNames != null ? this.seriesNames.size() : 0;
   }

   public String getName(int index) {
      try {
         return (String)this.seriesNames.get(index);
      } catch (IndexOutOfBoundsException | NullPointerException ex) {
         return null;
      }
   }

   public int getSeriesType(String groupKey) {
      try {
         return this.getSeriesGroup(groupKey).getType();
      } catch (IndexOutOfBoundsException | NullPointerException ex) {
         return -1;
      }
   }

   /**
    * An out-of-range index yields a null name, which the map rejects with NullPointerException, so
    * the result is null.
    */
   public GridScale getRangeAt(int index) {
      try {
         return this.getSeriesGroup(this.getName(index)).getRange();
      } catch (IndexOutOfBoundsException | NullPointerException ex) {
         return null;
      }
   }

   public GridScale getRange(String groupKey) {
      try {
         return this.getSeriesGroup(groupKey).getRange();
      } catch (IndexOutOfBoundsException | NullPointerException ex) {
         return null;
      }
   }

   public GridScale getSecondaryRange(String groupKey) {
      try {
         return this.getSeriesGroup(groupKey).getSecondaryRange();
      } catch (IndexOutOfBoundsException | NullPointerException ex) {
         return null;
      }
   }

   /**
    * Uses |= so every group's isNumeric runs; false when there are no groups.
    */
   public boolean hasNumeric() {
      boolean result = false;
      Collection<SeriesGroup> groups = this.seriesMap.values();

      for (SeriesGroup group : groups) {
         result |= group.isNumeric();
      }

      return result;
   }

   public boolean hasVertical() {
      boolean result = false;
      Collection<SeriesGroup> groups = this.seriesMap.values();

      for (SeriesGroup group : groups) {
         result |= group.isVertical();
      }

      return result;
   }

   public List getTitles() {
      List titles = new ArrayList();

      for (DataSeries s : (ArrayList<DataSeries>)this.allSeries) {
         titles.add(s.getTitle());
      }

      return titles;
   }

   /**
    * Rows are appended, not replaced, so a second call adds every group's rows again.
    */
   public void compute() {
      try {
         Collection<SeriesGroup> groups = this.seriesMap.values();

         // A NullPointerException here silently ends the gathering; rows already added stay, and
         // labels and ranges are still computed.
         for (SeriesGroup group : groups) {
            this.allSeries.addAll(group.getAllRows());
         }
      } catch (NullPointerException ex) {
      }

      this.categoryLabels.load(this.seriesMap.values());
      Collection<SeriesGroup> groups = this.seriesMap.values();

      for (SeriesGroup group : groups) {
         group.computeRanges();
      }
   }

   /**
    * Stacked kinds give one entry per category label, so three labels give orders 0, 1 and 2, each
    * styled by item i of the first row. Other kinds give one entry per row. Only
    * NullPointerException becomes a null result, for example when no series has been added.
    */
   public ArrayList getShapeLoaders() {
      try {
         ArrayList shapes = new ArrayList();
         if (isStackedType(this.series.getKind())) {
            // one entry per category, all styled from the first series
            for (int i = 0; i < this.categoryLabels.getLabelCount(); i++) {
               ShapeLoader s = new ShapeLoader();
               DataSeries data = (DataSeries)this.allSeries.get(0);
               s.order = i;
               s.shape = data.getItemStyle(i);
               s.altText = this.categoryLabels.getLabel(i);
               s.type = 1;
               shapes.add(s);
            }
         } else {
            for (int ix = 0; ix < this.allSeries.size(); ix++) {
               ShapeLoader s = new ShapeLoader();
               DataSeries data = (DataSeries)this.allSeries.get(ix);
               int subtype = data.getType();
               int layer = data.getLayer();
               s.order = data.getOrder();
               CellParseUtils cell = data.getDataSource();
               // Kind 12 takes shape and picture from the data source when its style is a
               // ColorPainter. Otherwise it uses the row's item style and first item label.
               if (subtype == 12) {
                  if (cell != null && cell.style != null && cell.style instanceof ColorPainter) {
                     s.shape = data.getDataSource().style;
                     s.picture = data.getDataSource().format;
                  } else {
                     s.shape = data.getItemStyle(s.order);
                     s.picture = data.getItemLabel(0);
                  }
               } else {
                  s.shape = data.getItemStyle(s.order);
               }

               if (s.picture == null) {
                  s.picture = data.getItemLabel(0);
               }

               s.altText = data.getTitle();
               // Kinds 7 and 8, and kind 12 on layers 8 to 11, become placeholders.
               if (subtype == 7 || subtype == 8) {
                  s.isPlaceholder = true;
               }

               if (subtype == 12 && layer >= 8 && layer < 12) {
                  s.isPlaceholder = true;
               }

               s.type = data.resolveMarkerSymbol();
               shapes.add(s);
            }
         }

         return shapes;
      } catch (NullPointerException ex) {
         return null;
      }
   }

   public String getTitle() {
      try {
         // Stacked kinds use the first row's title; other kinds give null.
         return isStackedType(this.series.getKind()) ? ((DataSeries)this.allSeries.get(0)).getTitle() : null;
      } catch (NullPointerException ex) {
         return null;
      }
   }

   private static boolean isStackedType(int type) {
      return type == 10 || type == 6 || type == 9 || type == 16;
   }
}
