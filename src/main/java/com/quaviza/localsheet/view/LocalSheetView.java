/*
 * Shows a sheet drawn by a SheetViewController while handling scrolling, flinging and pinch zoom
 * itself. Touch events enter through scrollByEvent, which feeds the scale detector and then the
 * gesture detector. Those listeners change this view's package-private fields (currentScale,
 * scaleAtStart, startScrollX/Y, isScaling, scroller) and call into the controller. The scroll
 * position is the View's own scrollX/scrollY. onDraw translates the canvas by it, so the
 * controller draws in content coordinates given a scale and a scroll. The controller is told when
 * a scroll starts and when it stops.
 */
package com.quaviza.localsheet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.quaviza.sheet.SheetViewController;
import com.quaviza.view.ContentScroller;

/**
 * 本地表格视图,负责缩放、滚动与手势处理,内容由SheetViewController绘制
 */
public final class LocalSheetView extends View implements ContentScroller, ZoomController
{
	private final String TAG = "LocalSheetView";

	/**
	 * Set by the constructor and cleared by toFinish, so gesture paths test it for null.
	 */
	SheetViewController callback = null;

	//View尺寸
	private int viewHeight = 0;
	private int viewWidth = 0;

	/**
	 * Replaced in the constructor by the controller's page size.
	 */
	private int contentWidth = 600;//设置一个初始值
	private int contentHeight = 800;

	/**
	 * Pinch bounds for currentScale; setZoomScale can widen them, and nothing narrows them.
	 */
	float maxZoom = 6.0f;
	float minZoom = 0.8f;

	//原始比例
	private float baseScale = 2.4f;
	private int activePointerId = -1;

	boolean isScaling = false;
	/**
	 * currentScale is the live zoom; during a pinch, scaleAtStart and startScrollX/Y hold the zoom
	 * and scroll the controller keeps drawing at.
	 */
	float currentScale = baseScale;
	float scaleAtStart = currentScale;
	float startScrollX = 0;
	float startScrollY = 0;

	/**
	 * 是否已触发长按
	 */
	boolean longPressPending = false;

	/**
	 * 是否已触发单击
	 */
	private boolean tapPending = false;

	/**
	 * 是否已触发双击
	 */
	private boolean doubleTapPending = false;
	private RectF clipRect = new RectF();
	private final int stateIdle = 0;
	private final int stateActive = 2;
	/**
	 * LongPressRunnable compares lastState with the literal 0, which is stateIdle.
	 */
	int lastState = stateIdle;
	boolean longPressFired = false;

	private Paint whitePaint = null;
	/**
	 * Created on first use and reused for every pinch frame's background.
	 */
	private Paint getWhitePaint()
	{
		if(whitePaint == null)
		{
			whitePaint = new Paint();
			whitePaint.setColor(Color.WHITE);
			whitePaint.setAntiAlias(true);
			whitePaint.setStyle(Paint.Style.FILL);
		}
		return whitePaint;
	}

	/**
	 * Content is unbounded downward; only the top edge, 0, limits vertical scrolling.
	 */
	@Override
	public float getContentMaxY()
	{
		return Float.MAX_VALUE;
	}

	@Override
	public float getContentMiniY()
	{
		return 0;
	}

	/**
	 * 创建表格视图
	 * @param context   上下文环境
	 * @param object    表格视图控制器
	 * @param zoom    缩放比例
	 */
	public LocalSheetView(Context context, SheetViewController object, float zoom)
	{
		super(context);
		//仅接受缩放范围内的比例
		if (zoom > minZoom && zoom < maxZoom)
		{
			baseScale = zoom;
			currentScale = baseScale;
			scaleAtStart = currentScale;
		}

		callback = object;

		//取正常宽高作为缺省值
		contentWidth = callback.getPageWidth();
		// The controller is used here without a check, so the constructor needs a non-null one.
		contentHeight = callback.getPageHeight();

		//设置缩放监听器
		scaleListener = new ScaleGestureListener(this);
		scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
		//设置监听器(双击与单击)
		gestureListener = new GestureHandler(this);
		gestureDetector = new GestureDetector(getContext(), gestureListener);

		//设置滑动参数
		scroller = new Scroller(getContext());
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		dragThreshold = 100;
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
	}


	@Override
	public void fitHeight()
	{
		//恢复原始比例
		scaleAtStart = currentScale = baseScale;
		// A running fling is stopped first so computeScroll does not move the view away from 0,0
		// again; its scroll ends here.
		if(!scroller.isFinished())
		{
			scroller.abortAnimation();
			scroller.forceFinished(true);
			if (callback != null) callback.onScrollStop();
		}
		scrollTo(0, 0);
	}

	public boolean fling(int velocityX, int velocityY)
	{
		// Minimum bounds of 0 keep the fling at or right of and below the origin; the maximum is
		// Integer.MAX_VALUE on both axes.
		scroller.fling(this.getScrollX(), this.getScrollY(), velocityX, velocityY, 0, 2147483647, 0, 2147483647);
		invalidate();
		return false;
	}
	
	@Override
	public void computeScroll() 
	{
      if (scroller.computeScrollOffset()) 
      {
    	  // If the fling would cross the left or top edge, it is stopped and clamped to 0 on that
    	  // axis; e.g. currX -30, currY 500 scrolls to 0,500.
    	  if(scroller.getCurrY() >= 0 && scroller.getCurrX() >= 0)
    	  {
    		  scrollTo(scroller.getCurrX(), scroller.getCurrY());
    	  }
    	  else
    	  {
    		  scroller.abortAnimation();
    		  scrollTo(Math.max(0, scroller.getCurrX()), Math.max(scroller.getCurrY(), 0));
    	  }
          invalidate();
          // The scroll ends when the fling stops.
          if (scroller.isFinished() && callback != null) callback.onScrollStop();
      }
		
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	/**
	 * Stored size used for the pinch centre and for scrolling when the input method appears.
	 */
	public void setViewSize(int width, int height)
	{
		viewWidth = width;
		viewHeight = height;
	}

	public int getViewHeight()
	{
		return viewHeight;
	}

	public int getViewWidth()
	{
		return viewWidth;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			float curY;
			float curX;
			if(isScaling)
			{
				float x = getScrollX();
				float y = getScrollY();
				float oldScrollX = startScrollX;
				float oldScrollY = startScrollY;
				
				// These map the current scroll back into the scale the content is drawn at; e.g.
				// scaleAtStart 2, currentScale 4, scrollX 100, startScrollX 40 gives ratio 2, newX
				// 50 and a shift of -10.
				float newX = scaleAtStart*x/currentScale;
				float newY = scaleAtStart*y/currentScale;
				
				//画布的起点前期,与屏幕对应
				canvas.save();
				canvas.translate(x, y);
				canvas.scale(currentScale/scaleAtStart, currentScale/scaleAtStart);
				canvas.translate(oldScrollX - newX, oldScrollY - newY);

				// The rect is in scaled coordinates, so white fills the view and clips what the
				// controller draws.
				clipRect.set(0, 0, canvas.getWidth(), canvas.getHeight());

				canvas.drawRect(clipRect, getWhitePaint());
				canvas.clipRect(clipRect);

				// The controller draws at the pinch's starting scale and scroll, and the canvas
				// transform stretches that to the live zoom.
				callback.drawCanvas(canvas, scaleAtStart, startScrollX, startScrollY);

				canvas.restore();

			}
			else
			{
				curX = getScrollX();
				curY = getScrollY();
				//画布的起点前期,与屏幕对应
				canvas.translate(curX, curY);
				canvas.drawColor(Color.WHITE);
				callback.drawCanvas(canvas, currentScale, curX, curY);
			}

			super.onDraw(canvas);
		}
		catch(Exception e)
		{
			// A failing draw is printed and swallowed, so the frame stays as drawn so far.
			e.printStackTrace();
		}
	} 

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// A zero width or height is ignored, keeping the last real size.
		if((w > 0) && (h > 0))
		{
			setViewSize(w, h);

			invalidate();
			super.onSizeChanged(w, h, oldw, oldh);
		}
	}
	/**
	 * Scrolls by (x, y) but not past the left or top edge, and returns the part of y that was cut
	 * off; e.g. scrollY 30 and y -50 scroll by -30 and return -20.
	 */
	@Override
	public float zoomAt(float x, float y) 
	{
		float y2 = 0;
		int tempX = this.getScrollX();
		int tempY = this.getScrollY(); 
		if (tempX + x  < 0) x = 0-tempX;
		//返回超出顶部的距离
		if (tempY + y < 0)
		{
			y2 = tempY + y;
			y = 0-tempY;
		}

		scrollBy((int)x, (int)y);

		invalidate();
		return y2;
	}
	@Override
	public float getScaleRatio() 
	{
		// The base scale, not the live zoom.
		return baseScale;
	}
	@Override
	public float getContentCurY()
	{
		return this.getScrollY();
	}
	@Override
	public void setScrollMode(int action) {
			
		if (action == 0)
		{
			invalidate();
		}
	}
	@Override
	public float computeOffset(int action, float dx, float dy) 
	{
		// Only action 1 scrolls; any other action returns 0 and does nothing.
		if (action == 1)
		{
			return this.zoomAt(dx, dy);
		}
		return 0;
	}
	/**
	 * Only reports the scroll start; the actual fling comes through GestureHandler.
	 */
	@Override
	public void fling(float offsx, float offsy)
	{
		if (callback != null) callback.onScrollStart();
	}
	/**
	 * The finger is up: the scroll ends now unless a fling runs on, whose end computeScroll reports.
	 */
	@Override
	public void scrollBy2(float offsx, float offsy)
	{
		if (callback != null && scroller.isFinished()) callback.onScrollStop();
	}
	@Override
	public void fitWidth()
	{
		postInvalidate();
	}

	public void toFinish()
	{
		callback = null;
	}

	private Handler mHandler = new Handler();  
	private Runnable longPressRunnable = new LongPressRunnable(this);  
	/**
	 * Set at the end of each scrollByEvent, so callbacks fired while the detectors handle that
	 * event read the previous call's offset.
	 */
	float touchOffsetY = 0;
	private GestureDetector gestureDetector;
	private GestureDetector.SimpleOnGestureListener gestureListener;
	private ScaleGestureDetector scaleDetector;
	private ScaleGestureDetector.OnScaleGestureListener scaleListener;

	Scroller scroller;
	private int dragThreshold;
	private int maxFlingVelocity;
	private int minFlingVelocity;
	private int longPressTimeout;


	@Override
	public void scrollByEvent(MotionEvent event, float offsetY)
	{
		if (scaleDetector != null)
		{
			// The scale detector sees the event before the gesture detector.
			scaleDetector.onTouchEvent(event);
		}
		if (gestureDetector != null)
		{
			gestureDetector.onTouchEvent(event);
		}
		//按下时停止惯性滚动
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && !scroller.isFinished())
		{
			scroller.abortAnimation();
			scroller.forceFinished(true);
			if (callback != null) callback.onScrollStop();
		}
		touchOffsetY = offsetY;
	}

	@Override
	public void restoreState(Bundle data) 
	{
		callback.onTouchEvent(data);
	}

	private boolean inputMethodVisible = false;

	public void onInputMethodChange(Bundle data) 
	{

		// "i1" carries the input method's height. Show and hide only toggle the flag, and a size
		// change acts only while it is shown.
		String eventStr = data.getString("event");

		if(eventStr.equalsIgnoreCase("onShowInputMethod"))
		{
			this.inputMethodVisible = true;
			return;
		}
		else if(eventStr.equalsIgnoreCase("onHiddenInputMethod"))
		{
			this.inputMethodVisible = false;
			return;
		}
		else if(eventStr.equalsIgnoreCase("onInputMethodViewSizeChange") && this.inputMethodVisible)
		{
			int imeHeight = data.getInt("i1");
			// A fixed 200 px is added on top of the input method's height.
			int titleHeight = 200;
			imeHeight += titleHeight;
			int scrollX = 0;
			int scrollY = 0;

			//取得上次点击位置
			final Point p = callback.getActiveCellPos();
			// -1 on either axis means there is no active cell, so only a refresh is asked for.
			if(p.x == -1 || p.y == -1)
			{
				callback.refreshView();
				return;
			}

			//文档显示的高度
			int docViewHeight = this.getViewHeight() - imeHeight;

			//根据键盘弹出后的高度计算
			if(p.y > docViewHeight)
			{
				// Scrolls the cell to the middle of the visible part; e.g. view 1800, input
				// 600+200, visible 1000, p.y 1200 gives a scroll of 700 and a cell at 500.
				int minusY = p.y - docViewHeight/2;
				p.y -= minusY;
				scrollY = minusY;
			}

			// In the same way, a cell right of the centre is scrolled to the horizontal middle.
			if(p.x > this.getViewWidth()/2)
			{
				int minusX = p.x - this.getViewWidth()/2;
				p.x -= minusX;
				scrollX = minusX;
			}

			if(scrollX > 0 || scrollY > 0)
			{
				this.scrollBy(scrollX, scrollY);
			}
		}
	}

	@Override
	public void setZoomScale(float zoom)
	{
		//扩展缩放范围以包含新的比例
		minZoom = Math.min(minZoom, baseScale * zoom);
		maxZoom = Math.max(maxZoom, baseScale * zoom);
		float scale = baseScale;
		currentScale = scale * zoom;
		scaleAtStart = scale * zoom;
		startScrollX = 0;
		startScrollY = 0;
	}

}
