/*
 * Draws a horizontally scrollable strip of sheet tabs and turns taps on it into sheet switches on
 * the SheetViewController. layoutTabs builds one CellInfo per sheet whose title reads Visible or
 * show, placing the tabs left to right and summing contentWidth; every scroll limit is taken from
 * that width. Drawing goes to an offscreen bitmap that onSizeChanged creates at the view size, and
 * onDraw paints the tabs into it at the current scroll offset before copying it to the screen.
 * onTouchEvent tells taps from drags and moves the strip with scrollBy or the Scroller, while
 * computeScroll keeps the offset between 0 and contentWidth minus the view width.
 */
package com.quaviza.localsheet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;
import android.widget.Toast;

import com.IxraNia.XLSXReader;
import com.quaviza.sheet.SheetView;
import com.quaviza.sheet.SheetViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子表格底部工作表列表的可视化处理类
 */
@SuppressLint("ViewConstructor") 
public final class SheetTabBar extends View {

	/**
	 * Serves as the strip's row height: it is the y of the selected underline, the height of the
	 * fade band, and the box in which tab text is centred vertically.
	 */
	public static float dpi = 96;
	
	/** Sheet标签内容的左右边距 */
	private static int sheetPadding = 15;
	/** Sheet标签的最小宽度 */
	private static int tabMinWidth = 40;
	/** Sheet标签文本与左右边界间距 */ 
	private static int tabTextPadding = 10;
	
	/** 电子表格显示控件 */
	private SheetViewController sheetData = null;
	/** 用于绘制Sheet标签文本的绘笔 */ 
	private Paint textPaint = null;
	/** 用于绘制选中Sheet标签文本的绘笔 */ 
	private Paint selectedTextPaint = null;
	/** 用于绘制选中Sheet标签背景色的绘笔 */ 
	private Paint selectedFillPaint = null;
	/** 用于绘制标签线段的绘笔 */ 
	private Paint linePaint = null;
	/** 用于绘制背景色的绘笔 */ 
	private Paint backgroundPaint = null;
	/** 缩放比例 */
	public float scale = 2f;

	/** 通过setSheetSelectInterface设置的接口 */ 
	private ZoomController sheetSelectListener = null;
	/** 选中的Sheet的索引值 */
	private int selectedIndex = -1;
	/** 标签区域绘图的位图对象 */
	private Bitmap bitmap = null;
	
	/** 标签区域绘制画布 */
	private Canvas canvas = null;

	/** 激活指针id，默认为负一 */ 
	private int activePointerId = -1;
	/** 是否为多点触摸，默认不是 */
	private boolean multiTouch = false;
	/** Tab点击标识 */ 
	private boolean tapPending = false;
	/** Tab拖拽标识 */ 
	private boolean dragging = false;
	/** Sheet标签区域的高度值 */ 
	private int viewHeight = 0;
	/** Sheet标签区域的宽度值 */ 
	private int viewWidth = 0;
	/** 所有标签及两侧边距的总宽度，在layoutTabs中计算 */
	private float contentWidth = 0f;

	private RectF tmpRect = new RectF();

	/** 标签集合 */ 
	private List tabs = new ArrayList();
	
	/** 标签区域的惯性滑动控制 */
	private Scroller scroller;

	/** 最小滑动距离，用作移动的阈值 */ 
	private int touchSlop;
	/** 视图识别fling手势的最小速度 */
	private int minFlingVelocity;
    /** 视图识别fling手势的最大速度 */
	private int maxFlingVelocity;

	/** 上一次触摸的x坐标 */
	private int lastTouchX;
	/** 上一次触摸的y坐标 */
	private int lastTouchY;

	/**
	 * 构造方法，构造一个Sheet标签区域视图
	 * @param context 上下文对象
	 * @param ss 电子表格视图
	 */
	public SheetTabBar(Context context, SheetViewController ss) {
		super(context);
		this.sheetData = ss;
		
		scroller = new Scroller(getContext());
        // Fixed at 100 px, so horizontal travel must exceed 100 px before a drag starts (see
        // ACTION_MOVE).
        touchSlop = 100;
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
	}

	/** 设置Sheet选择接口 */ 
	public final void setSheetSelectInterface(ZoomController sheetSelector) {
		this.sheetSelectListener = sheetSelector;
	}

	/**
	 * 切换显示（选中）Sheet
	 * @param index Sheet的索引值
	 */
	private void selectTab(int index) {
		// Does nothing when the index is already selected, so the controller switches sheets only
		// on a real change; postInvalidate is used so the redraw may be requested from any thread.
		if (selectedIndex != index) {
			selectedIndex = index;
			if (sheetData != null)
				sheetData.switchSheet(index);
			postInvalidate();
		}
	}

	/**
	 * 布局Tab，构造Tab集合
	 * @param selectedSheetIndex 初始选中的Sheet索引值
	 */
	public final void layoutTabs(int selectedSheetIndex) {
		int sheetCount = this.sheetData.getSheetStackCount();
		// Tabs start after a left margin of sheetPadding times scale, e.g. 15 * 2 = 30 px.
		float x = sheetPadding * this.scale;
		Paint paint = getTextPaint();
		final float ascent = (-paint.ascent());
		final float descent = paint.descent();
		// Centres the text vertically within dpi: with ascent 30 and descent 8, the baseline is 30
		// + (96 - 30 - 8) / 2 = 59.
		final float offsetY = ascent + ((dpi - ascent - descent) / 2f);
		this.contentWidth = sheetPadding * this.scale;
		
		for (int i = 0; i < sheetCount; i++) {
			SheetView sm = this.sheetData.getTopModification(i);
			// Sheets with an empty title, or with any title other than Visible or show (case
			// ignored), get no tab, so a tab's columnIndex can skip numbers.
			if(TextUtils.isEmpty(sm.getTitle()))
				continue;
			if(!(sm.getTitle().equalsIgnoreCase("Visible") || 
					sm.getTitle().equalsIgnoreCase("show")))
				continue;
			
			CellInfo cell = new CellInfo();
			cell.columnIndex = i;
			cell.x = x;
			SheetView sheetModification = this.sheetData.getTopModification(i);
			cell.name = sheetModification != null ? sheetModification.getName() : "Sheet"+ i;
			cell.scale = paint.measureText(cell.name);
			// cell.scale holds the measured text width. With scale 2 and a 60 px name, the width
			// is 10*2*2 + 60 = 100 and baseY is 20; a 20 px name gives 60, which is raised to the
			// minimum of 80, so baseY becomes 30.
			cell.width = tabTextPadding * this.scale * 2f + cell.scale;
			if(cell.width < tabMinWidth * this.scale)
				cell.width = tabMinWidth * this.scale;
			// 文本在标签内水平居中
			cell.baseY = (cell.width - cell.scale)/2f;
			cell.offsetY = offsetY;
			tabs.add(cell);
			x += cell.width;
			this.contentWidth = x;
			
		}
		// Adds the right margin, so contentWidth is the right edge of the last tab plus padding;
		// computeScroll and the touch clamps rely on it.
		this.contentWidth += sheetPadding * this.scale;
		// The requested index is passed through resolveVisibleSheet before it is selected, and
		// selection is skipped entirely when the workbook has no sheets.
		if(sheetCount > 0)
			selectTab(this.sheetData.resolveVisibleSheet(selectedSheetIndex));
	}

	/** 获取用于绘制背景色的绘笔 */ 
	private Paint getBackGroundPaint() {
		if (this.backgroundPaint == null) {
			this.backgroundPaint = new Paint();
			this.backgroundPaint.setAntiAlias(true);
			this.backgroundPaint.setColor(Color.argb(0XFF, 0XFF, 0XFF, 0XFF));
			this.backgroundPaint.setStyle(Paint.Style.FILL);
		}
		return this.backgroundPaint;
	}

	/** 获取用于绘制Sheet标签文本的绘笔 */	 
	private Paint getTextPaint() {
		if (this.textPaint == null) {
			this.textPaint = new Paint();
			this.textPaint.setAntiAlias(true);
			this.textPaint.setColor(Color.argb(0XFF, 0X4D, 0X4D, 0X4D));
			this.textPaint.setTextSize(16.0f * this.scale);
		}
		return this.textPaint;
	}

	/** 获取用于绘制选中Sheet标签文本的绘笔 */
	private Paint getSelectedTextPaint() {
		if (this.selectedTextPaint == null) {
			this.selectedTextPaint = new Paint();
			this.selectedTextPaint.setAntiAlias(true);
			this.selectedTextPaint.setColor(Color.rgb(29, 153, 91));
			this.selectedTextPaint.setTextSize(16.0f * this.scale);
		}
		return this.selectedTextPaint;
	}

	/** 获取用于绘制Sheet标签下划线的绘笔 */ 
	private Paint getSelectedLinePaint() {
		// Shares the selectedTextPaint field with getSelectedTextPaint, so whichever runs first
		// builds the one paint used for both the selected text and the underline; onDraw calls
		// this one first.
		if (this.selectedTextPaint == null) {
			this.selectedTextPaint = new Paint();
			this.selectedTextPaint.setAntiAlias(true);
			this.selectedTextPaint.setColor(Color.rgb(29, 153, 91));
			this.selectedTextPaint.setStrokeWidth(8);
			this.selectedTextPaint.setTextSize(16.0f * this.scale);
		}
		return this.selectedTextPaint;
	}

	/** 获取用于绘制标签分割线段的绘笔 */
	private Paint getLnPaint() {
		if (this.linePaint == null) {
			this.linePaint = new Paint();
			this.linePaint.setAntiAlias(true);
			this.linePaint.setColor(Color.argb(0XFF, 0XDB, 0XDB, 0XDB));
			this.linePaint.setStyle(Paint.Style.STROKE);
		}
		return this.linePaint;
	}

	/** 获取用于绘制选中标签背景色的绘笔 */
	private Paint getSelectedFillPaint() {
		if (this.selectedFillPaint == null) {
			this.selectedFillPaint = new Paint();
			this.selectedFillPaint.setAntiAlias(true);
			this.selectedFillPaint.setColor(Color.WHITE);
			this.selectedFillPaint.setStyle(Paint.Style.FILL);
		}
		return this.selectedFillPaint;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		try{
			// The offscreen canvas exists only after a positive size has been set through
			// onSizeChanged, or after an allocation that did not run out of memory; until then
			// nothing is drawn.
			if(this.canvas == null)
				return;
	
			//draw background first
			float scrollX = this.getScrollX();
			this.canvas.drawPaint(getBackGroundPaint());
			this.canvas.save();
			
			// The bitmap is only as wide as the view, so content is shifted left by the scroll
			// offset, and only tabs inside the visible window land on the bitmap.
			this.canvas.translate(-scrollX, 0);
			for (int i = 0; i < tabs.size(); i++) {
				CellInfo cell = (CellInfo) tabs.get(i);
				this.canvas.save();
				this.canvas.translate(cell.x, 0);
				if (selectedIndex == cell.columnIndex) {
					// The underline spans only the text (from baseY to baseY plus text width), not
					// the whole tab, and sits at y = dpi.
					this.canvas.drawLine(cell.baseY, dpi, cell.baseY + cell.scale, dpi, this.getSelectedLinePaint());
					this.canvas.drawText(cell.name, cell.baseY, cell.offsetY, this.getSelectedTextPaint());
				} else {
					this.textPaint = getTextPaint();
					this.canvas.drawText(cell.name, cell.baseY, cell.offsetY, this.textPaint);
				}
				this.canvas.restore();
	
			}
			
			//右边没显示完全的部分，用渐变进行遮盖
			RectF fade_out_bound = new RectF((sheetData.getViewWidth() * 0.8f) + scrollX, 0, sheetData.getViewWidth() + scrollX, dpi);
			Paint fadePaint = new Paint();
			fadePaint.setAntiAlias(true);
			fadePaint.setTextSize(16.0f * this.scale);
			// Coordinates are in content space, hence the added scrollX. The gradient runs from
			// transparent at 85% of the controller's view width to opaque white at its right edge,
			// covering tabs that are cut off.
			fadePaint.setShader(new LinearGradient((sheetData.getViewWidth() * 0.85f) + scrollX, 0, sheetData.getViewWidth() + scrollX, dpi,
					new int[]{Color.argb(0, 255, 255, 255), Color.argb(0XFF, 255, 255, 255)}, null, Shader.TileMode.CLAMP));
			this.canvas.drawRect(fade_out_bound, fadePaint);
			this.canvas.restore();
			
			// A View's canvas is already translated by -scrollX, so drawing the bitmap at scrollX
			// puts it back at the view's left edge.
			canvas.drawBitmap(this.bitmap, scrollX, 0, null);
			super.onDraw(canvas);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A zero-size change keeps the old bitmap. Otherwise the canvas and bitmap are dropped
		// first so that ensureBitmap, which only allocates when the field is null, builds them
		// again at the new size.
		if(w > 0 && h > 0){
			if (this.canvas != null)
				this.canvas = null;
			if (this.bitmap != null) {
				this.bitmap.recycle();
				this.bitmap = null;
			}
			this.setViewSize(w, h);
			this.invalidate();
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
    public final void computeScroll() {
        if(this.scroller.computeScrollOffset()){
        	boolean boundsReached = false;
            int x = this.scroller.getCurrX();
            // Clamps the animated offset to [0, total - view width]. When the content is narrower
            // than the view, the first clamp goes negative and the second resets it to 0; reaching
            // either bound stops the animation.
            if(getViewWidth() + x > getTotalWidth()){
            	x = getTotalWidth() - getViewWidth();
            	boundsReached = true;
            }
            if(x < 0){
            	x = 0;
            	boundsReached = true;
            }
            if(boundsReached)
            	scroller.abortAnimation();
            scrollTo(x, 0);
        }
    }

	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
	    final int action = event.getAction();
	    
	     if(this.velocityTracker == null)
	    	 this.velocityTracker = VelocityTracker.obtain();
	    
	     velocityTracker.addMovement(event);
	    
	    switch (action & MotionEvent.ACTION_MASK) {
	    	case MotionEvent.ACTION_DOWN: {
	    		// A touch that lands while a fling is still running only stops the fling and can
	    		// never count as a tap.
	    		tapPending = scroller.isFinished();
		        final int x = (int) event.getX();
		        final int y = (int) event.getY();
		        lastTouchX = x;
		        lastTouchY = y;
		        activePointerId = event.getPointerId(0);
		        multiTouch = false;
		        if(!scroller.isFinished()){
		            scroller.abortAnimation();
		            scroller.forceFinished(true);
		        }
			    break;
			}
	    	case MotionEvent.ACTION_MOVE: {
		        final int pointerIndex = event.findPointerIndex(activePointerId);
		        // Once a second pointer has gone down, moves are ignored until the next
		        // ACTION_DOWN resets multiTouch.
		        if(pointerIndex == -1 || multiTouch)
		        	break;
		        
		        // Drifting 10 px or more from the last recorded x cancels the tap, well before the
		        // 100 px drag threshold.
		        if (Math.abs(event.getX() - lastTouchX) >= 10)
		        	tapPending = false;
		
		        final int y = (int) event.getY(pointerIndex);
		        final int x = (int) event.getX(pointerIndex);
		        // lastTouchX is updated only while dragging, so before a drag starts dx is
		        // measured from the touch-down point.
		        int dx = lastTouchX - x;
	            if (!dragging && Math.abs(dx) > touchSlop) {
	                final ViewParent parent = getParent();
	                if(parent != null)
	                	parent.requestDisallowInterceptTouchEvent(true);
	                dragging = true;
	                // Subtracts the slop so the content does not jump: a finger moving from 300 to
	                // 180 gives dx 120, and the scroll becomes 20.
	                if (dx > 0)
	                	dx -= touchSlop;
	                else 
	                	dx += touchSlop;
	            }
	            
	            if (dragging) {
			        this.lastTouchY = y;
			        this.lastTouchX = x;
			        
			        float _dx = dx;
			        int scrollHorizontal = getScrollX();
			        getScrollY();
			        // Limits dx so that scrollX stays within [0, total - view width], e.g. at
			        // scroll 0 a dx of -50 becomes 0.
			        if(scrollHorizontal + _dx + getViewWidth() > getTotalWidth())
			        	_dx = getTotalWidth() - getViewWidth() - scrollHorizontal;
			        if(scrollHorizontal + _dx < 0)
			        	_dx = 0 - scrollHorizontal;
	
			        dx = (int)_dx;
			        // After a pause of more than 250 ms the step is animated with startScroll;
			        // steps that follow each other closely are applied at once with scrollBy.
			        if(AnimationUtils.currentAnimationTimeMillis() - lastScrollTime > 250){
			        	scroller.startScroll(getScrollX(), getScrollY(), dx, 0);
			        	invalidate();
			        }else{
			            if (!scroller.isFinished()) {
			                scroller.abortAnimation();
			            }
			            scrollBy(dx, 0);
			        }
			        lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
			        invalidate();
	            }
	            break;
	        }
	    	case MotionEvent.ACTION_CANCEL: {
	    		dragging = false;
	    		break;
	    	}
	        case MotionEvent.ACTION_UP: {
	        	if(dragging){
	        		final VelocityTracker velocityTracker = this.velocityTracker;
			        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			
			        // Velocity is in px per second, capped at maxFlingVelocity; it is negated for
			        // fling because content moves opposite to the finger.
			        final int velocityX = (int) (Build.VERSION.SDK_INT > 7 ? velocityTracker.getXVelocity(activePointerId)
			                : velocityTracker.getXVelocity());
			        if (Math.abs(velocityX) > minFlingVelocity) {
			        	// fling is given 0..totalWidth as its x range; computeScroll narrows this
			        	// to total minus view width on each frame.
			        	scroller.fling(getScrollX(), getScrollY(), -velocityX, 0, 0, getTotalWidth(), 0, Integer.MAX_VALUE);
			        	invalidate();
			        }
			        this.activePointerId = -1;
			        dragging = false;
	        	}else if (!multiTouch && tapPending) {
	        		// Holds an x position despite its name: the touch-down x, which is unchanged
	        		// because no drag happened, converted to content space by adding the scroll
	        		// offset.
	        		int y = lastTouchX + getScrollX ();
		            for (int i = 0; i < tabs.size(); i++) {
		            	CellInfo rg = (CellInfo) tabs.get(i);
		            	// Bounds are inclusive at both ends, so a point exactly on a shared edge
		            	// matches two tabs, and the later tab in the list is the one left
		            	// selected.
		            	if (y >= rg.x && y <= rg.x + rg.width) {
		            		selectTab(rg.columnIndex);
		            	}
		            }
		            // 1秒内连续点击5次时显示版本号
		            System.arraycopy(this.tapTimes, 1, this.tapTimes, 0, this.tapTimes.length - 1);
		            // tapTimes keeps the last five tap times, newest at the end; the toast appears
		            // only when the oldest of the five is at most 1000 ms old, that is, five taps
		            // within one second.
		            this.tapTimes[this.tapTimes.length - 1] = SystemClock.uptimeMillis();
		            if((SystemClock.uptimeMillis() - tapTimes[0] <= 1000)){
		            	Toast.makeText(getContext(),	"version:"+ XLSXReader.getVersionName(), Toast.LENGTH_SHORT ).show();
		            }
	        	}
	        	// The tracker is recycled after every ACTION_UP and obtained again on the next
	        	// event.
	        	if(velocityTracker != null){
					velocityTracker.clear();
					velocityTracker.recycle();
					velocityTracker = null;
				}
		        break;
	        }
	        case MotionEvent.ACTION_POINTER_DOWN: {
	            // Marks the gesture as multi-touch, which blocks both dragging and tap selection
	            // until the next ACTION_DOWN.
	            multiTouch = true;
	            break;
	        }
	    }
	    // Always consumes the event, so the view keeps receiving the rest of each gesture.
	    return true;
	}
	
	private int getTotalWidth(){
		// contentWidth rounded to whole pixels, as the scroll arithmetic needs ints.
		return Math.round(this.contentWidth);
	}

	private VelocityTracker velocityTracker;
	private long lastScrollTime;
	/** 保存最近几次点击SheetTab的时间值 */
    private long tapTimes[] = new long[1 + 4];
	
	
	/**
	 * 设置Sheet标签区域的大小以重置载体大小
	 * @param width 宽度
	 * @param height 高度
	 */
	public final void setViewSize(int width, int height) {
		this.viewWidth =  width;
		this.viewHeight = height;
		ensureBitmap();
	}
	
	private boolean ensureBitmap(){
		if (this.bitmap == null) {
			try{
				// The bitmap is allocated at viewWidth by viewHeight, so setViewSize must have
				// stored both before this runs.
				this.bitmap = Bitmap.createBitmap(getViewWidth(), getViewHeight(), Bitmap.Config.ARGB_8888);
			} catch (java.lang.OutOfMemoryError e) {
				this.bitmap = null;
				// When memory runs out, false is returned before a canvas is created, so onDraw
				// keeps returning early until a later size change succeeds.
				System.gc();
				return false;
			}
		}
		if(canvas == null){
			this.canvas = new Canvas();
			this.canvas.setBitmap(this.bitmap);
		}
		return true;
	}
	
	/**
	 * 获取Sheet标签区域的高度
	 * @return 返回区域高度
	 */
	public final int getViewHeight() {
		return this.viewHeight;
	}

	/**
	 * 获取Sheet标签区域的宽度
	 * @return 返回区域宽度
	 */	public final int getViewWidth() {
		return this.viewWidth;
	}
	
	/**
	 * 终止Sheet标签区域
	 */	public final void toFinish(){
		// Must be the last call on this view: tabs and sheetData become null, and layoutTabs,
		// onDraw and tap handling all read them.
		this.sheetData = null;
		this.sheetSelectListener = null;
		if (this.bitmap != null) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
		this.tabs.clear();
		this.tabs = null;
	}
}
