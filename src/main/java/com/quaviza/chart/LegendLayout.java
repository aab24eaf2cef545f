/*
 * Fills a linear layout with one DataLabelView per shape of a series' data. Positions 1, 4 and 5
 * use vertical orientation and any other non-zero position uses horizontal. Without a factory, an
 * empty weighted view goes before and after the entries. Nothing is added when the data is null,
 * not loaded or at position 0.
 */
package com.quaviza.chart;

import com.quaviza.layout.BaseLinearLayout;
import com.quaviza.layout.LayoutView;
import com.quaviza.layout.LinearLayoutParams;
import com.quaviza.render.SeriesData;
import com.quaviza.sheet.ShapeLoader;

import java.util.ArrayList;
import java.util.Iterator;

public final class LegendLayout extends BaseLinearLayout {
   private SeriesData chartInfo = null;

   public LegendLayout(SeriesData chartInfo) {
      this.chartInfo = chartInfo;
   }

   public final void buildLegendEntries() { 
	   if(this.chartInfo != null && this.chartInfo.isLoaded()){
		   if(this.chartInfo.getPosition() != 0){
			   LayoutView legendEntry;
			   LinearLayoutParams fillParams;
			   boolean autoLayout =false;
			   int count = 0;
	          if(this.chartInfo.getPosition() == 4 || this.chartInfo.getPosition() == 1 || this.chartInfo.getPosition() == 5){
	        	  this.setOrientation(1);// 垂直
	          }else{
	        	  this.setOrientation(0);// 水平
	          }
	          
			   
			   if(this.chartInfo.getFactory() == null){
				  autoLayout = true;
			   }
			   
			   fillParams = new LinearLayoutParams(-1, -1);
			   legendEntry = null;
				
			    // The leading filler is added before any label, so it comes first in the child
			    // order.
			    if(autoLayout) {
			            legendEntry = new LayoutView();
			            fillParams.weight = 1.0F;
			            legendEntry.setLayoutParams( fillParams);
			            this.addChild( legendEntry);
			         }
			   
				
		       count = this.chartInfo.getShapeCount();
		       
		       ArrayList hyperShapes = this.chartInfo.getShapes();
		       
		       // Labels are added only when the shape list is non-empty, and their number comes
		       // from getShapeCount.
		       if(hyperShapes != null && hyperShapes.size() > 0){
				   boolean st = false;
				   // One placeholder shape is enough to give every label a leader.
				   for (Iterator iter = hyperShapes.iterator(); iter.hasNext();) {
					   ShapeLoader shapeHyperlink = (ShapeLoader) iter.next();
					   if(shapeHyperlink.isPlaceholder){
						   st = true;
						   break;
					   }
				   }
				   
				   for (int i = 0; i < count; i++) {
					   DataLabelView label = new DataLabelView(i);
					   label.setModel(this.chartInfo);
					   if(st) {
		            	   label.showLeader( true);
		               }
					   label.setLayoutParams( new LinearLayoutParams(-2, -2));
					   this.addChild(label);
				   }
			   }
			   
			   
			   
			   boolean addTrailing = autoLayout;
			   if(addTrailing) {
			            LayoutView trailingEntry = new LayoutView();
			            // The trailing filler reuses fillParams with weight 1, so both fillers
			            // split the spare space equally.
			            trailingEntry.setLayoutParams( fillParams);
			            this.addChild( trailingEntry);
			         }
			   
			}
     }                     

	}
}
