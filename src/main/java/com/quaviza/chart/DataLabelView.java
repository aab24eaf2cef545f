/*
 * Draws one entry of a series' labels: a marker or leader line in a fixed-width area on the left,
 * followed by wrapped text taken from the shape at this view's index. setModel and showLeader must
 * be called before measuring, because onMeasure reads the cached shape and sizes the marker area
 * from the leader flag. onMeasure builds a StaticLayout and keeps it in a field, and onDraw reuses
 * that layout, drawing the marker or leader first and then the text shifted right by the marker
 * area.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.chart2.ShapeMarker;
import com.quaviza.layout.LayoutView;
import com.quaviza.render.ColorPainter;
import com.quaviza.render.Painter;
import com.quaviza.render.SeriesData;
import com.quaviza.sheet.ShapeLoader;

public final class DataLabelView extends LayoutView {
    private SeriesData model = null;
    /**
     * The shape at index, looked up once in setModel; it stays null when the model is null.
     */
    private ShapeLoader point = null;
    private int index;
    
    private float leaderStrokeWidth = 3.0F;
    /**
     * Width of the marker area; it is tripled when a leader is shown, and it is also passed to
     * ShapeMarker.
     */
    private float gap = 10.0F;
    private float leftPadding = 2.0F;
    private float rightPadding = 2.0F;
    private float innerPadding = 2.0F;
    private float textPadding = 2.0F;
    
    /**
     * Rebuilt from -1 at every measure: -1 + 10 + 2 + 2 = 13 without a leader, and -1 + 30 + 4 =
     * 33 with one.
     */
    private float totalWidth = -1.0F;
    private float halfWidth = 0.0F;
    private float spacing = 0.0F;
    /**
     * Equal to totalWidth; onDraw shifts the text right by this amount.
     */
    private float contentWidth = 0.0F;
    private float offset = 0.0F;
    private boolean hasLeader = false;
    /**
     * Replaced only when a measure has non-empty text, so a measure without text keeps the earlier
     * layout.
     */
    private StaticLayout textLayout;
    
    public DataLabelView(int index) {
       this.index = index;
    }
    
    public final void setModel(SeriesData model) {
       this.model = model;
       if(this.model != null) {
          this.point = this.model.getShape(this.index);
       }

    }
    
    private int getMaxWidth() {
       int hostWidth = this.getHost() == null?0:this.getHost().getWidth();
       // Integer arithmetic gives 30% of the host width: 500 gives 150, and no host gives 0.
       return hostWidth * 3 / 10;
    }
    
    private int getLabelType() {
       int type = -1;
       // Type -1 means the index lies beyond the shapes; -2 means the type comes from the index,
       // so index 13 gives 3.
       if(this.model.getShapeCount() > this.index) {
          type = this.point.type;
       }

       if(type == -2) {
          type = this.index % 10;
       }

       return type;
    }
    
    private void drawMarker(Canvas canvas) {
    	
       // Without text there is no marker, because the marker's vertical centre comes from the
       // first text line.
       if(this.textLayout == null) {
          ;
       } else {
          float lineBottom = (float)(this.textLayout.getLineBottom(0) - 0);
          int labelType = this.getLabelType();
          boolean hasStrokeColor;
          // The stroke colour is checked only for type -1. A picture with a non-zero stroke colour
          // makes the fill null, so the marker gets only the picture.
          if(this.getLabelType() == -1) {
             hasStrokeColor = this.point.picture != null && this.point.picture.strokeColor != null && this.point.picture.strokeColor.color != 0;
          } else {
             hasStrokeColor = false;
          }

          Painter fill;
          if(hasStrokeColor) {
             fill = null;
          } else {
             fill = this.point.shape;
          }

          ShapeMarker marker;
          // The marker is centred horizontally in the marker area and vertically on the first text
          // line.
          marker = new ShapeMarker(this.halfWidth + 0.0F, lineBottom / 2.0F + 0.0F, labelType, fill, this.point.picture, this.gap, this.hasLeader);
          marker.draw(canvas);
       }
    }
    
    @Override
 	public final void onMeasure(int widthManage ,int heightManage ) {
         // With no shapes the view takes no space; otherwise point must be non-null.
         if(this.model.getShapeCount() == 0) {
            this.setMeasuredDimension(0, 0);
         } else {
            String text;
            if(TextUtils.isEmpty(this.point.altText)) {
               text = null;
            } else {
               text = this.point.altText;
            }

            this.totalWidth = -1.0F;
            if(this.hasLeader) {
               this.totalWidth += this.gap * 3.0F;
            } else {
               this.totalWidth += this.gap;
            }

            this.totalWidth += this.leftPadding + this.rightPadding;
            this.contentWidth = this.totalWidth;
            this.halfWidth = this.contentWidth / 2.0F;
            TextPaint paint = new TextPaint();
            paint.setAntiAlias(true);
            float textSize = this.model.getSize();
            paint.setTextSize(textSize);
            paint.setColor(this.model.color);
            if(!TextUtils.isEmpty(text)) {
               int layoutWidth;
               StaticLayout layout;
               // A factory width is a fraction of the host width: w 0.5 and host 400 give 200 - 13
               // - 2 - 2 = 183. With a factory but no host, the width is 0.
               if(this.model.getFactory() != null && !Float.isNaN(this.model.getFactory().w)) {
                  if(this.getHost()==null) {
                     layoutWidth = 0;
                  } else {
                     float availableWidth = this.model.getFactory().w * (float)this.getHost().getWidth();
                     layoutWidth = (int)(availableWidth - this.totalWidth - this.innerPadding - this.textPadding);
                  }
               } else {
                  // Example: host 500, totalWidth 13 gives 150 - 13 - 4 = 133. A host too narrow
                  // for the marker area leaves the text a width of 0.
                  layoutWidth = (int)((float)this.getMaxWidth() - this.totalWidth - this.innerPadding - this.textPadding);
               }

               layout = new StaticLayout(text, paint, Math.max(0, layoutWidth), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
               this.textLayout = layout;
            }

            // No layout or no lines means zero size.
            if(this.textLayout == null) {
               this.setMeasuredDimension(0, 0);
            } else if(this.textLayout.getLineCount() == 0) {
               this.setMeasuredDimension(0, 0);
            } else {
               int measuredWidth;
               int textWidth;
               // One line takes the real text width, measured up to the end of the text. More
               // lines take the full 30% of the host width, even when the layout width came from
               // the factory.
               if(this.textLayout.getLineCount() == 1) {
               	StaticLayout layout = this.textLayout;
                  float lineWidth = layout.getPrimaryHorizontal(layout.getText().length());
                  textWidth = (int)(lineWidth + 0.0F);
               } else {
                  measuredWidth = this.getMaxWidth();
                  textWidth = measuredWidth;
               }

               // Example: 13 + 2 + 120 + 2 = 137 for one line of 120 pixels without a leader.
               measuredWidth = (int)(this.totalWidth + this.innerPadding + (float)textWidth + this.textPadding + 0.0F);
               // Only the text sets the height; the marker adds none.
               int measuredHeight = this.textLayout.getHeight()+0;
               this.setMeasuredDimension(measuredWidth, measuredHeight);
            }
         }
      }

    @Override
 	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
 		canvas.save();
 		
 		// A null shape skips the marker but still lets the text draw.
 		if(this.point == null) {
 			; 
 		} else {
 			// Placeholder shapes draw a leader line when enabled, then a marker unless their type
 			// is -1; other shapes always draw the marker.
 			if(this.point.isPlaceholder) {
 				StaticLayout layout = this.textLayout;
 				if(layout != null) {
 					if(this.hasLeader) {
 						Paint leaderPaint = null;
 						Paint colorPaint = null;
 						// A stroke without a colour gives no paint; the series fill's colour is used then.
 						if(this.point.picture != null) {
 							leaderPaint = this.point.picture.createPaint();
 						}
 						if(leaderPaint == null) {
 							Painter fill = this.point.shape;
 							// Only a ColorPainter fill can supply the fallback colour; any other
 							// painter leaves no line drawn.
 							if(fill != null && fill instanceof ColorPainter) {
 								Paint paint = new Paint();
 								colorPaint = paint;
 								paint.setColor(((ColorPainter)this.point.shape).getColor());
 								leaderPaint = colorPaint;
 							}
 						}

 						if(leaderPaint != null) {
 							leaderPaint.setAntiAlias(true);
 							layout = this.textLayout;
 							colorPaint = leaderPaint;
 							colorPaint.setStrokeWidth(this.leaderStrokeWidth);
 							// With a leader, totalWidth 33 gives a line from x 2 to x 31, at half
 							// the first line's height.
 							float endX = this.totalWidth - this.rightPadding;
 							float centerY = (float)layout.getLineBottom(0) / 2.0F;
 							canvas.drawLine(this.leftPadding, centerY, endX, centerY, colorPaint);
 						}
 					}
 				}

 				if(this.point.type != -1) {
 					this.drawMarker(canvas);
 				}
 			} else {
 				this.drawMarker(canvas);
 			}
 		}

 		// Moves the text past the marker area; save and restore undo the shift for later drawing.
 		canvas.translate(this.contentWidth, 0.0F);
 		if(this.textLayout != null) {
 			this.textLayout.draw(canvas);
 		}

 		canvas.restore();
    }

 	public final void showLeader(boolean show) {
    	// Must be set before measuring, because the flag changes the marker-area width.
    	this.hasLeader = show;
     }
}
