/*
 * Builds 3D ribbon and area geometry for one chart series and adds the faces to a Chart3D surface;
 * it also offers a standalone depth-first walk over jsoup nodes. Callers add values through
 * addPrimaryValue and addSecondaryValue, set the surface, fill painter and origin with setSurface,
 * setFillSource and place, and then call buildMesh. buildMesh turns each value into an upper and
 * lower edge point in the parallel lists topPoints and bottomPoints, inserting an extra pinched
 * pair where the band crosses over. It hands those lists to emitStripes or drawSegments, which
 * make one ribbon per consecutive pair. The plain area style also collects marker points for the
 * drop lines drawn by drawMarkers.
 */
package com.quaviza.chart.render;

import com.quaviza.chart2.GridScale;
import com.quaviza.chart2.Series;
import com.quaviza.chart3d.Chart3D;
import com.quaviza.chart3d.Point3D;
import com.quaviza.chart3d.Polygon3D;
import com.quaviza.chart3d.Color3;
import com.quaviza.chart3d.Ribbon;
import com.quaviza.chart.axis.NumberUtil;
import org.jsoup.nodes.Node;
import com.quaviza.chart.DataPoint;
import com.quaviza.render.ColorPainter;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

import java.util.ArrayList;
import java.util.List;

public class RibbonRenderer {
   // Depth-first walk over the subtree of root, reporting entry and exit of every node.
   public static void traverse(TreeVisitor visitor, Node root) {
      // depth counts levels below root and never drops under zero, which stops the climb at root
      // and leaves root's own siblings unvisited.
      int depth = 0;
      Node node = root;
      while(node != null) {
         visitor.enterNode(node, depth);
         // Descending to the first child before any sibling means a node's children are all
         // entered and exited before the node itself is exited.
         if (node.childNodeSize() > 0) {
            node = node.childNode(0);
            ++depth;
            continue;
         }

         // A node with no next sibling is the last child, so its exit is reported and the walk
         // climbs to the parent, which is finished too and gets its own exit on the next pass.
         while(node.nextSibling() == null && depth > 0) {
            visitor.exitNode(node, depth);
            node = node.parent();
            --depth;
         }

         visitor.exitNode(node, depth);
         // Once root has been exited the walk ends instead of moving on to root's siblings.
         if (node == root) {
            break;
         }

         node = node.nextSibling();
      }

   }

   /**
    * Supplies the min and max that map each value to a z height.
    */
   private final GridScale valueAxis;
   private final Series seriesOptions;
   private List pending;
   private ArrayList primaryValues;
   private ArrayList secondaryValues;
   /**
    * Read from the series weight; totalWidth is split into slotWidth + 1 parts to give the ribbon
    * width, and slotWidth also fixes the x offset.
    */
   private final double slotWidth;
   /**
    * Length along y that all values spread over; place sets it to 1.0.
    */
   private double span;
   private final int mode;
   /**
    * topPoints and bottomPoints are parallel: entry i of each is the upper and lower edge at one
    * y, and consecutive entries form one ribbon. Nothing clears them, so a second buildMesh call
    * appends to the points of the first.
    */
   private List topPoints;
   private List bottomPoints;
   /**
    * Value points shifted one ribbon width in x, filled only by the plain area style and used for
    * drop lines.
    */
   private List markerPoints;
   /**
    * buildMesh reads origin.x and origin.z, so place must run before it.
    */
   private Point3D origin;
   private double totalWidth;
   /**
    * Height in z that the whole axis range maps to; place sets it to 1.0.
    */
   private double zScale;
   /**
    * Receives every face; setSurface must be called before buildMesh.
    */
   private Chart3D surface;
   /**
    * Only a ColorPainter gives its own color; anything else is drawn in the fallback from colorOf.
    */
   private Painter fillSource;
   private Stroke seriesFormat;


   /**
    * Weight and row count are read from the series once here, so later changes to the series
    * options don't reach them.
    */
   public RibbonRenderer(GridScale valueAxis, Series seriesOptions) {
      this.valueAxis = valueAxis;
      this.seriesOptions = seriesOptions;
      this.pending = new ArrayList();
      this.primaryValues = new ArrayList();
      this.secondaryValues = new ArrayList();
      this.slotWidth = seriesOptions.getWeight();
      this.mode = seriesOptions.getRowCount();
      this.topPoints = new ArrayList();
      this.bottomPoints = new ArrayList();
      this.markerPoints = new ArrayList();
   }

   /**
    * Keeps origin and takes x as totalWidth, while span and zScale reset to 1.0, so y runs from 0
    * to 1 and z from origin.z to origin.z + 1 across the axis range.
    */
   public void place(Point3D origin, double x, double y, double bandC) {
      this.origin = origin;
      this.totalWidth = x;
      this.span = 1.0D;
      this.zScale = 1.0D;
   }

   /**
    * Does nothing unless there is at least one primary value and at least two secondary values,
    * even in the plain style that never reads secondaries. Style 4 fills the band between the
    * primary and secondary series, style 3 fills the same band but orders its edges by the sign of
    * the primary value, and any other style fills from the zero level to each primary value.
    * Styles 3 and 4 read secondaryValues at the same index as primaryValues, so it needs at least
    * as many entries.
    */
   public void buildMesh() {
      if(this.primaryValues.size() != 0 && this.secondaryValues.size() > 1) {
         if(this.seriesOptions.getStyle() == 4) {
            // With min 0, max 10 and zScale 1, a value of 5 sits at origin.z + 0.5; equal min and
            // max make the division give infinite or NaN heights.
            double range = this.valueAxis.getMaxValue() - this.valueAxis.getMinValue();
            // Spreads points evenly over span: five values with span 1 give step 0.25, so index 2
            // lands at y 0.5.
            double step = this.span / (double)(this.primaryValues.size() - 1);
            // With totalWidth 3 and slotWidth 2, barWidth is 1 and x below is origin.x + 1.0;
            // every point shares this x, and barWidth becomes the ribbon's width.
            double barWidth = this.totalWidth / (this.slotWidth + 1.0D);

            for(int index = 0; index < this.primaryValues.size(); ++index) {
               DataPoint point = (DataPoint)this.primaryValues.get(index);
               float value = point.value;
               // A NaN value adds no point, and a later point whose predecessor is NaN in either
               // series adds none either, so the ribbon runs straight from the last point before a
               // gap to the next one added.
               if(!Float.isNaN(value)) {
                  double secondaryZ = this.origin.z + (((DataPoint)this.secondaryValues.get(index)).value - this.valueAxis.getMinValue()) / range * this.zScale;
                  double primaryZ = this.origin.z + (value - this.valueAxis.getMinValue()) / range * this.zScale;
                  double x = this.origin.x + barWidth * 0.5D * this.slotWidth;
                  double y = (double)index * step;
                  // The first point has no predecessor, so its edges are ordered by the sign of
                  // adjustedValue alone.
                  if(index == 0) {
                     if(point.adjustedValue >= 0.0F) {
                        this.topPoints.add(new Point3D(x, y, primaryZ));
                        this.bottomPoints.add(new Point3D(x, y, secondaryZ));
                     } else {
                        this.topPoints.add(new Point3D(x, y, secondaryZ));
                        this.bottomPoints.add(new Point3D(x, y, primaryZ));
                     }
                  } else {
                     float current = ((DataPoint)this.primaryValues.get(index)).value;
                     float previous = ((DataPoint)this.primaryValues.get(index - 1)).value;
                     float currentSecondary = ((DataPoint)this.secondaryValues.get(index)).value;
                     float previousSecondary = ((DataPoint)this.secondaryValues.get(index - 1)).value;
                     if(!Float.isNaN(current) && !Float.isNaN(previous) && !Float.isNaN(currentSecondary) && !Float.isNaN(previousSecondary)) {
                        float currentDiff = current - currentSecondary;
                        float previousDiff = previous - previousSecondary;
                        // The same sign of primary minus secondary at both indices means no
                        // crossing, and the larger series becomes the top edge; a zero difference
                        // at either index goes to the crossing branch.
                        if(currentDiff * previousDiff > 0.0F) {
                           if(currentDiff >= 0.0F) {
                              this.topPoints.add(new Point3D(x, y, primaryZ));
                              this.bottomPoints.add(new Point3D(x, y, secondaryZ));
                           } else {
                              this.topPoints.add(new Point3D(x, y, secondaryZ));
                              this.bottomPoints.add(new Point3D(x, y, primaryZ));
                           }
                        } else {
                           // the two series cross between the previous and the current index
                           double crossOffset = Math.abs(previousDiff) + Math.abs(currentDiff) == 0.0F ? 0.0D : (double)(Math.abs(previousDiff) / (Math.abs(previousDiff) + Math.abs(currentDiff))) * step;
                           // Interpolates where the difference reaches zero: previousDiff 2 and
                           // currentDiff -6 with step 0.25 give 2 / 8 * 0.25 = 0.0625 past the
                           // previous y, and two zero differences give offset 0.
                           double crossY = crossOffset + (double)(index - 1) * step;
                           // Both crossing edges take the current secondary height, so the band
                           // has zero thickness at crossY before the current point's normal pair.
                           if(currentDiff >= 0.0F) {
                              this.topPoints.add(new Point3D(x, crossY, secondaryZ));
                              this.bottomPoints.add(new Point3D(x, crossY, secondaryZ));
                              this.topPoints.add(new Point3D(x, y, primaryZ));
                              this.bottomPoints.add(new Point3D(x, y, secondaryZ));
                           } else {
                              this.topPoints.add(new Point3D(x, crossY, secondaryZ));
                              this.bottomPoints.add(new Point3D(x, crossY, secondaryZ));
                              this.topPoints.add(new Point3D(x, y, secondaryZ));
                              this.bottomPoints.add(new Point3D(x, y, primaryZ));
                           }
                        }
                     }
                  }
               }
            }

            // Bands are added face by face.
            this.emitStripes(barWidth);
         } else if(this.seriesOptions.getStyle() == 3) {
            double range = this.valueAxis.getMaxValue() - this.valueAxis.getMinValue();
            double step = this.span / (double)(this.primaryValues.size() - 1);
            double barWidth = this.totalWidth / (this.slotWidth + 1.0D);
            this.valueAxis.getMinValue();

            for(int index = 0; index < this.primaryValues.size(); ++index) {
               float value = ((DataPoint)this.primaryValues.get(index)).value;
               if(!Float.isNaN(value)) {
                  double secondaryZ = this.origin.z + (((DataPoint)this.secondaryValues.get(index)).value - this.valueAxis.getMinValue()) / range * this.zScale;
                  double primaryZ = this.origin.z + (value - this.valueAxis.getMinValue()) / range * this.zScale;
                  double x = this.origin.x + barWidth * 0.5D * this.slotWidth;
                  double y = (double)index * step;
                  if(index == 0) {
                     // Style 3 orders the first point's edges by the primary value's own sign.
                     if(value >= 0.0F) {
                        this.topPoints.add(new Point3D(x, y, primaryZ));
                        this.bottomPoints.add(new Point3D(x, y, secondaryZ));
                     } else {
                        this.topPoints.add(new Point3D(x, y, secondaryZ));
                        this.bottomPoints.add(new Point3D(x, y, primaryZ));
                     }
                  } else {
                     float current = ((DataPoint)this.primaryValues.get(index)).value;
                     float previous = ((DataPoint)this.primaryValues.get(index - 1)).value;
                     if(!Float.isNaN(current) && !Float.isNaN(previous)) {
                        // The top edge follows the sign of the primary value, not its difference
                        // from the secondary, so a crossing is where the primary value changes
                        // sign or is exactly zero.
                        if(current * previous > 0.0F) {
                           if(value >= 0.0F) {
                              this.topPoints.add(new Point3D(x, y, primaryZ));
                              this.bottomPoints.add(new Point3D(x, y, secondaryZ));
                           } else {
                              this.topPoints.add(new Point3D(x, y, secondaryZ));
                              this.bottomPoints.add(new Point3D(x, y, primaryZ));
                           }
                        } else {
                           // the values change sign between the previous and the current index
                           double crossOffset = Math.abs(previous) + Math.abs(current) == 0.0F ? 0.0D : (double)(Math.abs(previous) / (Math.abs(previous) + Math.abs(current))) * step;
                           // Interpolates where the primary value reaches zero: previous 3 and
                           // current -1 with step 0.25 give 3 / 4 * 0.25 = 0.1875 past the
                           // previous y.
                           double crossY = (double)(index - 1) * step + crossOffset;
                           if(value >= 0.0F) {
                              this.topPoints.add(new Point3D(x, crossY, secondaryZ));
                              this.bottomPoints.add(new Point3D(x, crossY, secondaryZ));
                              this.topPoints.add(new Point3D(x, y, primaryZ));
                              this.bottomPoints.add(new Point3D(x, y, secondaryZ));
                           } else {
                              this.topPoints.add(new Point3D(x, crossY, secondaryZ));
                              this.bottomPoints.add(new Point3D(x, crossY, secondaryZ));
                              this.topPoints.add(new Point3D(x, y, secondaryZ));
                              this.bottomPoints.add(new Point3D(x, y, primaryZ));
                           }
                        }
                     }
                  }
               }
            }

            this.emitStripes(barWidth);
         } else {
            double range = this.valueAxis.getMaxValue() - this.valueAxis.getMinValue();
            double step = this.span / (double)(this.primaryValues.size() - 1);
            double barWidth = this.totalWidth / (this.slotWidth + 1.0D);
            // Height of the zero level: with min -5, max 5 and zScale 1 it is origin.z + 0.5, the
            // edge each area point rises from or drops to.
            double baseZ = this.origin.z + (0.0F - this.valueAxis.getMinValue()) / range * this.zScale;

            for(int index = 0; index < this.primaryValues.size(); ++index) {
               float value = ((DataPoint)this.primaryValues.get(index)).value;
               if(!Float.isNaN(value)) {
                  double valueZ = this.origin.z + (value - this.valueAxis.getMinValue()) / range * this.zScale;
                  double x = this.origin.x + barWidth * 0.5D * this.slotWidth;
                  double y = (double)index * step;
                  // The marker is shifted by barWidth in x from the edge points.
                  this.markerPoints.add(new Point3D(x + barWidth, y, valueZ));
                  if(index == 0) {
                     if(value >= 0.0F) {
                        this.topPoints.add(new Point3D(x, y, valueZ));
                        this.bottomPoints.add(new Point3D(x, y, baseZ));
                     } else {
                        this.topPoints.add(new Point3D(x, y, baseZ));
                        this.bottomPoints.add(new Point3D(x, y, valueZ));
                     }
                  } else {
                     float current = ((DataPoint)this.primaryValues.get(index)).value;
                     float previous = ((DataPoint)this.primaryValues.get(index - 1)).value;
                     if(!Float.isNaN(current) && !Float.isNaN(previous)) {
                        // A product of zero, meaning one value is exactly 0, counts as a sign
                        // change and goes to the crossing branch.
                        if(current * previous > 0.0F) {
                           if(value >= 0.0F) {
                              this.topPoints.add(new Point3D(x, y, valueZ));
                              this.bottomPoints.add(new Point3D(x, y, baseZ));
                           } else {
                              this.topPoints.add(new Point3D(x, y, baseZ));
                              this.bottomPoints.add(new Point3D(x, y, valueZ));
                           }
                        } else {
                           // the values change sign between the previous and the current index
                           double crossOffset = Math.abs(previous) + Math.abs(current) == 0.0F ? 0.0D : (double)(Math.abs(previous) / (Math.abs(previous) + Math.abs(current))) * step;
                           // Both crossing edges sit at baseZ, so the area pinches to nothing
                           // where the value passes through zero.
                           double crossY = (double)(index - 1) * step + crossOffset;
                           if(value >= 0.0F) {
                              this.topPoints.add(new Point3D(x, crossY, baseZ));
                              this.bottomPoints.add(new Point3D(x, crossY, baseZ));
                              this.topPoints.add(new Point3D(x, y, valueZ));
                              this.bottomPoints.add(new Point3D(x, y, baseZ));
                           } else {
                              this.topPoints.add(new Point3D(x, crossY, baseZ));
                              this.bottomPoints.add(new Point3D(x, crossY, baseZ));
                              this.topPoints.add(new Point3D(x, y, baseZ));
                              this.bottomPoints.add(new Point3D(x, y, valueZ));
                           }
                        }
                     }
                  }
               }
            }

            // The area style adds each ribbon whole, then its drop lines down to the zero level.
            this.drawSegments(barWidth);
            this.drawMarkers(baseZ);
         }

      }
   }

   /**
    * Builds one Ribbon for each consecutive pair of edge points, so n points give n - 1 ribbons.
    * Where one end has equal top and bottom z, as at a crossing, that end's bottom corner is
    * passed as null instead of a point at the same height as its top.
    */
   private void emitStripes(double stripW) {
      for(int index = 1; index < this.topPoints.size(); ++index) {
         Ribbon ribbon;
         if(NumberUtil.isZero(((Point3D)this.bottomPoints.get(index - 1)).z - ((Point3D)this.topPoints.get(index - 1)).z)) {
            ribbon = new Ribbon((Point3D)null, (Point3D)this.bottomPoints.get(index), (Point3D)this.topPoints.get(index), (Point3D)this.topPoints.get(index - 1), stripW);
         } else if(NumberUtil.isZero(((Point3D)this.bottomPoints.get(index)).z - ((Point3D)this.topPoints.get(index)).z)) {
            ribbon = new Ribbon((Point3D)this.bottomPoints.get(index - 1), (Point3D)null, (Point3D)this.topPoints.get(index), (Point3D)this.topPoints.get(index - 1), stripW);
         } else {
            ribbon = new Ribbon((Point3D)this.bottomPoints.get(index - 1), (Point3D)this.bottomPoints.get(index), (Point3D)this.topPoints.get(index), (Point3D)this.topPoints.get(index - 1), stripW);
         }

         // getFaces may hold null entries; they are skipped, and every other face gets the fill
         // color.
         for(int face = 0; face < ribbon.getFaces().length; ++face) {
            if(ribbon.getFaces()[face] != null) {
               this.surface.addFace(ribbon.getFaces()[face], colorOf(this.fillSource));
            }
         }
      }

   }

   /**
    * Adds one thin vertical quad per marker, from its value height to baseZ, only when the series
    * has drop lines with an enabled stroke color.
    */
   private void drawMarkers(double baseZ) {
      Stroke stroke = this.seriesOptions.getDropLines();
      if(stroke != null && stroke.strokeColor.enabled) {
         Color3 color = Color3.fromArgb(stroke.createPaint().getColor());

         for(Point3D marker : (List<Point3D>)this.markerPoints) {
            // The quad's thickness in y is 1 / skew of the surface, so a skew of 4 gives 0.25.
            this.surface.addFace(new Polygon3D(new Point3D[]{marker, new Point3D(marker.x, marker.y, baseZ), (new Point3D(marker.x, marker.y, baseZ)).translate(0.0D, 1.0D / this.surface.getSkew(), 0.0D), marker.translate(0.0D, 1.0D / this.surface.getSkew(), 0.0D)}), color);
         }
      }

   }

   /**
    * Makes the same null-corner choice as emitStripes, but each Ribbon goes to the surface as a
    * single face rather than split into its faces.
    */
   private void drawSegments(double bandW) {
      for(int index = 1; index < this.topPoints.size(); ++index) {
         if(NumberUtil.isZero(((Point3D)this.bottomPoints.get(index - 1)).z - ((Point3D)this.topPoints.get(index - 1)).z)) {
            this.surface.addFace(new Ribbon((Point3D)null, (Point3D)this.bottomPoints.get(index), (Point3D)this.topPoints.get(index), (Point3D)this.topPoints.get(index - 1), bandW), colorOf(this.fillSource));
         } else if(NumberUtil.isZero(((Point3D)this.bottomPoints.get(index)).z - ((Point3D)this.topPoints.get(index)).z)) {
            this.surface.addFace(new Ribbon((Point3D)this.bottomPoints.get(index - 1), (Point3D)null, (Point3D)this.topPoints.get(index), (Point3D)this.topPoints.get(index - 1), bandW), colorOf(this.fillSource));
         } else {
            this.surface.addFace(new Ribbon((Point3D)this.bottomPoints.get(index - 1), (Point3D)this.bottomPoints.get(index), (Point3D)this.topPoints.get(index), (Point3D)this.topPoints.get(index - 1), bandW), colorOf(this.fillSource));
         }
      }

   }

   /**
    * A null painter or any painter that is not a ColorPainter gets Color3(255, 255, 0).
    */
   private static Color3 colorOf(Painter painter) {
      return painter instanceof ColorPainter?Color3.fromArgb(((ColorPainter)painter).getColor()):new Color3(255.0D, 255.0D, 0.0D);
   }

   public void setSurface(Chart3D testPlane) {
      this.surface = testPlane;
   }

   /**
    * The order of calls sets each value's index, and so its y position and its pairing with the
    * secondary value of the same index.
    */
   public void addPrimaryValue(DataPoint point) {
      if(this.primaryValues == null) {
         this.primaryValues = new ArrayList();
      }

      this.primaryValues.add(point);
   }

   public void addSecondaryValue(DataPoint point) {
      if(this.secondaryValues == null) {
         this.secondaryValues = new ArrayList();
      }

      this.secondaryValues.add(point);
   }

   /**
    * Read every time a face is added, so it must be set before buildMesh.
    */
   public void setFillSource(Painter topColor) {
      this.fillSource = topColor;
   }

   public void setSeriesFormat(Stroke seriesFormat) {
      this.seriesFormat = seriesFormat;
   }
}
