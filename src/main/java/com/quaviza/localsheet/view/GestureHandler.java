/*
 * Turns gestures from a GestureDetector into calls on the owning view's SheetViewController,
 * passing the view's scroll position and current scale with each one. Single taps and double taps
 * report y minus the view's touchOffsetY. They then store the raw touch point as the active cell
 * position and redraw the view. Flings go to the view's scroller. Each controller call first
 * checks that the controller is still set, since toFinish clears it.
 */
package com.quaviza.localsheet.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势处理:长按、单击、双击
 */
final class GestureHandler extends GestureDetector.SimpleOnGestureListener
{
	private LocalSheetView view;

	GestureHandler(LocalSheetView view)
	{
		super();
		this.view = view;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		// Unlike taps, the raw y is passed here, with touchOffsetY as its own argument.
		if (this.view.callback != null)
			this.view.callback.onLongPress(e.getX(), e.getY(), this.view.touchOffsetY,
					this.view.getScrollX(), this.view.getScrollY(), this.view.currentScale);
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// Each finger-down asks the controller to refresh its page count.
		if (this.view.callback != null)
			this.view.callback.notifyPageCount();
		return false;

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event)
	{
		if (this.view.callback != null)
		{

			this.view.callback.onSingleTap(event.getX(), event.getY() - this.view.touchOffsetY,
					this.view.getScrollX(), this.view.getScrollY(), this.view.currentScale);
			// The active cell gets the unshifted point, truncated to int, while onSingleTap got y
			// minus touchOffsetY.
			this.view.callback.setActiveCellPos((int)event.getX(),(int)event.getY());
		}
		this.view.invalidate();
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		if (this.view.callback != null)
		{
			this.view.callback.onDoubleClick(e.getX(), e.getY() - this.view.touchOffsetY,
					this.view.getScrollX(), this.view.getScrollY(), this.view.currentScale);
			this.view.callback.setActiveCellPos((int)e.getX(),(int)e.getY());
		}
		this.view.invalidate();
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// The sheet moves against the finger, so the finger-up velocity is negated; computeScroll
		// runs the fling until the scroller stops it.
		return this.view.fling((int)-velocityX, (int)-velocityY);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0)
	{
		return false;
	}
}
