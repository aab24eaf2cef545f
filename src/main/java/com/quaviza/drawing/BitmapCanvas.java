/*
 * Draws GDI-style records onto an Android Bitmap. A PageTransform in state maps logical to device
 * coordinates, holds the current pen, brush, font and background settings, and owns the Canvas.
 * Each drawing method calls prepareCanvas, which creates the bitmap and a scaled Canvas when state
 * has none, then maps its coordinates through state and draws with the shared Paint. setup must
 * run first because state starts null, and the origin, extent and mode setters affect the bitmap
 * size only before the first drawing call. saveState and restoreState keep cloned transforms in a
 * list used as a stack.
 */
package com.quaviza.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quaviza.error.DocumentContext;
import com.quaviza.geometry.Size;

import java.util.LinkedList;

/**
 * 基于Bitmap的绘制处理
 */
public final class BitmapCanvas implements CanvasSink {

	/**
	 * Current transform and drawing attributes, including the Canvas once one exists; null until
	 * setup runs, and replaced by setup, reset and restoreState.
	 */
	private PageTransform state=null;
	/**
	 * Output bitmap returned by getBitmap; prepareCanvas replaces it whenever it creates a new
	 * Canvas.
	 */
	private Bitmap tbmp=null;
	/**
	 * Shared by every draw call, so each method sets the style it needs before drawing.
	 */
	private Paint paint=null;
	/**
	 * Holds the image produced by the latest drawBlended call, or null when that call failed or
	 * used an unhandled flag.
	 */
	private Bitmap cbmp=null;

	/**
	 * saveState appends snapshots at the end, and restoreState removes them from either end.
	 */
	private LinkedList stateStack=new LinkedList();

	/**
	 * Requested output size in pixels, where zero means not set; the setters ignore non-positive
	 * values, so once set a target cannot be cleared.
	 */
	private float targetWidth=0;
	private float targetHeight=0;
	private boolean dirty=false;
	
	/**
	 * Uniform scale used only by the view-size branch of prepareCanvas; it stays 1 when no target
	 * width is set and keeps its last value between canvases.
	 */
	private float scale=1.0F;
	
	public PageTransform getState() {
		return state;
	}
	/**
	 * 设置对应的Bitmap
	 */
	public void setBitmap(Bitmap src,float bgSale) {
		// A null bitmap leaves the current one in place; the next prepareCanvas that finds no
		// canvas in state replaces this bitmap with a new one.
		if (src!=null)
			tbmp=src;
	}

	@Override
	public void setWidth(final int width) {
		if (width>0) {
			targetWidth=width;
		}
	}
	
	@Override
	public void setHeight(final int height) {
		if (height>0) {
			targetHeight=height;
		}
	}
	
	public float getTargetWidth() {
		return targetWidth;
	}
	/**
	 * 构造用于绘图的环境和所需的对象
	 */
	public void setup(final int x1,final int y1,final int x2,final int y2) {
		// Builds a fresh transform with no canvas, so the first drawing call afterwards allocates
		// a new bitmap; the rectangle sets the origin to (x1,y1) and the page extent to its size,
		// e.g. (10,20)-(110,70) gives 100 by 50.
		state=new PageTransform();
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		state.setOrigin(x1, y1, (Point2)null);
		state.setPageSize(x2-x1, y2-y1, (Size)null);
	}
	/**
	 * 清空重置
	 */
	public void reset() {
		// Unlike setup, this leaves origin and page size at the PageTransform defaults; the new
		// transform has no canvas, so the next drawing call creates a new bitmap.
		state=new PageTransform();
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}
	/**
	 * 准备画布
	 */
	private void prepareCanvas() {
		// Modes 1, 7 and 8 size the bitmap from the page extent and may stretch each axis
		// separately; other modes size it from the view extent with one uniform scale.
		if (state.getMode()==1 || state.getMode()==7 || state.getMode()==8) {
			final int w=Math.abs(state.getPageWidth());
			final int h=Math.abs(state.getPageHeight());
			//==
			int tw=w;
			// With only a width target, the height keeps the page aspect ratio: a 100 by 50 page
			// with target width 200 gives 200 by 100, and zw = zh = 2.
			int th=h;
			//== 根据设置的目标大小使用目标
			if (targetWidth>0 && targetHeight>0) {
				tw=(int)targetWidth;
				th=(int)targetHeight;
			} else
				if (targetWidth>0) {
					tw=(int)targetWidth;
					th=(int)(targetWidth*h/w);
				}
			// Per-axis scale applied to the canvas so that logical page units land on the target
			// pixels.
			final float zw=((float)tw)/w;
			final float zh=((float)th)/h;
			//==
			if (state.getCanvas()==null) {
				// Allocation happens once per transform; later calls reuse the canvas stored in
				// state, so size changes after the first draw have no effect.
				tbmp=Bitmap.createBitmap(Math.abs(tw), Math.abs(th),Bitmap.Config.ARGB_8888);
				final Canvas bc=new Canvas(tbmp);
				bc.scale(zw, zh);
				state.setCanvas(bc);
			}
		} else {
			final int w=Math.abs(state.getViewWidth());
			final int h=Math.abs(state.getViewHeight());
			//----------
			int tw=w;
			int th=h;
			//== 根据设置的目标大小使用目标
			if (targetWidth>0) {
				// When both targets exist, the two axis ratios are averaged to keep the aspect: a
				// 200 by 100 view with targets 400 by 100 gives (2+1)/2 = 1.5 and a 300 by 150
				// bitmap.
				scale=targetWidth/w;			
				if (targetHeight>0) {
					scale=(scale+targetHeight/h)/2;
				}
				tw=(int)(w*scale);
				th=(int)(h*scale);
			} 
			//==
			if (state.getCanvas()==null) {
				tbmp=Bitmap.createBitmap(Math.abs(tw), Math.abs(th),Bitmap.Config.ARGB_8888);
				final Canvas bc=new Canvas(tbmp);
				bc.scale(scale, scale);
				state.setCanvas(bc);
			}
		}
	}
	
	@Override
	public Bitmap getBitmap() {
		return tbmp;
	}
	/**
	 * 在指定外接矩形中画弧
	 */
	public void drawArc3(final int x1,final int y1,final int x2,final int y2,final int xt,final int yt,final int xe,final int ye) {
		// Angles run from the oval center to the two points and are converted to degrees, because
		// Canvas.drawArc takes a start angle and a sweep in degrees.
		prepareCanvas();
		if (!state.applyPen(paint)) {
			return;
		}
		//椭圆的外接矩形
		final RectF oval=state.mapRect(new Rect(x1,y1,x2,y2));
		final Point2 p1=state.toPoint(xt, yt);
		final Point2 p2=state.toPoint(xe, ye);
		//==
		double sa=0.0D;
		double ea=0.0D;
		//==
		final double a=Math.abs(oval.width())/2.0D;
		final double b=Math.abs(oval.height())/2.0D;
		//宽或高是0就不画了
		if (a<=0D || b<=0D) {
			return;
		}
		// The center is taken from the smaller edge, so a mapped rectangle with flipped edges
		// still gives the right center.
		final double cx=Math.min(oval.left, oval.right)+a;
		final double cy=Math.min(oval.top, oval.bottom)+b;
		//开始角度：圆心到p1的直线与X轴正方向的夹角
		sa=Math.atan2((p1.y-cy),(p1.x-cx));
		sa=sa*180D/Math.PI;
		//结束角度
		ea=Math.atan2((p2.y-cy),(p2.x-cx));
		ea=ea*180D/Math.PI;
		//扫描角度
		ea=ea-sa;
		//GDI默认按逆时针方向画弧
		if (ea>=0D) {
			// A non-negative sweep is made negative so the arc runs counterclockwise on screen:
			// start (10,0) and end (0,10) around (0,0) give 0 and 90 degrees, sweep 90, drawn as
			// -270.
			ea-=360D;
		}
		// Arcs are only stroked; the brush is not applied here.
		paint.setStyle(Paint.Style.STROKE);
		state.getCanvas().drawArc(oval, (float)sa, (float)ea, false, paint);
	}
	/**
	 * 增加文本的形状
	 */
	public DrawCommand addTextShape(final int x1,final int y1,final int x2,final int y2,final int px,final boolean bs,final boolean property,final boolean pn,final int fps,final int fn,final int rd,final int cpp,final int engine,final byte[] astr,DocumentContext engine1) {
		// The font is handed to the current transform before it is returned, and it takes effect
		// only once passed to drawCommand.
		final FontSpec font=new FontSpec(x1, y1, x2, y2, px, bs, property, pn, fps, fn, rd, cpp, engine,astr,0,engine1);
		state.transformFont(font);
		return font;
	}
	/**
	 * 根据记录创建画笔
	 */
	public DrawCommand createPen(final int type,final int width,final int clr) {
		// Pen width is mapped through the x scale of the transform only; BmpPen then turns a
		// non-positive result into 1.
		final Point2 po=state.scalePoint(width, 0f);
		return new BmpPen(type,po.x,clr);
	}
	/**
	 * 画混合在一起的图片
	 */
	public void drawBlended(final byte[] image,final int x,final int y,final int w,final int h,final int sx,final int sy,final int sw,final int sh,long flag) {
		// Decodes the source as a mutable bitmap; any failure in decoding or combining leaves cbmp
		// null, and nothing is drawn.
		prepareCanvas();
		Bitmap a1=null;
		cbmp=null;
		try {
			a1=decodeBmp(image, true, null);
			if (flag==0x8800C6) {
				// The destination is a new w by h bitmap, filled with the background color only
				// when background mode is 2; otherwise it starts as transparent black.
				cbmp=Bitmap.createBitmap(Math.abs(w), Math.abs(h),Bitmap.Config.ARGB_8888);
				if (state.getBackgroundMode()==2) {
					cbmp.eraseColor(state.getBackground());
				}
				//SRCAND： 　　0x008800C6
				final int lw=Math.min(sw, Math.min(a1.getWidth(), cbmp.getWidth()));
				final int lh=Math.min(sh, Math.min(a1.getHeight(), cbmp.getHeight()));
				for (int yi=0;yi<lh;yi++) {
					for (int xi=0;xi<lw;xi++) {
						final int sc=a1.getPixel(xi, yi);
						final int tc=cbmp.getPixel(xi, yi);
						final int r=Color.red(sc)&Color.red(tc);
						final int g=Color.green(sc)&Color.green(tc);
						final int b=Color.blue(sc)&Color.blue(tc);
						final int a=Color.alpha(sc)&Color.alpha(tc);
						// Color.rgb makes each result pixel fully opaque.
						cbmp.setPixel(xi, yi, Color.rgb(r, g, b));
					}
				}
			} else
			if (flag==0x660046) {
					cbmp=Bitmap.createBitmap(Math.abs(w), Math.abs(h),Bitmap.Config.ARGB_8888);
					if (state.getBackgroundMode()==2) {
						cbmp.eraseColor(state.getBackground());
					}
					//SRCINVERT： 　　0x00660046
					final int lw=Math.min(sw, Math.min(a1.getWidth(), cbmp.getWidth()));
					final int lh=Math.min(sh, Math.min(a1.getHeight(), cbmp.getHeight()));
					for (int yi=0;yi<lh;yi++) {
						for (int xi=0;xi<lw;xi++) {
							final int sc=a1.getPixel(xi, yi);
							final int tc=cbmp.getPixel(xi, yi);
							//异或
							final int r=Color.red(sc)^Color.red(tc);
							final int g=Color.green(sc)^Color.green(tc);
							final int b=Color.blue(sc)^Color.blue(tc);
							final int a=Color.alpha(sc)^Color.alpha(tc);
							cbmp.setPixel(xi, yi, Color.rgb(r, g, b));
						}
					}
			} else if (flag==0xcc0020) {
				// This flag draws the decoded image as is, without combining; any other flag
				// leaves cbmp null, so nothing is drawn.
				cbmp=a1;
			}
		} catch (Throwable e) {
			cbmp=null;
		}
		// The source rectangle is in pixels of cbmp, while the destination is mapped from logical
		// coordinates, so drawBitmap scales between them.
		if (cbmp!=null) {
			//1、需要的大小
			final RectF ddrect=state.mapRect(new Rect(x,y,x+w,y+h));
			//2、图片原始大小(裁剪显示用)
			final Rect srt=new Rect(sx,sy,sx+sw,sy+sh);
			//3、画图
			state.getCanvas().drawBitmap(cbmp, srt, ddrect, paint);
		}
	}
	/**
	 * 画椭圆
	 */
	public void drawOval3(final int sx,final int sy,final int ex,final int ey) {
		prepareCanvas();
		// Fill comes first and stroke second, so the outline stays on top; each step is skipped
		// when applyBrush or applyPen returns false.
		final RectF oval=state.mapRect(new Rect(sx,sy,ex,ey));
		//填充
		if (state.applyBrush(paint)) {
			paint.setStyle(Paint.Style.FILL);
			state.getCanvas().drawOval(oval,paint);
		}
		//描边
		if (state.applyPen(paint)) {
			paint.setStyle(Paint.Style.STROKE);
			state.getCanvas().drawOval(oval,paint);
		}
	}
	/**
	 * 根据记录画
	 */
	public void drawWith(BaseRecord record) {
		// The record draws itself with the same transform and Paint, after the canvas exists.
		prepareCanvas();
		//交给具体的记录对象去画
		record.draw(state,paint);
	}
	/**
	 * 画直线
	 */
	public void lineTo(int x2,int y2) {
		prepareCanvas();
		// The target is mapped and stored as the new anchor even when no pen is active, so the
		// next lineTo starts from here.
		final Point2 p=state.toPoint(x2, y2);
		if (state.applyPen(paint)) {
			paint.setStyle(Paint.Style.STROKE);
			state.getCanvas().drawLine(state.getCursorX(), state.getCursorY(), p.x, p.y, paint);
		}
		state.setAnchor(p.x,p.y,null);
	}
	/**
	 * 改变光标位置
	 */
	public void moveTo(int x, int y,Point2 xy){
		Point2 p=state.toPoint(x, y);
		state.setAnchor(p.x,p.y,null);
	}
	/**
	 * 修改源点
	 */
	public void offsetViewportOrg(final int x,final int y) {
		state.translateOffset(x, y);
	}
	/**
	 * 偏移窗口原点
	 */
	public void offsetWindowOrg(final int x,final int y) {
		state.translateOrigin(x, y);
	}
	/**
	 * 填充矩形
	 */
	public void fillRect(int x, int y, int w, int h) {
		prepareCanvas();
		// Width and height become the right and bottom edges before mapping, whereas drawRect3
		// takes the two corners directly.
		final RectF rect=state.mapRect(new Rect(x,y,x+w,y+h));
		if (state.applyBrush(paint)) {
			paint.setStyle(Paint.Style.FILL);
			state.getCanvas().drawRect(rect, paint);
		}
	}
	
	/**
	 * 填充一个多边形
	 */
	public void fillPolygon(Point2[] points) {
		// An empty array returns before any bitmap is allocated; the first point starts the path
		// and each later point adds a straight edge.
		if (points.length<=0) {
			return;
		}
		prepareCanvas();
		final Path path=new Path();
		//===============================================
		final Point2 p=new Point2();
		//===============================================
		state.mapPointTo(points[0].x, points[0].y, p);
		// One Point2 is reused for every mapped vertex, because the path takes each value right
		// away.
		path.moveTo(p.x, p.y);
		for (int i=1;i<points.length;i++) {
			state.mapPointTo(points[i].x, points[i].y, p);
			path.lineTo(p.x, p.y);
		}
		path.close();
		if (state.applyBrush(paint)) {
			paint.setStyle(Paint.Style.FILL);
			//填充规则是路径属性
			state.applyFillRule(path);
			state.getCanvas().drawPath(path, paint);
		}
		//描边
		if (state.applyPen(paint)) {
			paint.setStyle(Paint.Style.STROKE);
			state.getCanvas().drawPath(path, paint);
		}
	}
	/**
	 * 绘制折线
	 */
	public void drawPolyline(Point2[] points) {
		// Segments are drawn one by one between neighbours, so a single point draws nothing and
		// segments are not joined.
		if (points.length<=0) {
			return;
		}
		prepareCanvas();
		if (state.applyPen(paint)) {
			paint.setStyle(Paint.Style.STROKE);
			final Point2 p1=new Point2();
			final Point2 p2=new Point2();
			for (int i=0;i<points.length-1;i++) {
				state.mapPointTo(points[i].x, points[i].y, p1);
				state.mapPointTo(points[i+1].x, points[i+1].y, p2);
				state.getCanvas().drawLine(p1.x, p1.y, p2.x, p2.y, paint);
			}
		}
	}
	/**
	 * 填充若干个多边形
	 */
	public void fillPolygons(Point2[][] points) {
		if (points.length<=0) {
			return;
		}
		// All rings go into one path so that the fill rule decides whether overlapping rings form
		// holes; each inner array needs at least one point.
		prepareCanvas();
		final Path path=new Path();
		//===============================================
		final Point2 p=new Point2();
		//===============================================
		for (int n=0;n<points.length;n++) {
			state.mapPointTo(points[n][0].x, points[n][0].y, p);
			path.moveTo(p.x, p.y);
			for (int i=1;i<points[n].length;i++) {
				state.mapPointTo(points[n][i].x, points[n][i].y, p);
				path.lineTo(p.x, p.y);
			}
			path.close();
		}
		//填充
		if (state.applyBrush(paint)) {
			paint.setStyle(Paint.Style.FILL);
			//填充规则是路径属性
			state.applyFillRule(path);
			state.getCanvas().drawPath(path, paint);
		}
		//边框
		if (state.applyPen(paint)) {
			paint.setStyle(Paint.Style.STROKE);
			state.getCanvas().drawPath(path, paint);
		}
	}
	/**
	 * 保存状态存到一个栈对象中
	 */
	public void saveState() {
		// The canvas is created first so the clone carries it; the snapshot is appended at the end
		// of the list.
		prepareCanvas();
		final PageTransform pt=(PageTransform)state.clone();
		pt.saveState();
		stateStack.add(pt);
	}
	/**
	 * 从栈中取出状态恢复
	 */
	public void restoreState(int ss) {
		// When the stack holds fewer entries than |ss|, everything stays unchanged.
		if (stateStack.size()==0) {
			return;
		}
		if (stateStack.size()<Math.abs(ss)) {
			return;
		}
		PageTransform pt=null;
		// A positive count removes that many entries from the front and zero removes one; a
		// negative count removes |ss| from the end. The last removed entry becomes state: with
		// [A,B,C], ss = 2 makes B current and leaves [C], while ss = -1 makes C current and leaves
		// [A,B].
		if (ss>=0) {
			do {
				pt=(PageTransform)stateStack.removeFirst();
				pt.release();
			} while (--ss>0);
		} else
			if (ss<0) {
				do {
					pt=(PageTransform)stateStack.removeLast();
					pt.release();
				} while (++ss<0);
			}
			if (pt!=null) {
				state=pt;
			}
	}
	/**
	 * 画矩形
	 */
	public void drawRect3(final int x1,final int y1,final int x2,final int y2){
		prepareCanvas();
		final RectF ds=state.mapRect(new Rect(x1,y1,x2,y2));
		if (state.applyBrush(paint)) {
			paint.setStyle(Paint.Style.FILL);
			state.getCanvas().drawRect(ds, paint);
		}
		if (state.applyPen(paint)) {
			paint.setStyle(Paint.Style.STROKE);
			state.getCanvas().drawRect(ds, paint);
		}
	}
	/**
	 * 画圆角矩形
	 */
	public void drawRoundRect3(final int x1,final int y1,final int x2,final int y2,final int cw,final int ch) {
		prepareCanvas();
		final RectF rect=state.mapRect(new Rect(x1,y1,x2,y2));
		// Corner radii are half the given width and height, using integer division before scaling:
		// cw = 5 gives a radius of 2 logical units.
		final Point2 p=state.scalePoint(cw/2, ch/2);
		if (state.applyBrush(paint)) {
			paint.setStyle(Paint.Style.FILL);
			state.getCanvas().drawRoundRect(rect, p.x, p.y, paint);
		}
		if (state.applyPen(paint)) {
			paint.setStyle(Paint.Style.STROKE);
			state.getCanvas().drawRoundRect(rect, p.x, p.y, paint);
		}
	}
	/**
	 * 缩放视口范围
	 */
	public void scaleViewportExt(final int x,final int y,final int maxX,final int maxY,final Size logicPoint) {
		state.scaleView(x,y,maxX,maxY);
	}
	
	public void scaleWindowExt(final int x,final int y,final int maxX,final int maxY,final Size logicPoint) {
		state.scalePage(x, y, maxX, maxY);
	}
	
	public void drawCommand(final DrawCommand dc) {
		// Selects the command into the transform by its type; any other command, such as
		// ImageShape, is ignored.
		if (dc instanceof BmpBrush) {
			state.setBrush((BmpBrush)dc);
		} else
		if (dc instanceof FontSpec) {
			//更新字体
			state.setFont((FontSpec)dc);
		} else
		if (dc instanceof BmpPen) {
			state.setPen((BmpPen)dc);
		}
	}
	/**
	 * 映射模式
	 */
	public void setMapMode(final int mapMode) {
		state.setMode(mapMode);
	}
	/**
	 * 背景颜色
	 */
	public void setBkColor(int bkColor) {
		state.setBackground(bkColor);
	}
	/**
	 * 背景模式
	 */
	public void setBkMode(int bkMode) {
		state.setBackgroundMode(bkMode);
	}
	
	public void setPixel(final int x,final int y,final int clr) {
		prepareCanvas();
		// The color of the shared Paint is replaced here, and the style from the previous call
		// stays in effect.
		paint.setColor(clr);
		final Point2 p=state.toPoint(x, y);
		state.getCanvas().drawPoint(p.x, p.y, paint);
	}
	
	public void setPolyFillMode(final int mode) {
		state.setFillRule(mode);
	}
	
	public void setRop2(final int rop) {
		state.setLineType(rop);
	}
	/**
	 * 水平对齐，垂直对齐
	 */
	public void setTextAlign(final int attr) {
		state.setTextAlign(attr);
	}
	/**
	 * 文本的颜色
	 */
	public void setTextColor(int back) {
		state.setTextColor(back);
	}
	/**
	 * 设置新的ViewPort大小
	 */
	public void setViewSize(final int x,final int y,final Size logic) {
		state.setViewSize(x, y, null);
	}
	/**
	 * 设置视口原点
	 */
	public void setViewportOrg(final int x,final int y,Point2 logic){
		state.setOffset(x, y,null);
	}
	/**
	 * 逻辑大小（程序大小，类似于图纸布局大小）
	 */
	public void setWindowExt(final int x,final int y,final Size logic){
		state.setPageSize(x, y,(Size)null);
	}
	/**
	 * 设置窗口原点
	 */
	public void setWindowOrg(final int x,final int y,Point2 logic){
		state.setOrigin(x, y,(Point2)null);
	}
	/**
	 * 画图片
	 */
	public void drawImageRect(final byte[] arr,final int x,final int y,final int w,final int h,final int sx,final int sy,final int sw,final int sh) {
		prepareCanvas();
	    // The image is decoded as immutable; a decoding failure is swallowed and nothing is drawn,
	    // and the source rectangle selects pixels of the decoded image.
	    final RectF dstrt=state.mapRect(new Rect(x,y,x+w,y+h));
	    final Rect srt=new Rect(sx,sy,sx+sw,sy+sh);
	    Bitmap abmp=null;
		try {
			abmp=decodeBmp(arr, false, null);
		}catch (Throwable e) {}
		//已经加载进来了，直接画
		if (abmp!=null) {
			state.getCanvas().drawBitmap(abmp, srt, dstrt, paint);
		}	
	}
	/**
	 * 为BMP图像数据加上14字节的文件头，包装成BitmapFactory可以识别的格式
	 */
	public static Bitmap decodeBmp(byte[] bmp,boolean mutable,Integer offs) {
		// Input is a BMP without its 14-byte file header, starting with the info header; the
		// method builds that header in front of a copy so BitmapFactory can decode it.
		Bitmap ret=null;
		final byte[] abmp=new byte[bmp.length+14];
		//= BM头
		abmp[0]=(byte)'B';
		// After the two ASCII bytes B and M comes the total length, little-endian: 1000 input
		// bytes give 1014, written as 0xF6, 0x03, 0, 0.
		abmp[1]=(byte)'M';
		//= 新的文件尺寸
		long tmp=abmp.length;
		abmp[2]=(byte)(tmp&0xff);
		abmp[3]=(byte)((tmp>>8)&0xff);
		abmp[4]=(byte)((tmp>>16)&0xff);
		abmp[5]=(byte)((tmp>>24)&0xff);
		//=
		abmp[6]=(byte)0;
		// The four bytes after the length are zero.
		abmp[7]=(byte)0;
		abmp[8]=(byte)0;
		abmp[9]=(byte)0;
		//=根据当前的模式计算像素数据偏移量
		tmp=14L;
		if (offs!=null) {
			// A caller-given offset is added to the 14 header bytes; otherwise the method adds the
			// info header size from the first four input bytes, plus an amount chosen by bit
			// count.
			tmp+=offs;
		} else {
			tmp+=(bmp[0]&0xff)+((bmp[1]&0xff)<<8)+((bmp[2]&0xff)<<16)+((bmp[3]&0xff)<<24);
			// Bit count is read from input bytes 14 and 15 and compression from bytes 16 to 19,
			// both little-endian; input shorter than 20 bytes throws here.
			final int bit=(bmp[14]&0xff)+((bmp[15]&0xff)<<8);
			final long comp=(bmp[16]&0xff)+((bmp[17]&0xff)<<8)+((bmp[18]&0xff)<<16)+((bmp[19]&0xff)<<24);
			switch (bit) {
			case 1: //黑白图
				tmp+=8L;
				break;
			case 4:
				tmp+=64L;
				break;
			case 8:
				// With a 40-byte info header, an 8-bit image gets its pixel data at 14 + 40 + 1024
				// = 1078.
				tmp+=1024L;
				break;
			case 16:
				if (comp!=0) {
					// At 16, 24 or 32 bits, any nonzero compression value adds 12 more bytes;
					// other bit counts add nothing.
					tmp+=12L;
				}
				break;
			case 24:
				if (comp!=0) {
					tmp+=12L;
				}
				break;
			case 32:
				if (comp!=0) {
					tmp+=12L;
				}
				break;
			default: 
				break;
			}
		}
		// The computed pixel data offset is stored little-endian at bytes 10 to 13.
		abmp[10]=(byte)(tmp&0xff);
		abmp[11]=(byte)((tmp>>8)&0xff);
		abmp[12]=(byte)((tmp>>16)&0xff);
		abmp[13]=(byte)((tmp>>24)&0xff);
		//=
		System.arraycopy(bmp, 0, abmp, 14, bmp.length);
		BitmapFactory.Options op=new BitmapFactory.Options();
		op.inMutable=mutable;
		op.inPreferredConfig=Bitmap.Config.ARGB_8888;
		// Returns null when BitmapFactory cannot decode the data.
		ret=BitmapFactory.decodeByteArray(abmp, 0, abmp.length,op);
		return ret;
	}
	/**
	 * 画图片
	 */
	public void drawImageScaled(final int x,final int y,final int w,final int h,final int sx,final int sy,final int sw,final int sh,final byte[] arr) {
		// Behaves like drawImageRect, with the image array as the last parameter.
		prepareCanvas();
	    final RectF dstrt=state.mapRect(new Rect(x,y,x+w,y+h));
	    final Rect srt=new Rect(sx,sy,sx+sw,sy+sh);
	    Bitmap abmp=null;
		try {
			abmp=decodeBmp(arr, false, null);
		}catch (Throwable e) {}
		//已经加载进来了，直接画
		if (abmp!=null) {
			state.getCanvas().drawBitmap(abmp, srt, dstrt, paint);
		}	
	}

}
