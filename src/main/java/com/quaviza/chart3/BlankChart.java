/*
 * A chart layer whose layout and prepare steps do nothing; drawing only runs what ChartLayer
 * draws.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;

public final class BlankChart extends ChartLayer
{
	public BlankChart()
	{
		
	}
	
	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		
	}
	
	@Override
	public final void prepare()
	{
	}
	
	@Override
	public final void onDraw(Canvas cv)
	{
		super.onDraw(cv);
	}
}
