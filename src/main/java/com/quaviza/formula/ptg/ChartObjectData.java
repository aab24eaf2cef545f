/*
 * Filled by ChartObjectRecord; anchor starts allocated, and picture stays null until a type 6
 * entry arrives.
 */
package com.quaviza.formula.ptg;

public final class ChartObjectData
{
   public int objectId;
   public int objectFlags;
   public ImageInfoRecord anchor = new ImageInfoRecord();
   public PictureRecord picture = null;

   public ChartObjectData()
   {
   }
}
