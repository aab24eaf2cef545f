/*
 * Draws a spreadsheet view as a grid of page-sized tiles kept in blockMap under keys such as
 * "3_5", and implements the RenderCallback methods for tile painting, touch, search and export
 * paging. drawSheet receives the current scroll and scale, starts sheet parsing, and paints the
 * preview background, the headers, the tiles, the selection overlay and the column filters, in
 * that order. A tile missing from blockMap gets a RENDERING placeholder and a RenderRequest to the
 * host. canRender later paints cells, borders, text and drawings into that tile's canvas, and
 * onBlockRendered or onBlockFailed then updates blockMap under renderLock. Touches pass through
 * handleTouchEvent, canHandleTap and processTap, guarded by touchBusy, while measureExportPages
 * and scheduleRenderPage split the sheet into export pages.
 */
package com.quaviza.sheet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.IxraNia.XLSXReader;
import com.quaviza.core.ChartNode;
import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import com.quaviza.font.TypefaceSpanWithStyle;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.spreadsheet.adapter.FormulaSerializer;
import com.quaviza.style.ColumnFilters;
import com.quaviza.workbook.view.CellParseUtils;
import com.quaviza.localsheet.view.HighlightState;
import com.quaviza.localsheet.view.PaintFactory;
import com.quaviza.localsheet.view.SheetTabBar;
import com.quaviza.ooxml.common.CellReference;
import com.quaviza.ooxml.style.BorderElement;
import com.quaviza.ooxml.text.FontSize;
import com.quaviza.ooxml.text.TextRun;
import com.quaviza.render2.BitmapBlock;
import com.quaviza.render2.BlockStatus;
import com.quaviza.render2.FormulaTask;
import com.quaviza.render2.GestureType;
import com.quaviza.render2.LevelConstants;
import com.quaviza.render2.PageLayout;
import com.quaviza.render2.RenderCallback;
import com.quaviza.render2.RenderRequest;
import com.quaviza.render2.RenderTask;
import com.quaviza.render2.RenderTaskType;
import com.quaviza.render2.RenderType;
import com.quaviza.render2.RenderedBlock;
import com.quaviza.render2.TouchInfo;
import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.sheet.update.UpdateType;
import com.quaviza.style.StyleCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * chunk renderer
 */

public final class SheetRenderer implements RenderCallback
{
	/**
	 * Green accent used to stroke the focus and selection rectangles in drawSheet.
	 */
	public static final int accentColor = Color.rgb(0x1D, 0x99, 0x5B);

	/**
	 * Gray stroke for the default gridlines and the header separator lines, built once in the
	 * constructor and never restyled afterwards.
	 */
	private Paint gridPaint = null;
	/** visible content rectangle in unscaled sheet coordinates */
	protected RectF contentRect = new RectF();

	/**
	 * Top edge, in sheet units, of the first visible tile row: drawBlockGrid sets it to verBegin
	 * times the page height over the scale, plus the column-header offset.
	 */
	protected float blockViewTop = 0;

	/**
	 * Bottom edge of the last visible tile row, worked out like blockViewTop but from verEnd + 1.
	 */
	protected float blockViewBottom = 0;
	
	/**
	 * Scale the tiles were laid out for. It starts at 0, so the first READY frame at any nonzero
	 * scale counts as a scale change: every tile is expired and the host bitmap cache is cleared.
	 */
	protected float viewScale = 0;

	/**
	 * Last scroll offsets in scaled pixels. drawSheet writes them before it takes renderLock, and
	 * applyViewScale, scrollToFocus and drawRowColHeaders read them without the lock.
	 */
	protected volatile float viewX0 = 0;
	protected volatile float viewY0 = 0;
	
	/**
	 * Controller that supplies view metrics, typefaces, task submission and UI notifications; it
	 * is assigned only in the constructor.
	 */
	SheetViewController host = null;
	
	/**
	 * Sheet being shown. It changes only through setSheet, which also registers this renderer as
	 * the sheet's callback and drops every tile.
	 */
	SheetView sheet = null;

	/**
	 * chunk drawing lock
	 */
	private ReentrantLock renderLock = new ReentrantLock();

	/** shared var */
	private HashMap blockMap = new HashMap();

	/**
	 * Group drawing stored by canHandleTap; renderTouchedBitmap renders its thumbnail.
	 */
	private volatile ShapeAnchor touchedDrawing = null;

	/**
	 * Set by handleTouchEvent when it queues a touch request, and cleared by processTap or
	 * onTapUnhandled. While it is set, new touches are dropped, so only one tap request is in
	 * flight at a time.
	 */
	private volatile boolean touchBusy = false;

	/**
	 * Accent stroke for the focus rectangle. Its width is set on every frame to 4 / scale, which
	 * keeps the outline about 4 screen pixels wide under the canvas scale.
	 */
	private Paint focusPaint = null;

	private HashMap cachedStyles = null;

	/** shared var */
	private Paint borderPaint = null;

	/** shared var */
	private Paint fillPaint = null;

	/** shared var */
	private TextPaint textPaint = null;

	/** shared var */
	private BoringLayout.Metrics textMetrics = new BoringLayout.Metrics();

	/**
	 * Search in progress. A new non-empty query cancels it and replaces it, and setSheet cancels
	 * it too.
	 */
	private SearchTask searchTask = null;

	/**
	 * Last non-empty query passed to searchText(String, int).
	 */
	private String searchText = null;

	/**
	 * Set when drawBlockGrid queues MEASURE_EXPORT_PAGES, so that request is queued once rather
	 * than on every frame. setSheet, clearFocus, resetPagesPending and onRequestCancelled clear
	 * it, which allows one more request.
	 */
	private volatile boolean exportPagesPending = false;

	/**
	 * Page-count limit of 20 in measureExportPages, also passed to visitDrawings as its limit.
	 * Above this count the layout stores only totalPages instead of laying out pages.
	 */
	private final int maxPendingTasks = 20;

	/** shared var */
	private int renderState = LevelConstants.FIRST_LEVEL;

	/**
	 * Bits for the editable-sheet startup in drawSheet: 1 once the saved zoom is applied, 2 once
	 * the saved top-left scroll has been tried, 4 once the focus overlay has run. refreshBlocks
	 * skips its UI notification only when bits 2 and 4 are both set.
	 */
	private int renderFlags = 0;

	/**
	 * page end notified
	 */
	private boolean pageEndNotified = false;

	/**
	 * header paints
	 */
	PaintFactory headerStyles = new PaintFactory();
	
	/**
	 * 
	 * @param view
	 */
	public SheetRenderer(SheetViewController view)
	{
		host = view;

		// The fields start null, so both paints are always created here, once for each renderer.
		if (gridPaint == null)
		{
			gridPaint = new Paint();
			gridPaint.setAntiAlias(true);
			gridPaint.setStyle(Paint.Style.STROKE);
			// Stroke width 0 gives a hairline, which stays one device pixel wide under any canvas
			// scale.
			gridPaint.setStrokeWidth(0);
	        gridPaint.setPathEffect(null);
	        gridPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
		}
		
		if (focusPaint == null)
		{
			// Only the color and stroke style are fixed here; drawSheet sets the width on each
			// frame.
			focusPaint = new Paint();
			focusPaint.setAntiAlias(true);
			focusPaint.setColor(accentColor);
			focusPaint.setStyle(Paint.Style.STROKE);
		}
	}

	/**
	 * set sheet
	 * 
	 * @param view
	 */
	public final synchronized void setSheet(SheetView view)
	{
		// Stores the outgoing sheet's scale and top-left point in its state before the reference
		// changes, because applyViewScale reads the current focus.
		applyViewScale();
		
		// Passing the view already shown only saves the scale, so its tiles and startup flags
		// survive.
		if (view != sheet)
		{
			sheet = view;
			sheet.setCallback(this);
			
			try
			{
				// renderLock is taken here while the object monitor is already held, so setSheet
				// always takes the two in the order monitor, then lock.
				renderLock.lock();
	
				if (searchTask != null)
					searchTask.cancel();
				
				touchBusy = false;
				// Restarts the startup sequence: the next READY frame queues INIT_SHEET_VIEWS
				// again, and the zoom, scroll and overlay bits start from zero.
				renderState = LevelConstants.FIRST_LEVEL;
				renderFlags = 0;				
				exportPagesPending = false;
				
				// Recycles every tile of the previous sheet and empties blockMap, so the next
				// frame requests fresh tiles.
				recycleBlocks(true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				renderLock.unlock();
			}
		}
	}

	/**
	 * get current focused sheet
	 * 
	 * @return
	 */
	public final synchronized SheetViewState getFocus()
	{
		// Null until a sheet is set. It is synchronized on the renderer, like setSheet, so it
		// never sees a half-finished sheet swap.
		return (sheet != null) ? sheet.getLayout() : null;
	}

	/**
	 * apply view scale
	 * 
	 */
	public final void applyViewScale()
	{
		// Saves the view into the sheet state. The scale is stored relative to the host ratio, and
		// the top-left point in unscaled sheet units: viewScale 2, ratio 1, viewX0 300 and viewY0
		// 100 store scale 2 and point (150, 50).
		SheetViewState os = getFocus();
		if (os != null)
		{
			os.setUserScale(viewScale / host.getScaleRatio());
			os.setUserLeftTopPoint((int)(viewX0 / viewScale), (int)(viewY0 / viewScale));
		}
	}
	
	/**
	 * reset the border paint to the default grid style
	 * 
	 */
	private void prepareBorderPaint()
	{
		// Called before every border edge because border.applyEdge receives this one shared paint.
		// Resetting the width, dash and color here keeps one edge's look from carrying into the
		// next edge or cell.
		if (borderPaint == null)
		{
			borderPaint = new Paint();
			borderPaint.setAntiAlias(true);
			borderPaint.setStyle(Paint.Style.STROKE);
		}

		borderPaint.setStrokeWidth(0);
		borderPaint.setPathEffect(null);
		borderPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
	}

	/**
	 * initialize text paint
	 * 
	 * @param font
	 */
	public final void initTextPaint(CellFont font)
	{
		// Creates the shared text paint on first use with black 16 px defaults, then applies the
		// font. A later call with a null font leaves size and typeface as the previous font set
		// them.
		if (textPaint == null)
		{
			textPaint = new TextPaint();
			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.BLACK);
			textPaint.setTextSize(16);
		}
		applyFontStyle(textPaint, font);
	}

	/**
	 * apply font
	 * 
	 * @param p
	 * @param font
	 */
	private void applyFontStyle(TextPaint p, CellFont font)
	{
		// A null paint or null font changes nothing. A typeface the host cannot resolve still
		// applies the size but keeps the previous typeface.
		if (p == null)
			return;
		if (font != null)
		{
			p.setTextSize(font.fontSize);
			Typeface tf = host.getTypeface(font.fontName);
			if (tf != null)
				p.setTypeface(tf);
		}
	}

	/**
	 * set font metrics
	 * 
	 * @param keepMax
	 */
	public final void updateFontMetrics(boolean keepMax)
	{
		// Copies the shared paint's ascent and descent, truncated to int, into textMetrics, which
		// BoringLayout uses for line height. textPaint is null until initTextPaint runs, so that
		// call must come first.
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// keepMax keeps the larger magnitude so a line fits its tallest font: ascents of -12, then
		// -18, then -10 leave -18.
		if (keepMax)
		{
			if (Math.abs((int) fm.ascent) > Math.abs(textMetrics.ascent))
				textMetrics.ascent = (int) fm.ascent;
			if (Math.abs((int) fm.descent) > Math.abs(textMetrics.descent))
				textMetrics.descent = (int) fm.descent;
		}
		else
		{
			textMetrics.ascent = (int) fm.ascent;
			textMetrics.descent = (int) fm.descent;
		}
	}

	/**
	 * set fill color
	 * 
	 * @param color
	 */
	private void setFillColor(int color)
	{
		// Creates the fill paint on first use. Cell fills, the selection tint and the focus-cell
		// background share it, and each sets the color just before drawing.
		if (fillPaint == null)
		{
			fillPaint = new Paint();
			fillPaint.setAntiAlias(true);
			fillPaint.setStyle(Paint.Style.FILL);
		}
		fillPaint.setColor(color);
	}

	/**
	 * get sheet
	 * 
	 * @return
	 */
	public final SheetView getSheet()
	{
		return sheet;
	}

	/**
	 * clear current focus
	 * 
	 */
	public final void clearFocus()
	{
		// Drops the focused state's edit model and export page layout. Clearing the pending flag
		// lets the next drawn tile queue a new page measurement, which rebuilds the layout because
		// it is null again.
		SheetViewState os = getFocus();
		if (os != null)
		{
			os.setDataModel(null);
			os.setHighlight(null);
			exportPagesPending = false;
		}
	}

	/**
	 * reset exportPages flag
	 * 
	 * @param bDefault
	 */
	public final void resetPagesPending(boolean bDefault)
	{
		// Clears the flag whatever the argument, so drawBlockGrid can queue another measurement.
		exportPagesPending = false;
	}

	/**
	 * draw sheet
	 * 
	 * @param canvas
	 * @param scale
	 * @param x0
	 * @param y0
	 */
	public final void drawSheet(Canvas canvas, float scale, float x0, float y0)
	{
		new StringBuilder("draw scale :" + scale + " x0:" + x0 + " y0:" + y0);
		// Stored before renderLock is taken; the readers of these fields do not take the lock.
		viewX0 = x0;
		viewY0 = y0;

		try
		{
			renderLock.lock();

			// Scroll offsets in scaled pixels become sheet units: x0 600 at scale 2 gives left
			// 300.
			float left = x0 / scale;
			float top = y0 / scale;

			// A zero or invalid scale makes these NaN or infinite. The host is told, contentRect
			// is set to null, and nothing is drawn for this frame.
			if (Float.isNaN(left) || Float.isNaN(top) || 
					Float.isInfinite(left) || Float.isInfinite(top))
			{
				host.host.reportErrorTagged(ErrorCode.INVALID_PARAMETER, 
						"drawInvalidParam", " x0:" + x0 + " y0:" + y0 + " scale:" + scale);
				contentRect = null;
				return;
			}
			else
			{
				// Visible width in sheet units, less the row-header width. View 1080 wide, scale
				// 2, header 40 and left 300 give right = 300 + 540 - 40 = 800.
				float right = left + host.getViewWidth() / scale - host.getOffsetX();
				float bottom = top + host.getViewHeight() / scale - host.getOffsetY();
				contentRect = new RectF(left, top, right, bottom);
			}

			// With no sheet, only contentRect is updated.
			if (sheet == null)
			{
				return;
			}
			
			// A NOT_IMPLEMENT sheet only ever shows default headers: no parse task is queued and
			// the host is asked to refresh.
			if (sheet.getLoadState() == LoadState.NOT_IMPLEMENT)
			{
				drawDefaultHeaders(canvas, scale, contentRect, host.getOffsetX(), host.getOffsetY());
				host.notifyHostRefresh();
				return;
			}

			// Switching INIT to PARSING before submitting SHEET_DATA means later frames see
			// PARSING, so the task is submitted once.
			if (sheet.getLoadState() == LoadState.INIT)
			{
				sheet.setLoadState(LoadState.PARSING);
				RenderTask task = new RenderTask(sheet, RenderTaskType.SHEET_DATA);
				host.submitTask(task);
			}

			// Until the sheet is READY, each frame draws default headers and asks the host for
			// another refresh.
			if (sheet.getLoadState() != LoadState.READY)
			{
				drawDefaultHeaders(canvas, scale, contentRect, host.getOffsetX(), host.getOffsetY());
				host.notifyHostRefresh();
				return;
			}

			// Tiles at the old scale are only marked expired. drawBlockGrid still draws them while
			// it requests replacements, so the screen does not go blank during a zoom.
			if (Float.compare(viewScale, scale) != 0)
			{
				viewScale = scale;
				markBlocksDirty();
				host.bitmapCache.clear();
			}

			// SECOND_LEVEL keeps INIT_SHEET_VIEWS from being queued again while it is pending.
			// initSheetViews then sets THIRD_LEVEL for editable sheets, or FIRST_LEVEL otherwise,
			// in which case a later frame queues it again.
			if (renderState == LevelConstants.FIRST_LEVEL)
			{
				renderState = LevelConstants.SECOND_LEVEL;
				RenderRequest request = new RenderRequest(this, RenderType.INIT_SHEET_VIEWS);
				host.applyRefresh(request);
			}

			// Tiles are painted over the background and headers, and the selection and filters are
			// painted over the tiles.
			drawBackgroundBitmap(canvas, scale, contentRect);
			drawRowColHeaders(canvas, scale, contentRect, host.getOffsetX(), host.getOffsetY());
			drawBlockGrid(canvas, scale, x0, y0);
			
			if (renderState == LevelConstants.THIRD_LEVEL)
			{
				// First THIRD_LEVEL frame: restores the saved zoom, or passes NaN when there is no
				// state, and draws no overlay.
				if ((renderFlags & 1) != 1)
				{
					renderFlags |= 1;
					SheetViewState os = getFocus();
					host.setZoom((os != null) ? os.getUserScale() : Float.NaN);
				}
				else
				{
					boolean scrolled = false;
					// Second THIRD_LEVEL frame: scrolls once to the saved top-left point,
					// converted back to scaled pixels, so point (150, 50) at viewScale 2 posts a
					// scroll to (300, 100). A null or (0, 0) point skips the scroll, and the
					// overlay is drawn on this same frame.
					if ((renderFlags & 2) != 2)
					{
						renderFlags |= 2;
						SheetViewState os = getFocus();
						Point point = (os != null && os.getUserLeftTop() != null) ?
								os.getUserLeftTop() : null;
						new StringBuilder("scrollToLeftTopCell point:" + point + " mViewScale:" + viewScale);

						if (point != null && !point.equals(0, 0))
						{
							float tx = point.x * viewScale;
							float ty = point.y * viewScale;
							uiHandler.post(new ScrollToTopLeftTask(this, tx, ty));
							scrolled = true;
						}
					}

					// once the initial scroll is done, keep drawing the focus
					if (!scrolled)
					{
						// From this frame on the overlay is drawn on every frame, and
						// refreshBlocks treats the startup as finished.
						renderFlags |= 4;
						SheetViewState os = getFocus();
						if (os != null && os.getSelectRect() != null)
						{
							canvas.save();
							// Switches to sheet units with the headers' offset, so a
							// sheet-coordinate rectangle at x lands at (x + offsetX - left) *
							// scale on screen.
							canvas.scale(scale, scale);
							canvas.translate(host.getOffsetX() - contentRect.left,
									host.getOffsetY() - contentRect.top);
							// Row or column 0 means there is no focused cell. Then only the
							// selection rectangle gets a faint gray fill and an accent outline.
							if (os.getFocusRow() != 0 && os.getFocusCol() != 0)
							{
								drawFocusCell(canvas);
							
								RectF focusRect = new RectF(os.getSelectRect());
								// An infinite edge is clamped to the visible rectangle so drawRect
								// gets finite bounds.
								if (Float.isInfinite(focusRect.right))
									focusRect.right = contentRect.right;
								if (Float.isInfinite(focusRect.bottom))
									focusRect.bottom = contentRect.bottom;

								// Only a selected range, not a single focused cell, gets the
								// translucent green tint.
								if (os.isSelectRangeSet())
								{
									setFillColor(Color.argb(50, 0x5D, 0x75, 0x5D));
									canvas.drawRect(focusRect, fillPaint);
								}

								focusPaint.setStyle(Paint.Style.STROKE);
								// 4 / scale under canvas.scale(scale) gives a 4-pixel outline at
								// any zoom.
								focusPaint.setStrokeWidth(4 / scale);
								canvas.drawRect(focusRect, focusPaint);
								new StringBuilder("drawFocus rect:" + os.getSelectRect());
							}
							else
							{
								// Alpha 40 gray fill under a 4-pixel accent stroke, with the same
								// width rule as the focus outline.
								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setColor(Color.GRAY);
								paint.setAlpha(40);
								paint.setStyle(Paint.Style.FILL);
								canvas.drawRect(os.getSelectRect(), paint);
								paint.setColor(accentColor);
								paint.setStyle(Paint.Style.STROKE);
								paint.setStrokeWidth(4 / scale);
								canvas.drawRect(os.getSelectRect(), paint);
							}
							canvas.restore();
						}
					}
				}
			}

			// Column filter controls are drawn last, on top, from the unscaled visible origin.
			float scaledX0 = contentRect.left;
			float scaledY0 = contentRect.top;

			// draw filters
			ColumnFilters colFilter = sheet.getColumnFilters();
			if (colFilter != null)
			{
				colFilter.draw(canvas, scale, scaledX0, scaledY0);
			}
		}
		finally
		{
			renderLock.unlock();
		}
	}
	
	/**
	 * draw block grid
	 * 
	 * @param canvas
	 * @param scale
	 * @param x0
	 * @param y0
	 */
	private void drawBlockGrid(Canvas canvas, float scale, float x0, float y0)
	{
		try
		{
			canvas.save();

			// Clips to the area right of the row headers and below the column headers, in screen
			// pixels, so tiles never cover the headers.
			RectF contentView = new RectF(host.getOffsetX() * scale, 
					host.getOffsetY() * scale, host.getViewWidth(), host.getViewHeight());
			new StringBuilder("draw scale:" + scale + " x0:" + x0 + 
					" y0:" + y0 + " mRectContentView:" + contentRect.toString());
			canvas.clipRect(contentView);

			// Tile index ranges come from the scaled scroll offsets. Page height 512, y0 1000,
			// view height 1920 and header 40 at scale 2 give verBegin = 1 and verEnd = (1000 +
			// 1920 - 80) / 512 = 5, so tile rows 1 to 5 are visited.
			int verBegin = (int) (y0 / (host.getPageHeight()));
			int verEnd = (int) (( y0 + host.getViewHeight() - host.getOffsetY() * scale)
					/ (host.getPageHeight()));
			int horBegin = (int) (x0 / (host.getPageWidth()));
			int horEnd = (int) (( x0 + host.getViewWidth() - host.getOffsetX() * scale)
					/ (host.getPageWidth()));

			// Tile row 1 at scale 2 with page height 512 and header 40 gives blockViewTop = 256 +
			// 40 = 296.
			blockViewTop = verBegin * (host.getPageHeight() / scale) + host.getOffsetY();
			blockViewBottom = (verEnd + 1) * (host.getPageHeight() / scale) + host.getOffsetY();

			new StringBuilder("mViewBlockTop:" + blockViewTop + " mViewBlockBottom:" + blockViewBottom + 
					" scaledTop:" + contentRect.top + " verBegin:" + verBegin + " verEnd:" + verEnd + 
					" block height:" + host.getPageHeight() + " mRectContentView:" + contentRect);
			new StringBuilder("verBegin:" + verBegin + " verEnd:" + verEnd + " horBegin:" + horBegin
					+ " horEnd:" + horEnd);

			for (int verIndex = verBegin; verIndex <= verEnd; verIndex++)
			{
				// Screen y of tile row verIndex: its scaled top, less the scroll, moved down by
				// the scaled header. In the example above, row 1 sits at 512 - (1000 - 80) = -408,
				// partly above the clip.
				float y = host.getPageHeight() * verIndex
						- (y0 - host.getOffsetY() * scale);
				for (int horIndex = horBegin; horIndex <= horEnd; horIndex++)
				{
					canvas.save();
					try
					{
						float x = host.getPageWidth() * horIndex
								- (x0 - host.getOffsetX() * scale);

						canvas.translate(x, y);
						new StringBuilder("[seq]drawBlock, horIndex:" + horIndex + " verIndex:" + verIndex);
						
						boolean ret = false;
						RenderedBlock block = null;
						// Tiles are keyed by column and row only, so after a scale change the new
						// tile takes the same slot as the old one.
						String key = horIndex + "_" + verIndex;
						block = (RenderedBlock) blockMap.get(key);
						// A missing tile gets a RENDERING placeholder before it is requested, so
						// later frames find it and do not request it again. Its bounds divide the
						// page size by viewScale: page 512 at scale 2 covers 256 sheet units, so
						// tile (3, 5) spans x 768 to 1024 and y 1280 to 1536.
						if (block == null)
						{
							// block rectangle in unscaled sheet coordinates
							RectF rect = new RectF(host.getPageWidth() / viewScale * horIndex, 
									host.getPageHeight() / viewScale * verIndex, 
									host.getPageWidth() / viewScale * (horIndex + 1),
									host.getPageHeight() / viewScale * (verIndex + 1));
							
							block = new RenderedBlock(horIndex, verIndex, 
									scale, rect);
							block.setStatus(BlockStatus.RENDERING);
							blockMap.put(key, block);
							
							RenderRequest request = new RenderRequest(this, block);
							host.applyRefresh(request);
							new StringBuilder("[seq]drawBlock, addServiceTask block:" +
									block.getKey());
							ret = false;
						}
						else
						{
							new StringBuilder("[seq]drawBlock, block:" + block.getKey() + 
									" status:" + block.getStatus());
							if (block.getStatus() == BlockStatus.READY)
							{
								block.draw(canvas);
								
								new StringBuilder("[seq]drawBlock success, block:" +
										block.getKey() + " status:" + block.getStatus());
								
								ret = true;
							}
							
							// An expired tile keeps its slot and is still drawn if it is ready. A
							// new tile at the current scale is requested and takes the slot only
							// in onBlockRendered. The flag is cleared first so the request is not
							// repeated on every frame.
							if (block.isExpired())
							{
								block.setExpired(false);
								RectF rect = new RectF(host.getPageWidth() / viewScale * horIndex, 
										host.getPageHeight() / viewScale * verIndex, 
										host.getPageWidth() / viewScale * (horIndex + 1),
										host.getPageHeight() / viewScale * (verIndex + 1));
								block = new RenderedBlock(horIndex, verIndex, 
										scale, rect);
								RenderRequest request = new RenderRequest(this, block);
								host.applyRefresh(request);
								
								new StringBuilder("drawBlock, addServiceTask horIndex:" + 
										horIndex + " verIndex:" + verIndex);
							}
						}
						
						new StringBuilder("drawBlock ret:" + ret + " hor:" + horIndex +
								" ver:" + verIndex);
						
						// Placeholders and unready tiles show default gridlines until their bitmap
						// arrives.
						if (!ret)
						{
							// draw default gridlines
							drawGridLines(canvas, scale);
						}
						else
						{
							// notify once when the first block is shown
							if (!serviceNotified)
							{
								// The host is notified once, on the first ready tile this renderer
								// draws; setSheet does not reset serviceNotified.
								serviceNotified = true;
								host.notifyHost(62, null, null);
							}
							
							// NORMAL sheets queue one export page measurement for each pending
							// cycle. HUGE sheets instead report Integer.MAX_VALUE as the page
							// count.
							if (LoadStrategy.NORMAL == sheet.getLoadStrategy())
							{
								if (!exportPagesPending)
								{
									exportPagesPending = true;
									RenderRequest request = new RenderRequest(this, 
											RenderType.MEASURE_EXPORT_PAGES, null);
									host.applyRefresh(request);
								}
							}
							else if (LoadStrategy.HUGE == 
								sheet.getLoadStrategy())
							{
								host.notifyBitmapCount(Integer.MAX_VALUE);
							}
						}
					}
					finally
					{
						canvas.restore();
					}
				}
			}
		}
		finally
		{
			canvas.restore();
		}
	}
	
	/**
	 * draw gridlines
	 * 
	 * @param canvas
	 * @param scale
	 */
	private void drawGridLines(Canvas canvas, float scale)
	{
		// Default cells per tile round up: a 512-pixel page with default row height 20 at scale 2
		// gives ceil(12.8) = 13.
		float ceilYTotalCellNum = (host.getPageHeight() /
				(host.getDefaultRowHeight() * scale));
		ceilYTotalCellNum = (float) Math.ceil(ceilYTotalCellNum);
		
		float ceilXTotalCellNum = (host.getPageWidth() /
				(host.getDefaultColumnWidth() * scale));
		ceilXTotalCellNum = (float) Math.ceil(ceilXTotalCellNum);
				
		int yrownum = (int) ceilYTotalCellNum;
		int xcolnum = (int) ceilXTotalCellNum;
		
		// The counter is incremented before drawing, so lines fall at 1 to n + 1 default heights
		// below the tile top and none at the top edge itself.
		int i = 0;
		while (i <= yrownum)
		{
			i++;
			float top = i * host.getDefaultRowHeight() * scale;
			
			canvas.drawLine(0, top, host.getPageWidth(), top, gridPaint);
		}

		int j = 0;
		while (j <= xcolnum)
		{
			j++;
			float left = j * host.getDefaultColumnWidth() * scale;

			canvas.drawLine(left, 0, left, host.getPageHeight(), gridPaint);
		}
	}
	
	/**
	 * scroll to current selection
	 * 
	 */
	public final void scrollToFocus()
	{
		SheetViewState focus = getFocus();
		if (focus != null && focus.getSelectRect() != null)
		{
			// Puts the selection a third of the view in from the top-left. A view 540 by 960 sheet
			// units at scale 2 gives margins 360 and 640. A selection at sheet (500, 900) with
			// viewX0 200 and viewY0 300 then gives dx = 1000 - 200 - 360 = 440 and dy = 1800 - 300
			// - 640 = 860.
			float dy = contentRect.height() * viewScale / 3;
			float dx = contentRect.width() * viewScale  / 3;

			dx = focus.getSelectRect().left * 
					viewScale - viewX0 - dx;
			dy = focus.getSelectRect().top * 
					viewScale - viewY0 - dy;
			
			new StringBuilder("scrollToFocus dx:" + dx + " dy:" + dy);
			// The delta scroll is posted to the main looper only when this runs on another thread.
			if (Looper.myLooper() != Looper.getMainLooper())
			{
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new ScrollByDeltaTask(this, dx, dy));
			}
		}
	}

	/**
	 * draw row/col headers
	 * 
	 * @param canvas
	 * @param scale
	 * @param rect
	 * @param rowHeaderWidth
	 * @param colHeaderHeight
	 */
	private void drawRowColHeaders(Canvas canvas, float scale, 
			RectF rect, int rowHeaderWidth, int colHeaderHeight)
	{
		canvas.save();
		canvas.scale(scale, scale);
		try
		{
			System.currentTimeMillis();
			RectF cellRect = new RectF();
			SheetViewState focus = getFocus();
			
			// Column headers follow the sheet's real column layout across the visible width; the
			// painter reuses the shared cellRect.
			ColumnHeaderPainter colFiller = new ColumnHeaderPainter(this, canvas, 
					rect, cellRect, colHeaderHeight, focus);
			sheet.findCell(rect.left, rect.right, colFiller);

			// Unscaled sheet y near the bottom edge of the view: (scroll + view height - tab bar
			// height + touch y) / scale - header. When it first exceeds sheet.getScale(), a
			// ViewRefreshTask is posted, and pageEndNotified limits this to once per renderer.
			float touchedY = (viewY0 + host.getViewHeight() -
					SheetTabBar.dpi + host.getTouchY()) / viewScale - host.getOffsetY();
			// Offset that maps sheet y to a y relative to the header, passed to the row painter.
			final float dy = host.getOffsetY() - rect.top;
			
			if (!pageEndNotified && !Float.isNaN(sheet.getScale()) && 
					touchedY > sheet.getScale())
			{
				pageEndNotified = true;
				uiHandler.post(new ViewRefreshTask(this));
			}
			
			RowHeaderPainter rowFiller = new RowHeaderPainter(this, canvas, dy, 
					cellRect, rowHeaderWidth, focus);
			boolean ok = sheet.tryRead(rect.top, rect.bottom, true, rowFiller);

			// When the sheet cannot supply rows for the range, rows of default height are numbered
			// from the top instead. With rect.top 95 and height 20, startRow is ceil(4.75) = 5,
			// drawn at (5 - 1) * 20 + offsetY - 95.
			if (!ok)
			{
				float defaultRowHeight = host.getDefaultRowHeight();
				// row headers
				int startRow = (int) Math.ceil(rect.top / defaultRowHeight);
				int endRow = (int) Math.ceil(rect.bottom / defaultRowHeight);
				for (int row = startRow; row <= endRow; row++)
				{
					canvas.save();
					canvas.translate(0, (row - 1) * defaultRowHeight + host.getOffsetY()
							- rect.top);

					cellRect.set(0, 0,
							rowHeaderWidth, defaultRowHeight);

					canvas.drawRect(cellRect, headerStyles.getFillPaint(HighlightState.NORMAL));
					canvas.drawRect(cellRect, headerStyles.getStrokePaint(HighlightState.NORMAL));
					// draw line
					canvas.drawLine(rowHeaderWidth,
							defaultRowHeight, rowHeaderWidth + rect.right, defaultRowHeight,
							gridPaint);

					// title
					drawCenteredText(canvas, cellRect, 
							String.valueOf(row), headerStyles.getTextPaint(HighlightState.NORMAL));
					canvas.restore();
				}
			}
			
			// draw the corner box
			cellRect.set(0, 0, rowHeaderWidth, colHeaderHeight);

			canvas.drawRect(cellRect, headerStyles.getFillPaint(HighlightState.NORMAL));
			canvas.drawRect(cellRect, headerStyles.getStrokePaint(HighlightState.NORMAL));

			// The corner label is built from the error flag and host.sheetType. Values 1 and 2
			// append a format name after an optional "e-", -1 replaces it with "text", and any
			// other value shows the reader's version name.
			String mode = host.host.isError() ? "e-" : "";
			if (1 == host.sheetType)
				mode = mode + "xls";
			else if (2 == host.sheetType)
				mode = mode + "xlsx";
			else if (-1 == host.sheetType)
				mode = "text";
			else
				mode = XLSXReader.getVersionName();
			
			LoadStrategy strategy = sheet.getLoadStrategy();
			TextPaint p = headerStyles.getTextStrokePaint();
			// HUGE sheets tint the corner label a light blue.
			if (strategy == LoadStrategy.HUGE)
				p.setColor(Color.argb(240, 135, 206, 237));
			
			drawCenteredText(canvas, cellRect, mode, p);
		}
		catch (Exception e)
		{
			host.logError(ErrorCode.DEFAULT_ERROR, "SheetRender|drawColRowHead", e);
		}
		finally
		{
			canvas.restore();
		}
	}

	/**
	 * draw focus cell
	 * 
	 * @param canvas
	 */
	private void drawFocusCell(Canvas canvas)
	{
		SheetViewState state = getFocus();
		// Draws only when the state's edit model is for the focused cell; otherwise the tile's own
		// content shows inside the focus outline.
		if (state == null || state.getDataModel() == null)
			return;

		StyleEditRequest cell = state.getDataModel();
		if (cell.rowIndex != state.getFocusRow() || cell.colIndex
				!= state.getFocusCol())
			return;

		try
		{
			// draw text and border
			canvas.save();
			// The focused cell is painted white over the tile, and its edit text is drawn on top
			// within the selection clip.
			RectF delegateRect = insetRect(state.getSelectRect());
			canvas.clipRect(state.getSelectRect());
			setFillColor(Color.WHITE);
			canvas.drawRect(state.getSelectRect(), fillPaint);
			if (!TextUtils.isEmpty(cell.getText()))
			{
				CellStyle style = sheet.getCellStyle(cell.xfIndex);
				CellFont font = (style == null ||
						style.getFont() == null) ? sheet.getDocument().getDefaultFont() : style.getFont();

				// A fresh TextPaint and Metrics leave the shared textPaint and textMetrics used by
				// tile rendering untouched.
				TextPaint textPaint = new TextPaint();
				textPaint.setAntiAlias(true);
				textPaint.setColor(Color.BLACK);
				textPaint.setTextSize(16);
				applyFontStyle(textPaint, font);

				SpannableStringBuilder sb = buildSpannable(cell.getText(), 0, style);
				BoringLayout.Metrics fm = new BoringLayout.Metrics();
				fm.ascent = (int) textPaint.getFontMetrics().ascent;
				fm.descent = (int) textPaint.getFontMetrics().descent;
				float textwidth = textPaint.measureText(cell.getText());
				// Text as wide as the cell or wider gets an ALIGN_OPPOSITE span, so in
				// left-to-right text its end, where typing happens, stays inside the cell.
				if (textwidth >= delegateRect.width())
				{
					sb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, cell.getText()
							.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}

				@SuppressWarnings("deprecation")
				BoringLayout layout = new BoringLayout(sb, textPaint, 
						(int) delegateRect.width(), 
						Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 0, fm, false);

				Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
				// computeTextTop receives the style's alignment, or ALIGN_NORMAL without a style,
				// which puts the text against the bottom of the cell.
				float y = computeTextTop(style != null ? 
						style.getHorizontalAlignment() : align, delegateRect, layout.getHeight());
				canvas.translate(delegateRect.left, y);

				layout.draw(canvas);
			}
		}
		finally
		{
			canvas.restore();
		}
	}

	/**
	 * draw default headers
	 * 
	 * @param canvas
	 * @param scale
	 * @param rect
	 * @param rowHeaderWidth
	 * @param colHeaderHeight
	 */
	private void drawDefaultHeaders(Canvas canvas, float scale, 
			RectF rect, int rowHeaderWidth, int colHeaderHeight)
	{
		// Non-selectable sheets show no headers while they load.
		if (!sheet.isSelectable())
			return;

		canvas.save();
		canvas.scale(scale, scale);
		try
		{
			// Columns count from 1: rect.left 250 with width 64 gives startCol (int)(3.9 + 1) = 4,
			// drawn at (4 - 1) * 64 + offsetX - 250. Rows use ceil instead: rect.top 95 with
			// height 20 gives 5.
			float defaultColWidth = host.getDefaultColumnWidth();
			float defaultRowHeight = host.getDefaultRowHeight();

			// column headers
			int startCol = (int) (rect.left / defaultColWidth + 1);
			int endCol = (int) (rect.right / defaultColWidth + 1);
			
			// row headers
			int startRow = (int) Math.ceil(rect.top / defaultRowHeight);
			int endRow = (int) Math.ceil(rect.bottom / defaultRowHeight);

			RectF cellRect = new RectF();
			HighlightState highlight = HighlightState.NORMAL;
			for (int col = startCol; col <= endCol; col++)
			{
				canvas.save();
				canvas.translate((col - 1) * defaultColWidth + host.getOffsetX()
						- rect.left, 0);

				cellRect.set(0, 0,
						defaultColWidth, colHeaderHeight);

				canvas.drawRect(cellRect, headerStyles.getFillPaint(highlight));
				canvas.drawRect(cellRect, headerStyles.getStrokePaint(highlight));
				// draw line
				canvas.drawLine(defaultColWidth, colHeaderHeight, defaultColWidth,
						colHeaderHeight + rect.bottom,
						gridPaint);

				drawCenteredText(canvas, cellRect,
						CellReference.columnLetters(col), 
						headerStyles.getTextPaint(highlight));
				canvas.restore();
			}

			for (int row = startRow; row <= endRow; row++)
			{
				canvas.save();
				canvas.translate(0, (row - 1) * defaultRowHeight + host.getOffsetY()
						- rect.top);

				cellRect.set(0, 0,
						rowHeaderWidth, defaultRowHeight);

				canvas.drawRect(cellRect, headerStyles.getFillPaint(highlight));
				canvas.drawRect(cellRect, headerStyles.getStrokePaint(highlight));
				// draw line
				canvas.drawLine(rowHeaderWidth,
						defaultRowHeight, rowHeaderWidth + rect.right, defaultRowHeight,
						gridPaint);

				// title
				drawCenteredText(canvas, cellRect, String.valueOf(row), 
						headerStyles.getTextPaint(highlight));
				canvas.restore();
			}

			// draw the corner box
			cellRect.set(0, 0, rowHeaderWidth, colHeaderHeight);

			canvas.drawRect(cellRect, headerStyles.getFillPaint(highlight));
			canvas.drawRect(cellRect, headerStyles.getStrokePaint(highlight));
			
			// The corner shows an ellipsis instead of the format label drawn once the sheet is
			// loaded.
			drawCenteredText(canvas, cellRect, "...", headerStyles.getTextStrokePaint());
		}
		catch (Exception e)
		{
			host.logError(ErrorCode.DEFAULT_ERROR, "SheetRender|drawDefaultView", e);
		}
		finally
		{
			canvas.restore();
		}
	}

	/**
	 * draw text at center
	 * 
	 * @param canvas
	 * @param rect
	 * @param text
	 * @param p
	 */
	public static void drawCenteredText(Canvas canvas, RectF rect, String text,
			TextPaint p)
	{
		// Clips without save or restore. The callers in this class call it inside a saved canvas
		// state, so the narrowed clip ends with that state.
		canvas.clipRect(rect);
		// The baseline (height - textHeight) / 2 - ascent centers the glyph box vertically: a rect
		// 20 high with ascent -12 and descent 4 gives 2 + 12 = 14. x is the rect's middle, so
		// horizontal centering depends on the paint's text alignment.
		float height = p.descent() - p.ascent();
		canvas.drawText(text,
				rect.width() / 2, ((rect.height() - height) / 2) - p
						.ascent(), p);
	}

	/**
	 * draw tiled background bitmap
	 * 
	 * @param canvas
	 * @param scale
	 * @param rect
	 */
	private void drawBackgroundBitmap(Canvas canvas, float scale, RectF rect)
	{
		// Without a preview bitmap, no background is drawn.
		Bitmap bmp = sheet.getPreview();
		if (bmp == null)
			return;

		// Tiles the preview in sheet units, in step with the scroll. With left minus header at 250
		// and a bitmap 100 wide, rem_w is 50: the first copy starts at x -50, and ceil((width +
		// 50) / 100) copies cover the view.
		float rectLeft2 = rect.left - host.getOffsetX();
		float rectRight2 = rect.right;
		float rectTop2 = rect.top - host.getOffsetY();
		float rectBottom2 = rect.bottom;

		final int bmpw = bmp.getWidth();
		final int bmph = bmp.getHeight();
		canvas.save();
		canvas.scale(scale, scale);
		
		int rem_w = (int) (rectLeft2 % bmpw);
		int rem_h = (int) (rectTop2 % bmph);

		int div_w = (int) Math.ceil(((rectRight2 - rectLeft2) + rem_w) / bmpw);
		int div_h = (int) Math.ceil(((rectBottom2 - rectTop2) + rem_h) / bmph);
		for (int i = 0; i < div_w; i++)
		{
			int dx = i * bmpw - rem_w;
			for (int j = 0; j < div_h; j++)
			{
				int dy = j * bmph - rem_h;
				canvas.drawBitmap(bmp, dx, dy, null);
			}
		}
		canvas.restore();
	}

	/**
	 * render chunk cells
	 * 
	 * @param canvas
	 * @param block
	 * @return
	 */
	private int renderBlockContent(Canvas canvas, 
			RenderedBlock block)
	{
		new StringBuilder("renderBlockContent id:" + block.column + "_" + block.row
				+ " left:" + block.bounds.left
				+ " top:" + block.bounds.top
				+ " right:" + block.bounds.right
				+ "bottom:" + block.bounds.bottom
				+ " scale:" + block.scale);
		
		// Rows overlapping the tile's vertical range and, next, columns overlapping its horizontal
		// range define the cells to paint. If either is missing, nothing is drawn and 0 is
		// returned.
		ArrayList rows = sheet.getCellsInRangeFiltered(block.bounds.top, block.bounds.bottom, false);
		if (rows == null)
		{
			new StringBuilder("renderBlockContent getRowsByPos is null, block:" +
					block.column + "_" + block.row);
			return 0;
		}
		
		// Despite its name, getRowMap returns the tile's ColumnSpan entries keyed by column index;
		// its first and last keys bound every column loop below.
		TreeMap colMap = sheet.getRowMap(block.bounds.left, block.bounds.right);
		if (colMap == null || colMap.isEmpty())
		{			
			host.logInfo(ErrorCode.INVALID_PARAMETER, "renderBlockContent getColMapByPos" +
					" failed, left:" + block.bounds.left + " right:" + block.bounds.right);
			
			return 0;
		}
		
		// firstCol and lastCol
		int firstCol = (Integer) colMap.firstKey();
		int lastCol = (Integer) colMap.lastKey();

		sheet.reset();
		
		// Maps sheet units to tile pixels: scale first, then shift so the tile's top-left lands at
		// (0, 0).
		canvas.save();	
		canvas.scale(block.scale, block.scale);
		canvas.translate(-block.bounds.left, -block.bounds.top);
			
		// Export page bitmaps start white and are clipped one unit beyond the page on each side,
		// so lines on the page edge stay whole.
		if (block instanceof BitmapBlock)
		{	
			canvas.drawColor(Color.WHITE);
			canvas.clipRect(block.bounds.left - 1, block.bounds.top - 1,
					block.bounds.right + 1, block.bounds.bottom + 1, Region.Op.INTERSECT);
		}
	
		// cell rectangle -> border style
		HashMap borderStyles = new HashMap();
		// row id -> columns whose text must be drawn
		HashMap wrapCells = new HashMap();
		
		// performance monitor
		long startTime = System.currentTimeMillis();
	
		// iterate through each row
		for (Iterator rowIte = rows.iterator(); rowIte.hasNext();)
		{
			host.checkModifiable();
			
			RowSection row = (RowSection) rowIte.next();
			if (row == null)
				continue;
			
			new StringBuilder("renderBlockContent row:" + row.getId());
				
			row.containsRow(lastCol < 10 ? 10 : lastCol);
			int rowStyleIndex = row.getIndex();
			// Columns of this row that go into wrapCells. The text pass later visits only the rows
			// and columns gathered there, so a cell whose row gives no set here gets fill and
			// borders but no text.
			Set rowMergedRows = row.getMergedRows(firstCol, lastCol);
			
			for (int i = firstCol; i <= lastCol; i++)
			{
				host.checkModifiable();
			
				ColumnSpan col = (ColumnSpan) colMap.get(i);
				if (col == null)
					continue;
				
				int colStyleIndex = col.getStyleIndex();
				RectF cell = null;
				AnchorRect range = null;
				// Merges are looked up only for rows that report isFrozen. A merge whose index
				// sheet.isProcessed reports is skipped, so its area is painted once.
				if (row.isFrozen())
				{
					range = sheet.findRange(row.getId(), i);
					if (range != null)
					{
						if (sheet.isProcessed(range.sheetIndex))
						{
							new StringBuilder("Ignore mergecell for processed, rowId:" + 
									row.getId() + " colIdx:" + i);
							continue;
						}
						
						// cross the mergecell range
						new StringBuilder("process mergecell, rowId:" + 
								row.getId() + " colIdx:" + i);
						
						// The cell rectangle covers the whole merge, and the merge's first row
						// feeds wrapCells with its own column set.
						cell = range.toRectF(sheet, true);
						
						RowSection startRow = sheet.getRowSection(
								range.startCellIndex);
						startRow.containsRow(lastCol < 10 ? 10 : lastCol);
						Set startMergedRows = startRow.getMergedRows(firstCol, lastCol);
						if (startMergedRows != null && !startMergedRows.isEmpty())
						{
							wrapCells.put(range.startCellIndex, startMergedRows);
						}
					}
				}
			
				CellNode node = null;
				if (range != null)
				{	
					// The merge's content and style come from its top-left cell: startCellIndex is
					// used as the row and pageIndex as the column.
					node = getCell(range.startCellIndex, range.pageIndex);
				}
				else
				{
					// form the single cell rectangle
					cell = new RectF(col.left, row.getLeft(),
							col.right, row.getRight());
					
					// The single-cell rectangle above uses the row's getLeft and getRight as its
					// top and bottom edges.
					if (rowMergedRows != null && !rowMergedRows.isEmpty())
					{
						wrapCells.put(row.getId(), rowMergedRows);
					}
					
					node = row.getCell(i);
				}

				// row style override column style
				colStyleIndex = (-1 != rowStyleIndex) ? 
						rowStyleIndex : colStyleIndex;
				// colStyleIndex now holds the row style when one is set, or the column style
				// otherwise: row 3 with column 7 gives 3, row -1 with column 7 gives 7. -1 means
				// no style and yields a null style.
				CellStyle style = (-1 == colStyleIndex) ? 
						null : sheet.getCellStyle(colStyleIndex);

				// a cell without its own style takes the row/column style
				if (node != null && 
						-1 == node.getStyleIndex())
				{
					// Writes into the cell node, so an unstyled cell keeps the inherited index for
					// later renders and lookups.
					node.setStyleIndex(colStyleIndex);
				}
				
				// Export bitmaps use the cell's own style when it resolves, or the row or column
				// style, and draw only fills and collected borders. Unstyled cells get no gridline
				// rectangle here.
				if (block.isCacheable())
				{
					prepareBorderPaint();					
					
					CellStyle another = (node != null) ? 
							sheet.getCellStyle(node.getStyleIndex()) : null;
							
					if (another != null)
					{
						// override the cell style
						style = another;
					}
					
					if (style != null)
					{
						CellBorders border = null;
						if (range != null)
						{
							// The outer edges of a merge come from buildBorderStyle, and diagonals
							// are copied from the resolved style when it has them.
							border = buildBorderStyle(range);
							if (style.border != null)
							{
								if (style.border.diagonal != null)
									border.diagonal = style.border.diagonal;
								if (!TextUtils.isEmpty(style.border.diagonalUp))
									border.diagonalUp = style.border.diagonalUp;
								if (!TextUtils.isEmpty(style.border.diagonalDown))
									border.diagonalDown = style.border.diagonalDown;
							}
						}
						else
						{
							border = style.border;
						}
						
						// Borders are collected and drawn after every fill, so a later cell's fill
						// cannot paint over an earlier cell's border.
						if (border != null)
							borderStyles.put(cell, border);
		
						CellFill fill = style.fill;
						if (fill != null)
						{
							setFillColor(fill.color);
							canvas.drawRect(cell, fillPaint);
						}
					}						
				}
				else
				{
					// Screen tiles behave as above, but a cell with no style, or with a style
					// lacking borders, gets a gray gridline rectangle on selectable sheets.
					prepareBorderPaint();
					
					CellStyle another = (node != null) ? 
							sheet.getCellStyle(node.getStyleIndex()) : null;
							
					// override the cell border
					style = (another != null) ? another : style;
					
					if (style == null)
					{
						if (sheet.isSelectable())
							canvas.drawRect(cell, borderPaint);
					}
					else
					{
						CellBorders border = null;
						if (range != null)
						{
							border = buildBorderStyle(range);
							if (style.border != null)
							{
								if (style.border.diagonal != null)
									border.diagonal = style.border.diagonal;
								if (!TextUtils.isEmpty(style.border.diagonalUp))
									border.diagonalUp = style.border.diagonalUp;
								if (!TextUtils.isEmpty(style.border.diagonalDown))
									border.diagonalDown = style.border.diagonalDown;
							}
						}
						else
						{
							border = style.border;
						}
						
						if (border != null)
							borderStyles.put(cell, border);
						else
						{
							if (sheet.isSelectable())
								canvas.drawRect(cell, borderPaint);
						}

						CellFill fill = style.fill;
						if (fill != null)
						{
							setFillColor(fill.color);
							canvas.drawRect(cell, fillPaint);
						}
					}
				}
			}
		}

		// draw cell borders
		new StringBuilder("renderBlockContent cost1:" + (System.currentTimeMillis() - startTime) +
				" " + block.getKey());
		startTime = System.currentTimeMillis();

		// Export bitmaps draw only edges with a color or a non-default style. Screen tiles also
		// draw plain edges as gridlines on selectable sheets.
		if (!borderStyles.isEmpty())
		{
			new StringBuilder("drawStyledBorder ..." + borderStyles.size());
			if (block.isCacheable())
				drawStyledBorders(canvas, borderStyles);
			else
				drawDefaultBorders(canvas, borderStyles);
			borderStyles.clear();
		}
		
		// draw texts now.
		new StringBuilder("Before Draw cell content:" + wrapCells.size());
		// Text pass: each row id gathered above is paired with its column set.
		for (Iterator rowIte = wrapCells.entrySet().iterator(); rowIte.hasNext();)
		{
			host.checkModifiable();
			
			Map.Entry row = (Map.Entry) rowIte.next();
			int id = (Integer) row.getKey();
			RowSection node = sheet.getRowSection(id);
			Set cols = (Set) row.getValue();
			for (Iterator coIte = cols.iterator(); coIte.hasNext();)
			{
				int col = (Integer) coIte.next();
				ColumnSpan colNode = sheet.getColumn(col);
				if (colNode == null)
					continue;

				RectF mergedRect = null;
				CellNode oe = null;

				// Merges are looked up again for every gathered cell; a hidden column is skipped
				// only when the cell is not part of a merge.
				AnchorRect range = sheet.findRange(id, col);
				if (range != null)
				{
					mergedRect = range.toRectF(sheet, false);
					// find start cell from the span
					oe = getCell(range.startCellIndex, range.pageIndex);
				}
				else if (colNode.hidden)
					continue;

				// This local hides the contentRect field: here it is the cell or merge rectangle
				// the text is laid out in, not the visible area.
				RectF contentRect;
				if (mergedRect != null)
				{
					contentRect = mergedRect;
				}
				else
				{
					contentRect = new RectF(colNode.left, node.getLeft(),
							colNode.right, node.getRight());
					// get cell from row model
					oe = node.getCell(col);
				}
				
				if (oe == null)
					continue;
				
				boolean mergedCell = (mergedRect != null);

				// A cell without a formula string is skipped unless its type is 7, which can still
				// get text from the calc engine in buildCellText.
				if (TextUtils.isEmpty(oe.getFormula()) && oe.getCellType() != 7)
					continue;
				
				boolean nullString = false;
				// When isZoomable is false, zero values show no text: a number equal to 0 for
				// types 2 and 6, a resolved sheet name of "0" for type 4, or a formula string of
				// "0" for other types.
				if (!sheet.isZoomable())
				{
					if (2 == oe.getCellType() || 6 == oe.getCellType())
					{
						if (Double.compare(oe.getNumber(), 0d) != 0)
							nullString = false;
						else
							nullString = true;
					}
					else if (4 == oe.getCellType())
					{
						int sheetIndex = Integer.valueOf(oe.getFormula());

						String name = sheet.getSheetName(sheetIndex);
						nullString = !TextUtils.isEmpty(name) ? 
								name.equalsIgnoreCase("0") : false;
					}
					else
					{
						String text = oe.getFormula();
						nullString = !TextUtils.isEmpty(text) ? text.equalsIgnoreCase("0") : false;
					}
				}
				
				if (!nullString)
				{
					CellStyle style = sheet.getCellStyle(oe.getStyleIndex());
					CellFont font = (style == null ||
							style.getFont() == null) ? sheet.getDocument().getDefaultFont() : style.getFont();

					// Primes textPaint and textMetrics with the cell font. buildCellText may then
					// widen the metrics further for its spans, because buildSpannable uses
					// keepMax.
					initTextPaint(font);
					updateFontMetrics(false);
				
					SpannableStringBuilder cellText = buildCellText(block,
							oe, style);

					if (cellText == null)
						continue;
											
					// Half-unit inset on each side, applied to both the layout and the clip, so
					// text does not touch the grid lines.
					RectF delegateRect = insetRect(contentRect);
					RectF clipRect = new RectF(delegateRect);

					try
					{
						// Alignment uses the effective type: type 7 takes its level, and numFmtId
						// 49 forces type 0, so those cells align like type 0 whatever their value.
						int idx = oe.getCellType();
						if (7 == idx)
							idx = oe.getLevel();
						if (style != null && style.numFmtId == 49)
							idx = 0;
						Layout.Alignment align = CellParseUtils.toAlignment(idx);
						boolean wrap = false;
						if (style != null)
						{
							wrap = style.isWrapText();
							align = style.getAlignment(idx);
						}

						// A span rectangle for textAlign 5 cells, or null for every other cell.
						RectF newRect = computeMergedRect(oe, style, delegateRect);

						// let unwrapped text of a single cell overflow into the neighbour columns
						if (!wrap && !mergedCell)
						{
							// getStartCol and getEndCol at MIN_VALUE or MAX_VALUE mean no limit,
							// and fall back to the tile's first or last column. The clip then
							// widens right for left-aligned text, both ways for centered text, and
							// left for ALIGN_OPPOSITE. The layout width stays the cell's own, so
							// BoringLayout draws the single line past it.
							int startCol = (oe.getStartCol() == Integer.MIN_VALUE) ?
									firstCol : oe.getStartCol();
							int endCol = (oe.getEndCol() == Integer.MAX_VALUE) ?
									lastCol : oe.getEndCol();
							ColumnSpan leftCol = (startCol > 0 && startCol < oe.getColumnIndex()) ?
									sheet.getColumn(startCol) : null;
							ColumnSpan rightCol = (endCol > 0 && endCol > oe.getColumnIndex()) ?
									sheet.getColumn(endCol) : null;
							if (Layout.Alignment.ALIGN_NORMAL == align)
							{
								if (rightCol != null)
									clipRect.right = rightCol.right;
							}
							else if (Layout.Alignment.ALIGN_CENTER == align)
							{
								if (leftCol != null)
									clipRect.left = leftCol.left;
								if (rightCol != null)
									clipRect.right = rightCol.right;
							}
							else if (Layout.Alignment.ALIGN_OPPOSITE == align && leftCol != null)
							{
								clipRect.left = leftCol.left;
							}
						}

						// Layout width is the inset cell width, or the span rectangle's width,
						// which also replaces the widened clip. A negative width becomes 0.
						int width = (int) delegateRect.width();
						if (newRect != null)
						{
							width = (int) newRect.width();
							clipRect = newRect;
						}

						if (width < 0)
							width = 0;
						// Wrapped text uses StaticLayout, which breaks lines at the width.
						// Otherwise one BoringLayout line is used, its height taken from the
						// shared textMetrics.
						@SuppressWarnings("deprecation")
						Layout layout = (wrap) ? new StaticLayout(cellText,
								textPaint, width, align,
								1.0f, 0, false) : 
							new BoringLayout(cellText,
								textPaint, width, align,
								1.0f, 0, textMetrics, false);

						canvas.save();
						canvas.clipRect(clipRect);

						Layout.Alignment vertical = (style != null) ? style
								.getHorizontalAlignment() : Layout.Alignment.ALIGN_NORMAL;

						// The vertical area shrinks by the top and bottom border widths, or 1 each
						// without borders: a cell 20 high leaves 18 for computeTextTop.
						float aboveline = (style != null && style.border != null) ? 
								style.border.getEdgeWidth(BorderSide.TOP) : 1.0f;
						float belowline = (style != null && style.border != null) ? 
								style.border.getEdgeWidth(BorderSide.BOTTOM) : 1.0f;
								
						int textHeight = layout.getHeight();
						
						// inset rect, since the clip rectangle
						// include the boundary
						float initY = computeTextTop(vertical, 
								new RectF(delegateRect.left, delegateRect.top + aboveline,
										delegateRect.right, delegateRect.bottom - belowline), 
								textHeight);

						// rotated text
						if (style != null && style.getRotation() == -165)
						{
							// For this rotation value the text is laid out again at width 0 and
							// shifted right by half the cell width when centered, or by the full
							// width for ALIGN_OPPOSITE.
							@SuppressWarnings("deprecation")
							Layout rotated = new StaticLayout(cellText,
									textPaint, 0, align,
									1.0f, 0, false);
							layout = rotated;

							float x = 0;
							if (align == Layout.Alignment.ALIGN_CENTER)
								x = delegateRect.width() / 2;
							else if (align == Layout.Alignment.ALIGN_OPPOSITE)
								x = delegateRect.width();

							float y = computeTextTop(vertical, 
									new RectF(delegateRect.left, delegateRect.top + aboveline,
											delegateRect.right, delegateRect.bottom - belowline), 
									layout.getHeight());
							canvas.translate(delegateRect.left + x, y);
						}
						else
						{
							canvas.translate(delegateRect.left, initY);
						}

						// A positive rotation turns the text about the center of the layout, after
						// the translation above.
						if (style != null && 
								style.getRotation() > 0)
						{
							canvas.rotate(style.getRotation(),
									layout.getWidth() / 2,
									layout.getHeight() / 2);
						}
						layout.draw(canvas);
						canvas.restore();
					}
					catch (Exception e)
					{
						// A failing cell is logged as a warning, and the loop goes on with the
						// next cell.
						host.logWarning(ErrorCode.DEFAULT_ERROR, 
								"SheetRender|drawCellContent", e);
					}
				}
			}
		}

		new StringBuilder("renderBlockContent cost2:" + (System.currentTimeMillis() - startTime) +
				" " + block.getKey());
		new StringBuilder("After Draw cell content:" + wrapCells.size());
		canvas.restore();
	
		// 1 tells canRender that cell content was painted, even when no cell had text.
		return 1;
	}

	/**
	 * inset horizontal lines
	 * 
	 * @param contentRect
	 * @return
	 */
	private RectF insetRect(RectF contentRect)
	{
		// inset the boundary
		RectF delegateRect = new RectF(contentRect);
		// Narrows only a rect with a non-negative left that is wider than 3: 10 to 74 becomes 10.5
		// to 73.5, while a 2-unit rect is unchanged.
		if ((delegateRect.left >= 0 && delegateRect.right > delegateRect.left + 3))
		{
			delegateRect.left += 0.5f;
			delegateRect.right -= 0.5f;
		}
		return delegateRect;
	}

	/**
	 * build spannable content
	 * 
	 * @param value
	 * @param idx
	 * @param style
	 * @return
	 */
	public final SpannableStringBuilder buildSpannable(String value, 
			int idx, CellStyle style)
	{
		// Empty or null text gives null, which callers treat as nothing to draw.
		if (TextUtils.isEmpty(value))
			return null;

		CellFont font = null;
		CellAlignment align = null;
		// Without a style, the document's default font and alignment for this type index are used.
		if (style == null)
		{			
			font = sheet.getDocument().getDefaultFont();
			align = sheet.getDocument().getCellAlignment(style, idx);
		}
		else
		{
			font = style.getFont();
			align = style.resolveAlignment(style, idx);
		}

		SpannableStringBuilder result = new SpannableStringBuilder(value);
		// draw text
		if (font != null)
		{
			// Also sets the shared textPaint and grows textMetrics with keepMax, so the
			// BoringLayout built later fits this font. With a null font no spans are added,
			// alignment included, and the paint is not touched.
			initTextPaint(font);
			updateFontMetrics(true);

			result.setSpan(font.appearanceSpan(), 0, value.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
			UnderlineSpan lineSpan = font.underlineSpan();
			if (lineSpan != null)
				result.setSpan(lineSpan, 0, value.length(), 
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
			StrikethroughSpan penSpan = font.strikeSpan();
			if (penSpan != null)
				result.setSpan(penSpan, 0, value.length(), 
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// draw alignment
			if (align != null)
			{
				// The alignment span for this type index covers the whole string.
				result.setSpan(align.getAlignmentSpan(idx), 0, value.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}

		return result;
	}
	
	/**
	 * build rich text
	 * 
	 * @param node
	 * @param idx
	 * @param style
	 * @return
	 */
	public final SpannableStringBuilder buildRichText(ChartNode node, 
			int idx, CellStyle style)
	{
		// Returns null for a node without child runs; runs without text are skipped.
		if (node == null || node.children == null ||
				node.children.isEmpty())
			return null;

		CellFont font = null;
		CellAlignment align = null;
		if (style == null)
		{			
			font = sheet.getDocument().getDefaultFont();
			align = sheet.getDocument().getCellAlignment(style, idx);
		}
		else
		{
			font = style.getFont();
			align = style.resolveAlignment(style, idx);
		}

		SpannableStringBuilder result = new SpannableStringBuilder();
		for (int i = 0; i < node.children.size(); i++)
		{
			TextRun run = (TextRun) node.childAt(i);
			if (run.hasText())
			{
				// Each run's spans cover only its own characters: runs "ab" and "cde" get ranges 0
				// to 2 and 2 to 5.
				int begin = result.length();
				
				result.append(run.getTextNode().getValue());
				
				int end = result.length();
				
				// parse the font style for text.
				SheetSettings engine = sheet.getDocument();
				ChartNode props = run.findChild("rPr");
				// A run without its own properties uses the cell font. With properties, a new font
				// keeps only the cell's font name and takes bold, strike, underline, italic, size
				// and color from the run.
				FontSize rPr = (props != null) ? (FontSize) props : null;
				
				CellFont runFont = null;
				if (rPr == null)
				{
					runFont = font;
				}
				else
				{
					runFont = new CellFont();
					if (font != null)
						runFont.fontName = font.fontName;
					runFont.bold = FontSize.parseBooleanFlag(rPr.findChild("b"));
					runFont.strikethrough = FontSize.parseBooleanFlag(rPr.findChild("strike"));
					ChartNode uu = rPr.findChild("u");
					if (((uu != null) ? uu.value : null) != null)
						runFont.underline = true;
					runFont.italic = FontSize.parseBooleanFlag(rPr.findChild("i"));
					if (rPr.getSize() != null)
					{
						// fallbackSize keeps the parsed float; fontSize is
						// CellParseUtils.parseRowHeight of the same string, rounded.
						runFont.fallbackSize = Float.valueOf(rPr.getSize());
						runFont.fontSize = Math.round(CellParseUtils
								.parseRowHeight(rPr.getSize()));
					}
					ChartNode colorNode = rPr.findChild("color");
					BorderElement color = (colorNode != null) ? (BorderElement) colorNode : null;
					if (color != null)
						runFont.color = engine.resolveColor(color, 0, false);
				}
				
				if (runFont != null)
				{
					// Each run primes textPaint and grows textMetrics, so a single-line layout
					// fits the tallest run.
					initTextPaint(runFont);
					updateFontMetrics(true);
					if (Math.abs(textPaint.
							getFontMetrics().ascent) > Math.abs(textMetrics.ascent))
						textMetrics.ascent = (int) textPaint.getFontMetrics().ascent;
					
					result.setSpan(runFont.appearanceSpan(), begin, end, 
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					// override the font type
					Typeface tf = host.getTypeface(runFont.fontName);
					// The host typeface for the run's font name is set as a span, in addition to
					// the appearance span above.
					result.setSpan(new TypefaceSpanWithStyle(null, tf), 
							begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					// decorated text
					StyleSpan styleSpan = null;
					// Bold and italic together give one BOLD_ITALIC span rather than two separate
					// spans.
					if (runFont.bold && runFont.italic)
						styleSpan = new StyleSpan(Typeface.BOLD_ITALIC);
					else if (runFont.bold)
						styleSpan = new StyleSpan(Typeface.BOLD);
					else if (runFont.italic)
						styleSpan = new StyleSpan(Typeface.ITALIC);
					if (styleSpan != null)
						result.setSpan(styleSpan, begin, end, 
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					UnderlineSpan lineSpan = runFont.underlineSpan();
					if (lineSpan != null)
						result.setSpan(lineSpan, begin, end, 
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					StrikethroughSpan penSpan = runFont.strikeSpan();
					if (penSpan != null)
						result.setSpan(penSpan, begin, end, 
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					// draw alignment
					if (align != null)
					{
						result.setSpan(align.getAlignmentSpan(idx), 
								begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}				
			}
		}

		return result;
	}
	
	/**
	 * get formatted float text
	 * 
	 * @param node
	 * @return
	 */
	private String formatCellValue(CellNode node)
	{
		try
		{
			// Null when the cell has no formula string. Number formatting needs getNumber, and a
			// NumberFormatException from it falls back to the raw formula string.
			if (TextUtils.isEmpty(node.getFormula()))
				return null;
		
			// no number format: use the general format
			CellStyle style = sheet.getCellStyle(node.getStyleIndex());
			// A missing style, a negative numFmtId or a null formatCode formats the number as
			// General with the sheet model's format options.
			if (style == null || 
					style.numFmtId < 0 || 
					style.formatCode == null)
			{
				try
				{
					double f = node.getNumber();
					return sheet.getDocument().
							numberFormatter.formatRawCellContents(f, 0, 
							"General", host.getSheetModel().getFormatOptions());
				}
				catch (NumberFormatException e)
				{
				}
				// parse error
				return node.getFormula();
			}
	
			// Otherwise the style's code is normalized through StyleCache and applied with its
			// numFmtId.
			String code = style.formatCode;
			if (code != null)
			{
				sheet.getDocument();
				code = StyleCache.normalizeFormatCode(code);
			}
			try
			{
				double d = node.getNumber();
	
				return sheet.getDocument().
						numberFormatter.formatRawCellContents(d, 
						style.numFmtId, code, host.getSheetModel().getFormatOptions());
			}
			catch (NumberFormatException e)
			{
			}
			// parse error
			return node.getFormula();
		}
		catch (NumberFormatException e)
		{
			return node.getFormula();
		}
		catch (Exception e)
		{
			// Any other failure is logged and null is returned, which callers treat as no text.
			host.logError(ErrorCode.DEFAULT_ERROR, "SheetRender|getFormatNumberStr", e);
		}
		return null;
	}
		
	/**
	 * get cell text
	 * 
	 * @param sheet
	 * @param node
	 * @param style
	 * @return
	 */
	public final String getCellText(SheetView sheet, 
			CellNode node, CellStyle style)
	{
		// Type 7 switches on its level instead. 1 gives the cell text, 4 resolves a sheet name, 2
		// formats the number, and anything else shows the formula string.
		int idx = node.getCellType();
		if (7 == idx)
			idx = node.getLevel();

		String text = null;
		switch (idx)
		{
			case 1:
				text = node.getText();
				break;
			case 4:
				try
				{
					// The formula string is read as a sheet index; quotePrefix adds a leading
					// apostrophe. A string that is not an integer falls back to the formula string
					// itself.
					int sheetIndex = Integer.valueOf(node.getFormula());
					text = (style == null || !style.quotePrefix) ? 
						(sheet.getSheetName(sheetIndex)) : 
							"'" + (sheet.getSheetName(sheetIndex));
				}
				catch (NullPointerException ex)
				{
					text = node.getFormula();
				}
				catch (NumberFormatException ex)
				{
					// #REF!
					text = node.getFormula();
				}
				break;
			case 2:
				// format number
				text = formatCellValue(node);
				break;
			default:
				text = node.getFormula();
				break;
		}
		return text;
	}
	
	/**
	 * compute text top
	 * 
	 * @param align
	 * @param contentRect
	 * @param contentHeight
	 * @return
	 */
	private static float computeTextTop(Layout.Alignment align, 
			RectF contentRect, float contentHeight)
	{
		// ALIGN_NORMAL puts content at the bottom, ALIGN_CENTER centers it only when it fits
		// (otherwise it starts at the top), and ALIGN_OPPOSITE or null keeps the top. With top
		// 100, height 20 and content 14: NORMAL gives 106, CENTER 103, OPPOSITE 100.
		float initY = contentRect.top;
		if (Layout.Alignment.ALIGN_NORMAL == align)
		{
			initY += (contentRect.height() - contentHeight);
		}
		else if (Layout.Alignment.ALIGN_CENTER == align)
		{
			if (contentRect.height() >= contentHeight)
				initY += (contentRect.height() - contentHeight) / 2;
		}
		else if (Layout.Alignment.ALIGN_OPPOSITE == align)
		{
			initY = contentRect.top;
		}
		return initY;		
	}
	
	/**
	 * compute the rectangle of text spread over a column range
	 * 
	 * @param node
	 * @param style
	 * @param contentRect
	 * @return
	 */
	private RectF computeMergedRect(CellNode node, CellStyle style,
			RectF contentRect)
	{
		// Only for textAlign 5 with a value of the form "x:n". The text then spans to column n,
		// capped at getEndCol(). This returns null when getEndCol() equals the cell's own column, or
		// when the value or column cannot be resolved.
		RectF delegateRect = null;
		int textAlign = (style == null || 
				style.alignment == null) ? 
						-1 : style.alignment.textAlign;
		if (textAlign == 5 && node.getValue() != null)
		{
			String[] tokens = node.getValue().split(":");
			try
			{
				// A value without a second token throws ArrayIndexOutOfBoundsException, which is
				// caught below and yields null.
				int col2 = Integer.valueOf(tokens[1]);

				if (node.getEndCol() == node.getColumnIndex())
					return null;

				// Value "x:7" with getEndCol 5 caps col2 at 5, so the rect runs from the cell's
				// left edge to column 5's right edge.
				if (col2 > node.getEndCol())
				{
					col2 = node.getEndCol();
				}
				
				ColumnSpan nodeDest = sheet
						.getColumn(col2);
				delegateRect = new RectF(contentRect.left, contentRect.top, 
						nodeDest.right, contentRect.bottom);
			}
			catch (IndexOutOfBoundsException ex)
			{
			}
			catch (NumberFormatException ex)
			{

			}
			catch (NullPointerException ex)
			{

			}
		}
		return delegateRect;
	}
	
	/**
	 * build cell text
	 * 
	 * @param bg
	 * @param node
	 * @param style
	 * @return
	 */
	private SpannableStringBuilder buildCellText(RenderedBlock bg, CellNode node, CellStyle style)
	{
		// Types 2 and 6 are number-formatted; when formatting gives null, control falls to the
		// final return null.
		if (2 == node.getCellType() || 6 == node.getCellType())
		{
			String text = formatCellValue(node);
			if (text != null) 
			{
				return buildSpannable(text, node.getCellType(), style);
			}
		}
		else if (7 == node.getCellType())
		{
			// The calc engine loads a default value for type 7. When it was not cached and a tile
			// is being rendered, the node is added as a listener, and postFormulas later hands it
			// to a FormulaTask. measureExportPages passes a null block, so it adds none.
			boolean cached  = host.calcEngine.loadCellDefault(sheet, node);
			if (bg != null && !cached)
				host.calcEngine.addListener(node);

			// Level 4 is built by the sheet, level 2 is number-formatted, levels 0, 1 and 3 show
			// the formula string, and any other level shows nothing.
			switch (node.getLevel())
			{
				case 4:
					return sheet.buildText(node, style);
				case 2:
				{
					String n = formatCellValue(node);
					if (!TextUtils.isEmpty(n))
					{
						return buildSpannable(n, 
								node.getLevel(), style);
					}
					return null;
				}
				case 0:
				case 1:
				case 3:
				{
					String n = node.getFormula();
					if (!TextUtils.isEmpty(n))
					{
						return buildSpannable(n, 
								node.getLevel(), style);
					}
					return null;
				}
				default:
					return null;
			}
		}
		else if (4 == node.getCellType())
		{
			return sheet.buildText(node, style);
		}
		else if (1 == node.getCellType())
		{
			return buildSpannable(node.getText(), 
						node.getCellType(), style);
		}
		else
		{
			return buildSpannable(node.getFormula(), 
					node.getCellType(), style);
		}

		// Reached only by a type 2 or 6 cell whose formatted text is null.
		return null;
	}
	
	/**
	 * render bitmap callback
	 * 
	 * @param canvas
	 * @param block
	 */
	@Override
	public final boolean canRender(FilterCanvas canvas, RenderedBlock block)
	{
		long start = System.currentTimeMillis();
		
		new StringBuilder("[seq]=== onRenderBlock :" + block.getKey());
		
		// Screen tiles that isStaleFor reports stale for the current view and scale are skipped
		// and reported as not rendered; cacheable blocks skip this check.
		if (!block.isCacheable() && 
				block.isStaleFor(contentRect, viewScale))
		{
			new StringBuilder("onRenderBlock ...expired block:" + block.getKey());
			return false;
		}
	
		// wait for the load state "READY"
		if (sheet.getLoadState() != LoadState.READY)
		{
			// Nothing is rendered until the sheet is READY.
			new StringBuilder("onRenderBlock ...parsing:" + block.getKey());
			return false;
		}
		
		// Each render also submits a CLEANUP_EXPIRED_BLOCK task for the sheet.
		RenderTask task = new RenderTask(sheet, RenderTaskType.CLEANUP_EXPIRED_BLOCK);
		host.submitTask(task);
		
		SheetView instance = sheet;
		// Records the sheet this tile was drawn from, so onBlockRendered can drop it if the sheet
		// has been replaced since.
		block.sheet = instance;
		try
		{
			// Every onBeforeDraw is paired with the onAfterDraw in finally, the same pattern
			// canHandleTap and measureExportPages use.
			instance.onBeforeDraw();
			
			int ret = renderBlockContent((Canvas) canvas, block);
			
			// collect the drawings over this block once
			if (!block.visible)
			{
				// Drawings overlapping the tile are gathered once for each tile from the sheet's
				// pending list. drawDrawings sets visible back to false on error, so they are
				// gathered again next time.
				block.visible = true;
				drawDrawings(instance.getPendingRows(), block);					
			}
			
			// visitDrawings receives maxPendingTasks as its limit, and a visit counts toward the
			// result, so a tile with drawings but no cells still reports success.
			if (!block.isLastDrawingVisited())
			{
				block.visitDrawings(new ItemLoadCallback(this, 
						block, canvas), maxPendingTasks);
				ret += 1;
			}
				
			// While drawings remain unvisited, the same tile is queued again so a later pass
			// continues.
			if (!block.isLastDrawingVisited()) {
				host.applyRefresh(new RenderRequest(this, block));
			}
			
			new StringBuilder("onRenderBlock " + block.getKey() + " ...ret:" + ret);
			return (ret > 0);
		}
		catch (DocumentException de)
		{
			// Only DocumentException is caught; onAfterDraw still runs before any other exception
			// leaves.
			host.logError(ErrorCode.DEFAULT_ERROR, 
					"SheetRender|renderBlockContent", de);
			return false;
		}
		finally
		{
			instance.onAfterDraw();
			new StringBuilder("=== onRenderBlock " + block.getKey() + 
					" cost:" + (System.currentTimeMillis() - start));
		}
	}
	
	/**
	 * render failed callback
	 * 
	 * @param block
	 */
	@Override
	public final void onBlockFailed(RenderedBlock block)
	{
		// A failed export bitmap is reported to the host by column and row. A failed screen tile
		// is removed only if blockMap still holds this exact instance, so a newer request in the
		// same slot is kept.
		if (block.isCacheable())
		{
			host.notifyBitmapReady(block.column, block.row, false, null);
		}
		else
		{
			try
			{
				renderLock.lock();
				
				// Removal under renderLock, followed by a refresh, makes the next drawBlockGrid
				// see a missing tile and request it again.
				new StringBuilder("=== onRenderFailed ...failed block:" + block.getKey());
				// The failed placeholder is removed so the next frame requests the tile again.
				if (blockMap.get(block.getKey()) == block)
					blockMap.remove(block.getKey());
				// notify renew render ui
				notifyViewChanged();
			}
			finally
			{
				renderLock.unlock();
			}
		}
	}
	
	/**
	 * render done callback
	 * 
	 * @param block
	 * @param bitmap
	 */
	@Override
	public final void onBlockRendered(RenderedBlock block, Bitmap bitmap)
	{
		// Export bitmaps never enter blockMap. Pending formulas are posted first, then the bitmap
		// is attached and handed to the host.
		if (block instanceof BitmapBlock)
		{
			postFormulas();
			block.setBitmap(bitmap);
			
			host.notifyBitmapReady(block.column, 
					block.row, true, ((BitmapBlock) block).getBitmap());
		}
		else
		{
			try
			{
				renderLock.lock();
				
				// The finished tile replaces its placeholder or expired entry under renderLock.
				// Stale tiles are then recycled and the view redrawn. A tile drawn from a sheet
				// that a tab switch has replaced meanwhile is dropped.
				block.setBitmap(bitmap);
				// A tile drawn from a previous sheet is recycled and not stored.
				if (block.sheet != sheet)
				{
					block.recycle();
					return;
				}
				block.setStatus(BlockStatus.READY);
				blockMap.put(block.getKey(), block);
	
				new StringBuilder("===[seq] onRenderDone ...render done block:" + block.getKey());
	
				// Stale tiles are recycled while renderLock is held, so this cannot interleave
				// with drawBlockGrid, which runs under the same lock.
				recycleBlocks(false);
				// notify renew render ui
				notifyViewChanged();
			}
			finally
			{
				renderLock.unlock();
				// Only once the tile is in blockMap (or dropped), so that the task's refresh marks
				// it when its values change.
				postFormulas();
			}
		}
	}
	
	private void postFormulas()
	{
		// Hands the collected listeners and pending work to a FormulaTask and nulls both fields,
		// so each batch is posted once; with both null, nothing is posted.
		SheetReader eng = host.calcEngine;
		if (eng.listeners != null || eng.pending != null)
		{
			host.postTask(new FormulaTask(host, sheet, 
					eng.listeners, eng.pending));
			eng.listeners = null;
			eng.pending = null;
		}
	}
	
	/**
	 * refresh ui
	 * 
	 */
	private void notifyViewChanged()
	{
		// Reads the field once into a local for the null check.
		SheetViewController host = this.host;
		if (host != null)
		{
			host.notifyHostRefresh();
			this.host.notifyViewChanged();
		}
	}
	
	/**
	 * update the blocks that overlapped the given rectangle
	 * 
	 * @param top
	 * @param bottom
	 */
	public final void refreshBlocks(float top, float bottom)
	{
		try
		{
			// Requests ready tiles whose vertical bounds overlap top to bottom again, touching
			// edges included: a tile spanning 0 to 256 is refreshed for top 256. The request
			// carries the same tile object, which keeps its slot.
			renderLock.lock();
			new StringBuilder("updateBlock, top:" + top + " bottom:" + bottom);
			
			for (Iterator i = blockMap.entrySet().iterator(); i
				.hasNext();)
			{
				Map.Entry entry = (Map.Entry) i.next();
				RenderedBlock block = (RenderedBlock)
					entry.getValue();
				// Placeholders and unready tiles are skipped because a render is already pending
				// for them.
				if (block == null || !block.isReady())
					continue;
		
				// no intersection
				if (top > block.bounds.bottom || 
						bottom < block.bounds.top)
					continue;
		
				RenderRequest request = new RenderRequest(this, block);
				host.applyRefresh(request);
				new StringBuilder("updateBlock update block top:" +
						block.bounds.top + " bottom:" + block.bounds.bottom);
			}
			
			// The UI is notified only while the startup scroll or first overlay is still
			// outstanding; after that, each tile's onBlockRendered triggers the redraw.
			if ((renderFlags & 2) != 2 ||
					(renderFlags & 4) != 4)
			{
				notifyViewChanged();
			}
		}
		finally
		{
			renderLock.unlock();
		}
	}
	
	/**
	 * mark shared blocks to scale change
	 * 
	 */
	public final void markBlocksDirty()
	{
		try
		{
			// ReentrantLock allows this call from drawSheet, which already holds renderLock.
			renderLock.lock();
			for (Iterator i = blockMap.entrySet().iterator(); i
				.hasNext();)
			{
				Map.Entry entry = (Map.Entry) i.next();
				RenderedBlock block = (RenderedBlock)
						entry.getValue();
				if (block == null)
					continue;
		
				block.setExpired(true);
			}
		}
		finally
		{
			renderLock.unlock();
		}
	}
	
	/**
	 * recycle expired blocks
	 * 
	 * @param bClearAll
	 */
	private void recycleBlocks(boolean bClearAll)
	{
		// The caller must hold renderLock, as setSheet and onBlockRendered do. Removal goes
		// through the iterator so the map can change during the walk.
		Iterator i = blockMap.entrySet().iterator();
	
		while (i.hasNext())
		{
			Map.Entry entry = (Map.Entry) i.next();
			RenderedBlock block = (RenderedBlock) 
					entry.getValue();
			if (block == null)
				continue;
	
			// Without bClearAll, only tiles that isStaleFor reports stale for the current view and
			// scale are recycled.
			if (!bClearAll &&
					!block.isStaleFor(contentRect, viewScale))
				continue;
	
			new StringBuilder("onRenderDone ...recycle expired block:" + block.getKey() + 
					" bClearAll:" + bClearAll + " view rect: " + contentRect +
					" block:" + block.bounds + " scale:" + viewScale + ":" + 
					block.scale);
			block.recycle();
	
			i.remove();
		}
	
		if (bClearAll)
			blockMap.clear();
	}
	
	/**
	 * cancel current search task
	 * 
	 */
	public final synchronized void cancelSearchTask()
	{
		if (searchTask != null)
		{
			searchTask.cancel();
		}
	}
	
	/**
	 * search text by given option
	 * 
	 * @param text
	 * @param options
	 */
	public final synchronized void searchText(String text, int options)
	{
		new StringBuilder("[SearchText]:" + text + "...");
		if (sheet == null)
			return;
	
		SheetViewState focus = getFocus();
		if (focus == null)
			return;
		
		// A non-empty query cancels and replaces the old task. An empty or null query reruns the
		// previous task, if it is not canceled, with the new options.
		if (!TextUtils.isEmpty(text))
		{
			searchText = text;
			if (searchTask != null)
				searchTask.cancel();			
			
			// create new search task
			searchTask = new SearchTask(searchText, options);
		}
		
		// The options are written into the task before each run, so a repeated call can change the
		// mode.
		if (searchTask != null && 
				!searchTask.isCanceled())
		{
			searchTask.mode = options;
			
			// invoke the search task
			focus.getAuxData().search(
					searchTask, new SearchCallback(
							this, focus));
		}
	}
	
	@Override
	public final void searchText(SearchState state)
	{
		// Reads the field once, so a concurrent setSheet cannot change the sheet during this call.
		SheetView sheet = this.sheet;
		if (sheet == null)
			return;
		
		sheet.setRenderOptions(state);
		
		// Progress is reported only while the request is not canceled and the state is not
		// complete.
		state.execSearch(state.request, state.listener);
		if (!state.request.isCanceled() &&
				!state.complete)
		{
			state.listener.onSearchState(state);
		}
	}
	
	/**
	 * measure export pages
	 * 
	 */
	@Override
	public final void measureExportPages()
	{
		SheetViewState state = getFocus();
		if (state == null)
			return;
	
		// The page layout is built once for each focus state; clearFocus nulls it so the next
		// measurement rebuilds it.
		if (state.getHighlight() == null)
		{
			PageLayout highlight = new PageLayout();
			// A page covers 1.5 times the tile size divided by the layout's scale, along each
			// axis.
			highlight.overlapX = (host.getPageWidth() / highlight.scale) * 1.5f;
			highlight.overlapY = (host.getPageHeight() / highlight.scale) * 1.5f;
	
			SheetView sheet = this.sheet;
			try
			{
				sheet.onBeforeDraw();

				int maxY = 0;
				int total = 0;
				int maxX = 1;
				
				// Scans bands of overlapY down the sheet until a band has no rows or the page grid
				// (columns times rows) exceeds 20. For each row, the cell returned by getCellIn
				// for the column at 20 page widths estimates how far text reaches right.
				do
				{
					float y = maxY * highlight.overlapY;
					ArrayList rows = sheet.getCellsInRange(y, y + highlight.overlapY);
					if (rows == null || rows.isEmpty())
						break;
		
					maxY++;
					ColumnSpan col = sheet.getColumnAt(highlight.overlapX * 20);
		
					for (Iterator i = rows.iterator(); i.hasNext(); )
					{
						RowSection container = (RowSection) i.next();
						int indexPos = (col != null) ? col.col : Integer.MAX_VALUE;					
						// Integer.MAX_VALUE is passed when no column exists at that x.
						CellNode node = container.getCellIn(this.sheet, indexPos);
						
						// right edge of the cell text
						float right = 0f;
						if (node != null && 
								node.getFormula() != null)
						{
							ColumnSpan col2 = this.sheet.getColumn(
									node.getColumnIndex());
	
							if (col2 != null)
							{
								CellStyle style = this.sheet.getCellStyle(
										node.getStyleIndex());
								SpannableStringBuilder text = 
										buildCellText(null, node, style);
	
								if (text != null)
								{					
									// The right edge grows by the right border width, or by 1 when
									// that width is not positive.
									float cellWidth = col2.right;
									if (style != null && 
											style.border != null &&
												style.border.right != null)
									{
										cellWidth += style.border.right.getWidth() > 0 ? 
											style.border.right.getWidth() : 1.0f;
									}	
									
									RectF cell = new RectF(col2.left, container.getLeft(),
											cellWidth, container.getRight());
									// cover the mergecell range
									AnchorRect extend = this.sheet.findRange(
											node.getRowIndex(), node.getColumnIndex());
									// For a merge, its full rectangle and its top-left cell are
									// used instead.
									if (extend != null)
									{
										cell = extend.toRectF(this.sheet, false);
										node = getCell(extend.startCellIndex, 
												extend.pageIndex);	
									}
									
									boolean wrapText = (style != null) ? style.isWrapText() : false;
									int cellType = node.getCellType();
									if (7 == cellType)
										cellType = node.getLevel();
									if (style != null && style.numFmtId == 49)
										cellType = 0;
									Layout.Alignment textAlign = (style != null) ? 
											(style.getAlignment(cellType)) :
											(CellParseUtils.toAlignment(cellType));
	
									// Wrapped text reaches the cell's right edge. Unwrapped text
									// extends its measured width from the column's left, shifted
									// by the free space when it fits: a cell 100 wide at left 200
									// with text 60 gives 260 for normal, 280 for centered, 300 for
									// opposite.
									if (wrapText)
									{
										right = cell.right;
									}
									else
									{
										float textWidth = textPaint.measureText(text.toString());
	
										float left = col2.left;
										if (textAlign == Layout.Alignment.ALIGN_NORMAL)
										{
											right = left + textWidth;
										}
										else if (textAlign == Layout.Alignment.ALIGN_CENTER)
										{
											if (Float.compare(cell.width(), 
													textWidth) <= 0)
												right = left + textWidth;
											else
											{
												float dx = (cell.width() - textWidth) / 2;
												right = left + dx + textWidth;
											}
										}
										else if (textAlign == Layout.Alignment.ALIGN_OPPOSITE)
										{
											if (Float.compare(cell.width(), 
													textWidth) <= 0)
												right = left + textWidth;
											else
											{
												float dx = (cell.width() - textWidth);
												right = left + dx + textWidth;
											}
										}
										else
											right = left + textWidth;
									}
								}
							}
						}
						
						// right 900 with overlapX 384 gives ceil(2.34) = 3 page columns.
						int xpageNum = (int) Math.ceil((right / highlight.overlapX));
						if (xpageNum > maxX)
							maxX = xpageNum;
						
						if (right > highlight.contentWidth)
							highlight.contentWidth = right;
						
						// Content height follows the last row scanned.
						highlight.contentHeight = container.getRight();
					}
		
					// total is recalculated after each band, and the scan continues while it is at
					// most 20.
					total = maxX * maxY;
				} while (total <= 20);
				
				// When the cell pages fit, drawings extend the content as well; more than 20
				// drawings marks the sheet as too large with Integer.MAX_VALUE.
				if (total <= maxPendingTasks)
				{
					Vector pendings = sheet.getPendingRows();
					
					if (pendings != null && !pendings.isEmpty())
					{
						if (pendings.size() <= 20)
						{
							synchronized (pendings)
							{
								for (Iterator i = pendings.iterator(); i.hasNext();)
								{
									ShapeAnchor e = (ShapeAnchor) i.next();
		
									// Two-cell and one-cell anchors get their bounds computed
									// first, then the content grows to 5 units past each drawing's
									// right and bottom edges.
									if (e.anchorType == ParseMode.MODE_TWO)
									{
										e.computeTwoCellBounds(sheet);
										
										new StringBuilder("[TWO_CELL_ANCHOR] From row:" +
												e.fromRow + " col:" + e.fromCol + " left:" + e.left +
												" top:" + e.top);
									}
									else if (e.anchorType == ParseMode.MODE_THREE)
									{
										e.computeOneCellBounds(sheet);
									}
									
									// The page grid grows to cover the drawing, and the scan stops
									// as soon as the count exceeds the limit.
									if (Float.compare(e.right, highlight.contentWidth) > 0)
										highlight.contentWidth = e.right + 5;
									if (Float.compare(e.bottom, highlight.contentHeight) > 0)
										highlight.contentHeight = e.bottom + 5;
									
									int xpageNum = (int) Math.ceil((e.right / highlight.overlapX));
									if (xpageNum > maxX)
										maxX = xpageNum;
									
									int ypageNum = (int) Math.ceil((e.bottom / highlight.overlapY));
									if (ypageNum > maxY)
										maxY = ypageNum;
									
									total = Math.max(total, maxX * maxY);
									if (total > maxPendingTasks)
									{
										break;
									}							
								}
							}
						}
						else
						{
							// too huge to show
							total = Integer.MAX_VALUE;
						}
					}
				}
	
				// limit the pages for preview update.
				if (total <= maxPendingTasks)
				{
					// Pages are laid out only within the limit; beyond it, only the total is
					// recorded for the host.
					highlight.layoutPages(sheet);
				}
				else
					highlight.totalPages = total;
				
				state.setHighlight(highlight);
			}
			catch (DocumentException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				sheet.onAfterDraw();
			}
		}
		
		// Without a layout, the host gets Integer.MAX_VALUE as the page count.
		if (state.getHighlight() != null)
		{
			host.notifyBitmapCount(state.getHighlight().totalPages);
		}
		else
			host.notifyBitmapCount(Integer.MAX_VALUE);
	}	
	
	/**
	 * Whether the given column is hidden.
	 * 
	 * @param colIndex
	 * @return
	 */
	protected final boolean isColumnHidden(int colIndex)
	{
		// Looks the column up in the current sheet.
		ColumnSpan col = sheet.getColumn(colIndex);
		return col.hidden;
	}

	public final void scheduleRenderPage(
		int pageNum, boolean enqueue, 
		float pageScale, int outWidth, int outHeight)
	{	
		SheetViewState state = getFocus();
		if (state == null)
			return;
	
		// Without a page layout, failure is reported with column 0 and row 0.
		if (state.getHighlight() == null)
		{
			host.notifyBitmapReady(0, 0, false, null);
			return;
		}
	
		RectF pageRect = state.getHighlight().getPageRect(pageNum);
		if (pageRect == null)
		{
			// A page number outside the layout is reported as failed with the sheet index.
			host.notifyBitmapReady(pageNum, sheet.getSheetIndex(), false, null);
			return;
		}
	
		new StringBuilder("scheduleRenderPageBitmap pageNum:" + pageNum +
				" rect:" + pageRect.toString());		
		
		float bitmapScale = pageScale;
		
		float pageWidth = state.getHighlight().getPageWidth(pageNum);
		float pageHeight = state.getHighlight().getPageHeight(pageNum);
		
		// A given pageScale sizes the bitmap from the page: 300 by 400 at 1.5 gives 450 by 600. A
		// NaN pageScale keeps the given size and fits the page inside it: 600 by 600 for 300 by
		// 400 gives min(2, 1.5) = 1.5.
		if (!Float.isNaN(pageScale))
		{
			outWidth = (int) Math.ceil(pageWidth * 
					pageScale);
			outHeight = (int) Math.ceil(pageHeight * 
					pageScale);
		}
		else
		{	
			bitmapScale = Math.min(
				outWidth / pageWidth,
				outHeight / pageHeight);
		}
	
		BitmapBlock block = new BitmapBlock(pageNum, outWidth, outHeight,
				state.getHighlight().getColumnIndex(pageNum),
				state.getHighlight().getRowIndex(pageNum),
				bitmapScale, pageRect);
		if (enqueue)
			block.fadeOut(0);
		
		RenderRequest request = new RenderRequest(this, block);
		
		// When the host does not accept the request, failure is reported at once.
		if (!host.applyRefresh(request)) {
			host.notifyBitmapReady(block.column, block.row, 
				false, null);
		}
	}
	
	public final void renderTouchedBitmap2()
	{
		// Queues a RENDER_TOUCHED_BITMAP request to the host.
		RenderRequest request = new RenderRequest(this,
				RenderType.RENDER_TOUCHED_BITMAP, null);
		host.applyRefresh(request);		
	}
	
	/**
	 * render touched drawings
	 * 
	 */
	@Override
	public final void renderTouchedBitmap()
	{
		// Renders the drawing stored by canHandleTap at view size and posts it with type "bitmap"
		// under callback id 307.
		Bitmap bmp = touchedDrawing.renderThumbnail(
				host.getViewWidth(), host.getViewHeight());
		
		Bundle arguments = new Bundle();
		arguments.putString("type", "bitmap");
		host.host.postCallback(307, arguments, bmp);
	}

	@Override
	public final void onRequestCancelled(RenderRequest request)
	{
		// A dropped measurement request clears the pending flag, so drawBlockGrid can queue
		// another one.
		if (request.isType(RenderType.MEASURE_EXPORT_PAGES))
		{
			exportPagesPending = false;
		}
	}	
	
	@Override
	public final void initSheetViews()
	{
		// Before READY the startup goes back to FIRST_LEVEL, so drawSheet requests it again.
		if (sheet.getLoadState() != LoadState.READY)
		{
			renderState = LevelConstants.FIRST_LEVEL;
			return;
		}		
		
		// Only editable sheets reach THIRD_LEVEL, which turns on zoom restore, the initial scroll
		// and the focus overlay in drawSheet.
		renderState = (sheet.isEditable()) ? 
				LevelConstants.THIRD_LEVEL : LevelConstants.FIRST_LEVEL;
		if (LevelConstants.THIRD_LEVEL == renderState)
		{
			try
			{
				if (getFocus() != null)
				{
					// restore the active cell of the sheet
					String arg = sheet.getDescription();
					// The sheet description is parsed as a cell reference, with "A1" when it is
					// empty.
					CellReference r = CellReference.parse(TextUtils.isEmpty(arg) ? "A1" : arg);
					// A synthetic PERF_ACTIVE_CELL touch selects that cell through the normal
					// onCellSelected path.
					TouchInfo info = new TouchInfo(new PointF(0, 0), 
							GestureType.PERF_ACTIVE_CELL);
					info.bounds = new RectF();
					info.sheetIndex = host.getActiveSheetId();
					info.cell = r;
					fillTouchInfo(info, r.row, r.column);

					host.onCellSelected(info);
					// Refresh UI
					host.notifyViewChanged();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * execute default touch event
	 * 
	 * @param x
	 * @param y
	 * @param dx
	 * @param dy
	 * @param type
	 */
	public final void handleTouchEvent(float x, float y, 
			float dx, float dy, GestureType type)
	{
		new StringBuilder("handleTouchEvent touch point x:"+ x + 
				" y:" + y +" scrollX:" + dx + " scrollY:" + dy);
		if (sheet == null)
			return;
		
		if (sheet.getLoadState() != LoadState.READY) 
			return;
		
		// Negative coordinates are ignored.
		if (Float.compare(x, 0) < 0 || Float.compare(y, 0) < 0)
			return;		

		// While a tap is in flight, further touches are dropped.
		if (touchBusy)
			return;

		// points outside the headers are shifted by the scroll offset
		if (Float.compare(x, host.getOffsetX()) >= 0)
			x += dx;
		// Coordinates inside the header band keep their raw value on that axis; the others add the
		// scroll delta to reach content coordinates.
		if (Float.compare(y, host.getOffsetY()) >= 0)
			y += dy;
		
		// The cached point lets processTap discard a tap whose point no longer matches the latest
		// touch.
		SheetViewState state = getFocus();
		if (state != null)
		{
			// cache the scroll x, y for focus offset
			state.setScrollOffset(x, y);
		}
		
		// Set before the request is queued; processTap or onTapUnhandled clears it.
		touchBusy = true;
		PointF touchPoint = new PointF(x, y);
		TouchInfo info = new TouchInfo(touchPoint, type);
		RenderRequest request = new RenderRequest(this, info);
		host.applyRefresh(request);
	}

	/**
	 * resolve the touched cell; return false when the touch is not on a cell
	 * 
	 * @param info
	 * @return
	 */
	@Override
	public final boolean canHandleTap(TouchInfo info)
	{
		boolean intercepted = false;
		if (info.point != null)
		{
			// Points with a negative coordinate, or inside the corner box left of the row headers
			// and above the column headers, are rejected.
			intercepted = (info.point.x < 0 || info.point.y < 0);
			if (!intercepted)
			{
				float curX = info.point.x - host.getOffsetX();
				float curY = info.point.y - host.getOffsetY();

				new StringBuilder("interceptTouchPoint touch point:" + info.point 
						+ " row header:" + host.getOffsetX() + " col head:" + 
						host.getOffsetY() + " curx:" + curX + 
						" cury:" + curY);

				// point < 0, intercepted
				intercepted = (curX < 0) && (curY < 0);
			}
		}
		if (intercepted)
			return false;

		SheetView sheet = this.sheet;

		try
		{
			ColumnSpan col = null;
			RowSection body = null;
			
			// Paired with onAfterDraw in finally, including the early returns below.
			sheet.onBeforeDraw();
			
			if (info.point != null)
			{
				float curX = info.point.x - host.getOffsetX();
				float curY = info.point.y - host.getOffsetY();
	
				// Taps on a row header or a column header alone are rejected here as well.
				if (curX < 0)
				{
					new StringBuilder("onProcessTouchEvent (false), curX:" + curX);
					return false;
				}
	
				if (curY < 0)
				{
					new StringBuilder("onProcessTouchEvent (false), curY:" + curY);
					return false;
				}
	
				// findDrawingAt takes renderLock. A drawing that is not hidden makes the touch a
				// drag, and a group drawing is stored and marks the touch handled.
				ShapeAnchor object = findDrawingAt(curX, curY);
	
				// is drag-able
				info.dragging = (object != null && !object.hidden);
	
				if (object != null && object.isGroup())
				{
					touchedDrawing = object;
					info.handled = true;
				}
	
				// sheet.columnAt of the y coordinate gives the row index used here.
				int rowIndex = sheet.columnAt(curY);
				body = sheet.getRowSection(rowIndex);
				
				col = sheet.getColumnAt(curX);
			}
			else if (info.cell != null)
			{
				// Without a point, a touch that names a cell resolves straight to its row and
				// column.
				body = sheet.getRowSection(info.getRow());
				col = sheet.getColumn(info.getColumn());
			}
	
			if (body == null || col == null)
			{
				return false;
			}
	
			int rowIndex = body.getId();
			int colIndex = col.col;
			RectF rect = null;
	
			// find the intersected merged cells
			AnchorRect anchor = sheet.findRange(body.getId(), col.col);
			// A merge snaps the touch to its top-left cell and full rectangle.
			if (anchor != null)
			{
				rowIndex = anchor.startCellIndex;
				colIndex = anchor.pageIndex;
				rect = anchor.toRectF(sheet, false);
			}
			else
			{
				rect = new RectF(col.left,
						body.getLeft(),
						col.right, body.getRight());
			}
	
			fillTouchInfo(info, rowIndex, colIndex);
	
			// Every gesture except PERF_ACTIVE_CELL also carries the cell reference from
			// getCellRef.
			if (!info.isType(GestureType.PERF_ACTIVE_CELL))
			{
				info.hyperlink = sheet.getCellRef(
						rowIndex, colIndex);
			}
			info.bounds = rect;
			info.sheetIndex = sheet.getSheetIndex();
			info.cell = new CellReference(rowIndex, colIndex);
	
			new StringBuilder("onProcessTouchEvent success, rect:" + info.bounds + " sheet:" + info.sheetIndex
					+ " colrow:" + info.cell.toString());
		}
		catch (DocumentException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			sheet.onAfterDraw();
		}
		
		return true;
	}
	
	/**
	 * process tapped cell
	 * 
	 * @param touch
	 */
	@Override
	public final boolean processTap(TouchInfo touch)
	{
		SheetViewState state = getFocus();
		if (state == null)
		{
			touchBusy = false;
			return false;
		}
		
		// Cleared before any check so a stale or rejected tap cannot block later touches; a tap
		// whose point differs from the cached scroll offset is then discarded.
		touchBusy = false;

		// ignore a tap that no longer matches the cached scroll position
		if (state.getScrollOffset() != null && 
				touch.point != null && 
				!state.getScrollOffset().equals(touch.point.x, touch.point.y))
		{
			return false;
		}
		
		try
		{
			// renderLock is held across the selection update and the host callbacks.
			renderLock.lock();
			
			// A long press opens the context menu only when a drawing handled it or it hits the
			// focused cell; it returns true either way.
			if (touch.isType(GestureType.LONG_PRESSED))
			{
				if (touch.handled ||
						(touch.getColumn() == state.getFocusCol() && 
						touch.getRow() == state.getFocusRow()))
				{
					host.onShowContextMenu(touch);
				}
				return true;				
			}
			else if (!touch.dragging)
			{
				// Tapping the focused cell again marks the touch as selected.
				if (state.getFocusCol() != 0 && state.getFocusRow() != 0 &&
						touch.getColumn() == state.getFocusCol() && 
						touch.getRow() == state.getFocusRow())
				{
					touch.selected = true;
				}
					
				// getFocus is not called while renderLock is held, since setSheet takes the two
				// in the other order.
				SheetViewState focus = state;
				
				if (focus != null) 
				{
					try
					{
						// Moving focus to another cell first runs visitCells with a
						// SingleResultCollector, which fills the one-element array. When it
						// returns true, that update type goes to onModificationDone.
						if (focus.getFocusCol() != touch.getColumn() || 
								focus.getFocusRow() != touch.getRow()) 
						{
							UpdateType[] type = new UpdateType[] { 
									UpdateType.CONTENT };
							if (sheet.visitCells(new SingleResultCollector(
									this, type)))
								host.onModificationDone(type[0]);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				
				// Focus, selected cell and selection rectangle all move to the tapped cell; the
				// rectangle is copied from the touch bounds.
				state.setFocusRowCol(touch.getRow(), touch.getColumn());
				RectF r = (touch.bounds != null) ? new RectF(touch.bounds) : null;
				
				state.setSelectCell(touch.getRow(), touch.getColumn());
				state.setSelectRect(r);
				
				// A SIMULATE gesture also scrolls the view to the new focus.
				if (touch.isType(GestureType.SIMULATE))
				{
					scrollToFocus();
				}
				// UI callback
				host.onCellSelected(touch);				
				notifyViewChanged();
				
				return true;
			}
			
			// A drag is not treated as a selection.
			return false;
		}
		catch (Exception e)
		{
			// Exceptions are printed, and true is returned after the lock is released.
			e.printStackTrace();
		}		
		finally
		{
			renderLock.unlock();
		}
		
		return true;
	}
	
	/** 
	 * non-cell clicked
	 */
	@Override
	public final boolean onTapUnhandled()
	{
		// Clears touchBusy so the next touch is accepted.
		touchBusy = false;
		return false;
	}
	
	/**
	 * find drawing at given point
	 * 
	 * @param touchX
	 * @param touchY
	 * @return
	 */
	private ShapeAnchor findDrawingAt(float touchX, float touchY)
	{
		try
		{
			renderLock.lock();
			// Returns the first hit in blockMap's iteration order, which a HashMap leaves
			// unspecified when several tiles hold the same drawing.
			for (Iterator i = blockMap.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry entry = (Map.Entry) i.next();
				RenderedBlock block = (RenderedBlock) entry.getValue();
			
				ShapeAnchor object = block.findDrawingAt(touchX, touchY);
				if (object != null)
					return object;
			}
		}
		finally
		{
			renderLock.unlock();
		}
		return null;
	}
	
	/**
	 * add the drawings overlapping the block rectangle to the block
	 * 
	 * @param shapes
	 * @param block
	 * @return
	 */
	private int drawDrawings(Vector shapes, RenderedBlock block)
	{
		// Adds each valid drawing that intersects the tile bounds to the tile.
		if (shapes == null || shapes.isEmpty())
			return 0;
		
		new StringBuilder("Pic left:" + block.bounds.left + " right:" + block.bounds.right 
				+ "top:" + block.bounds.top + " bottom:" + block.bounds.bottom
				+ " scale:" + block.scale + " total:" + shapes.size() +
				" block:" + block.getKey());
	
		float left = block.bounds.left;
		float top = block.bounds.top;
		float right = block.bounds.right;
		float bottom = block.bounds.bottom;
	
		try
		{
			// The Vector's monitor is held while iterating, as measureExportPages also does for
			// the same list.
			synchronized (shapes)
			{
				for (Iterator i = shapes.iterator(); i.hasNext();)
				{
					host.checkModifiable();
					
					ShapeAnchor e = (ShapeAnchor) i.next();
					
					// Invalid drawings are skipped before the bounds test.
					if (!e.isValid())
						continue;
	
					// is intersects the rectangle
					if (!e.intersects(left, top, right, bottom)) 
						continue;
	
					block.addDrawing(e);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			host.logError(ErrorCode.DEFAULT_ERROR, "Drawing", e);
			// the drawings of this tile are collected again on its next render
			block.visible = false;
			return 0;
		}
		finally
		{
			new StringBuilder("Block :" + block.getKey() + " draw drawing done!");
		}
		return 1;
	}
	
	/**
	 * draw borders of styled cells
	 * 
	 * @param canvas
	 * @param borders
	 */
	private void drawStyledBorders(Canvas canvas, HashMap borders)
	{
		if (borders.isEmpty())
			return;

		for (Iterator i = borders.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry entry = (Map.Entry) i.next();
			RectF rect = (RectF) entry.getKey();
			CellBorders border = (CellBorders) entry.getValue();

			// A diagonal is drawn when diagonalUp or diagonalDown is "1", ignoring case: up runs
			// from bottom-left to top-right, down from top-left to bottom-right.
			prepareBorderPaint();
			border.applyEdge(BorderSide.DIAGONAL, borderPaint);
			if (!TextUtils.isEmpty(border.diagonalUp) && border.diagonalUp.equalsIgnoreCase("1"))
				canvas.drawLine(rect.left, rect.bottom, rect.right, rect.top, borderPaint);
			if (!TextUtils.isEmpty(border.diagonalDown) && border.diagonalDown.equalsIgnoreCase("1"))
				canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, borderPaint);

			// An edge is drawn when it exists and has a nonzero color or a style other than 1.
			if (border.left != null && (border.left.color != 0 || border.left.style != 1))
			{
				prepareBorderPaint();
				border.applyEdge(BorderSide.LEFT, borderPaint);
				if (border.isDoubleEdge(BorderSide.LEFT))
				{
					canvas.drawLine(rect.left - 1, rect.top - 1, rect.left - 1, rect.bottom + 1, borderPaint);
					canvas.drawLine(rect.left + 1, rect.top + 1, rect.left + 1, rect.bottom - 1, borderPaint);
				}
				else
					canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, borderPaint);
			}

			if (border.right != null && (border.right.color != 0 || border.right.style != 1))
			{
				prepareBorderPaint();
				border.applyEdge(BorderSide.RIGHT, borderPaint);
				if (border.isDoubleEdge(BorderSide.RIGHT))
				{
					canvas.drawLine(rect.right - 1, rect.top + 1, rect.right - 1, rect.bottom - 1, borderPaint);
					canvas.drawLine(rect.right + 1, rect.top - 1, rect.right + 1, rect.bottom + 1, borderPaint);
				}
				else
					canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, borderPaint);
			}

			if (border.top != null && (border.top.color != 0 || border.top.style != 1))
			{
				prepareBorderPaint();
				border.applyEdge(BorderSide.TOP, borderPaint);
				if (border.isDoubleEdge(BorderSide.TOP))
				{
					canvas.drawLine(rect.left - 1, rect.top - 1, rect.right + 1, rect.top - 1, borderPaint);
					canvas.drawLine(rect.left + 1, rect.top + 1, rect.right - 1, rect.top + 1, borderPaint);
				}
				else
					canvas.drawLine(rect.left, rect.top, rect.right, rect.top, borderPaint);
			}

			if (border.bottom != null && (border.bottom.color != 0 || border.bottom.style != 1))
			{
				prepareBorderPaint();
				border.applyEdge(BorderSide.BOTTOM, borderPaint);
				if (border.isDoubleEdge(BorderSide.BOTTOM))
				{
					canvas.drawLine(rect.left + 1, rect.bottom - 1, rect.right - 1, rect.bottom - 1, borderPaint);
					canvas.drawLine(rect.left - 1, rect.bottom + 1, rect.right + 1, rect.bottom + 1, borderPaint);
				}
				else
					canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, borderPaint);
			}
		}
	}
	
	/**
	 * draw borders of cells, falling back to gridlines where shown
	 * 
	 * @param canvas
	 * @param borders
	 */
	private void drawDefaultBorders(Canvas canvas, HashMap borders)
	{
		if (borders.isEmpty())
			return;

		for (Iterator i = borders.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry entry = (Map.Entry) i.next();
			RectF rect = (RectF) entry.getKey();
			CellBorders border = (CellBorders) entry.getValue();

			prepareBorderPaint();
			border.applyEdge(BorderSide.DIAGONAL, borderPaint);
			if (!TextUtils.isEmpty(border.diagonalUp) && border.diagonalUp.equalsIgnoreCase("1"))
				canvas.drawLine(rect.left, rect.bottom, rect.right, rect.top, borderPaint);
			if (!TextUtils.isEmpty(border.diagonalDown) && border.diagonalDown.equalsIgnoreCase("1"))
				canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, borderPaint);

			prepareBorderPaint();
			// Each edge is drawn when applyEdge returns true; on selectable sheets it is drawn
			// even when applyEdge returns false.
			if (border.applyEdge(BorderSide.LEFT, borderPaint) || sheet.isSelectable())
			{
				if (border.isDoubleEdge(BorderSide.LEFT))
				{
					canvas.drawLine(rect.left - 1, rect.top - 1, rect.left - 1, rect.bottom + 1, borderPaint);
					canvas.drawLine(rect.left + 1, rect.top + 1, rect.left + 1, rect.bottom - 1, borderPaint);
				}
				else
					canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, borderPaint);
			}

			prepareBorderPaint();
			if (border.applyEdge(BorderSide.RIGHT, borderPaint) || sheet.isSelectable())
			{
				if (border.isDoubleEdge(BorderSide.RIGHT))
				{
					canvas.drawLine(rect.right - 1, rect.top + 1, rect.right - 1, rect.bottom - 1, borderPaint);
					canvas.drawLine(rect.right + 1, rect.top - 1, rect.right + 1, rect.bottom + 1, borderPaint);
				}
				else
					canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, borderPaint);
			}

			prepareBorderPaint();
			if (border.applyEdge(BorderSide.TOP, borderPaint) || sheet.isSelectable())
			{
				if (border.isDoubleEdge(BorderSide.TOP))
				{
					canvas.drawLine(rect.left - 1, rect.top - 1, rect.right + 1, rect.top - 1, borderPaint);
					canvas.drawLine(rect.left + 1, rect.top + 1, rect.right - 1, rect.top + 1, borderPaint);
				}
				else
					canvas.drawLine(rect.left, rect.top, rect.right, rect.top, borderPaint);
			}

			prepareBorderPaint();
			// The bottom edge uses the same test, inverted into an early continue.
			if (!border.applyEdge(BorderSide.BOTTOM, borderPaint) && !sheet.isSelectable())
				continue;
			if (border.isDoubleEdge(BorderSide.BOTTOM))
			{
				canvas.drawLine(rect.left + 1, rect.bottom - 1, rect.right - 1, rect.bottom - 1, borderPaint);
				canvas.drawLine(rect.left - 1, rect.bottom + 1, rect.right + 1, rect.bottom + 1, borderPaint);
				continue;
			}
			canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, borderPaint);
		}
	}
	
	/**
	 * get cell node at the given row and column
	 */
	private CellNode getCell(int startRow, int startCol)
	{
		// Null when the row has no section or no cell at that column.
		CellNode oe = null;
		RowSection anchor = sheet.getRowSection(startRow);
		if (anchor != null)
			oe = anchor.getCell(startCol);
		return oe;
	}
	
	/**
	 * build border style cell range; an edge is kept only when all
	 * existing cells along it share the same border
	 * 
	 * @param range
	 * @return
	 */
	private CellBorders buildBorderStyle(AnchorRect range)
	{
		// startCellIndex to endCellIndex are the merge's rows and pageIndex to layerIndex its
		// columns. An edge is kept only when every existing cell along it has one, matching the
		// first by isSameAs: tops of thin, thin, thick give no top. If the first cell along an
		// edge is missing, that edge stays empty.
		if (range == null)
			return null;

		CellBorders value = new CellBorders();
		try
		{
			// The top edge scans the first row's cells. The bottom edge later scans the last
			// row's, the left the first column's, and the right the last column's.
			BorderEdge top = null;
			for (int i = range.pageIndex; 
				i <= range.layerIndex; i++)
			{
				CellNode oe = getCell(range.startCellIndex, i);
				if (oe == null)
					continue;
				CellStyle style = sheet.getCellStyle(
						oe.getStyleIndex());
				if (style == null || 
						style.border == null ||
						style.border.top == null)
				{
					top = null;
					break;
				}
				if (i == range.pageIndex)
					top = style.border.top;
				else if (top != null && !top.isSameAs(style.border.top))
				{
					top = null;
					break;
				}
			}
			value.top = top;
		}
		catch (Exception e)
		{
		}
		
		// Left edge, from the first column of each row in the merge.
		BorderEdge left = null;
		for (int i = range.startCellIndex; 
			i <= range.endCellIndex; i++)
		{
			CellNode oe = getCell(i, range.pageIndex);
			if (oe == null)
				continue;
			CellStyle style = sheet.getCellStyle(
					oe.getStyleIndex());
			if (style == null || 
					style.border == null ||
					style.border.left == null)
			{
				left = null;
				break;
			}
			if (i == range.startCellIndex)
				left = style.border.left;
			else if (left != null && !left.isSameAs(style.border.left))
			{
				left = null;
				break;
			}
		}
		value.left = left;
		
		BorderEdge right = null;
		for (int i = range.startCellIndex; 
			i <= range.endCellIndex; i++)
		{
			CellNode oe = getCell(i, range.layerIndex);
			if (oe == null)
				continue;
			CellStyle style = sheet.getCellStyle(
					oe.getStyleIndex());
			if (style == null || 
					style.border == null ||
					style.border.right == null)
			{
				right = null;
				break;
			}
			if (i == range.startCellIndex)
				right = style.border.right;
			else if (right != null && !right.isSameAs(style.border.right))
			{
				right = null;
				break;
			}
		}
		value.right = right;
		
		BorderEdge bottom = null;
		for (int i = range.pageIndex; 
			i <= range.layerIndex; i++)
		{
			CellNode oe = getCell(range.endCellIndex, i);
			if (oe == null)
				continue;
			CellStyle style = sheet.getCellStyle(
					oe.getStyleIndex());
			if (style == null || 
					style.border == null ||
					style.border.bottom == null)
			{
				bottom = null;
				break;
			}
			if (i == range.pageIndex)
				bottom = style.border.bottom;
			else if (bottom != null && !bottom.isSameAs(style.border.bottom))
			{
				bottom = null;
				break;
			}
		}
		value.bottom = bottom;
		return value;
	}
	
	/**
	 * fill touch information
	 * 
	 * @param info
	 * @param rowIndex
	 * @param colIndex
	 */
	private void fillTouchInfo(TouchInfo info, int rowIndex, int colIndex)
	{		
		// Gives the touch the cell's display text, style index and, when a FormulaSerializer
		// exists, its formula as comment with pressed set. A missing row gives empty text.
		RowSection row = sheet.getRowSection(rowIndex);
		String n = "";
		if (row != null)
		{
			row.containsRow(colIndex < 10 ? 10 : colIndex);
			CellNode oe = row.getCell(colIndex);

			// A missing cell returns before info.text is set.
			if (oe == null)
				return;
			if (!TextUtils.isEmpty(oe.getFormula()))
			{
				// format number
				CellStyle style = sheet.getCellStyle(oe.getStyleIndex());
				n = getCellText(sheet, oe, style);
				
				n = (n != null) ? n : "";					
			}
			
			FormulaSerializer fo = oe.getFormat();
			if (fo != null)
			{
				info.comment = fo.getFormula();
				info.pressed = true;
			}
			info.styleIndex = oe.getStyleIndex();
		}
		info.text = n;
	}
	
	/**
	 * whether the first-block notification was posted
	 */
	private boolean serviceNotified = false;
	
	/**
	 * main handler
	 */
	private Handler uiHandler = 
			new Handler(Looper.getMainLooper());
}
