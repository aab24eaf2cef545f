/*
 * Drives pinch zoom on a LocalSheetView. Begin records the zoom and scroll the content is drawn at
 * and stops any fling. Each step multiplies currentScale, keeps it within minZoom and maxZoom, and
 * scrolls so the view centre stays put. End pushes the scroll back inside the left and top edges.
 */
package com.quaviza.localsheet.view;

import android.view.ScaleGestureDetector;

/**
 * 手势缩放监听器
 */
final class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener
{
	private LocalSheetView view;

	ScaleGestureListener(LocalSheetView view)
	{
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		float lastScale = this.view.currentScale;

		float increment = detector.getScaleFactor();
		this.view.currentScale *= increment;
		this.view.currentScale = Math.max(this.view.minZoom, Math.min(this.view.currentScale, this.view.maxZoom));

		// The ratio is taken after clamping, so at a bound it is 1 and nothing scrolls.
		float incrementBy = this.view.currentScale/lastScale;

		//以视图中心为缩放中心
		float touchX = this.view.getScrollX() + this.view.getViewWidth()/2;
		float touchY = this.view.getScrollY() + this.view.getViewHeight()/2;

		// E.g. a centre at content x 500 with ratio 1.2 scrolls by 100, truncated to int.
		float deltaX = touchX*incrementBy - touchX;
		float deltaY = touchY*incrementBy - touchY;

		this.view.scrollBy((int)deltaX, (int)deltaY);

		this.view.invalidate();

		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		this.view.isScaling = true;
		this.view.scaleAtStart = this.view.currentScale;
		this.view.startScrollX = this.view.getScrollX();
		this.view.startScrollY = this.view.getScrollY();
		this.view.scroller.abortAnimation();
		this.view.scroller.forceFinished(true);

		this.view.callback.onScaleBegin(detector.getScaleFactor());
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		this.view.isScaling = false;
		// The edge correction runs only when the zoom actually changed.
		if(this.view.scaleAtStart != this.view.currentScale)
		{
			int tempX = this.view.getScrollX();
			int tempY = this.view.getScrollY();
			int deltaX = 0;
			int deltaY = 0;
			if (tempX < 0) deltaX = -tempX;
			if (tempY < 0) deltaY = -tempY;

			if (deltaX > 0 || deltaY > 0)
			{
				this.view.scrollBy(deltaX, deltaY);
			}
		}
		this.view.callback.onScaleEnd(detector.getScaleFactor());
		this.view.invalidate();
	}
}
