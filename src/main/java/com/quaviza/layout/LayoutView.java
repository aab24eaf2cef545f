package com.quaviza.layout;

import android.graphics.Canvas;

import com.quaviza.chart.ViewHost;

/**
 * Lightweight view that is measured, laid out and drawn onto a canvas
 * without being part of the Android view hierarchy.
 */
public class LayoutView
{
	ViewHost host;

	/**
	 * Holds the state bits in the top byte as well as the size. Read it through getMeasuredWidth
	 * or getMeasuredState.
	 */
	int measuredWidth;

	int measuredHeight;

	public int left;

	public int top;

	public int right;

	public int bottom;

	protected int paddingLeft;

	/**
	 * Integer.MIN_VALUE has the same bits as an AT_MOST spec of size 0. Such a first spec counts
	 * as unchanged and is skipped unless layout is forced.
	 */
	private int lastWidthMeasureSpec = Integer.MIN_VALUE;

	private int lastHeightMeasureSpec = Integer.MIN_VALUE;

	/**
	 * All the layout params.
	 */
	private SizeLayoutParams layoutParams;

	int privateFlags;

	/**
	 * Measures this view, unless it was already measured with the same specs
	 * and no re-layout is forced.
	 */
	public final void measure( int widthMeasureSpec,
							   int heightMeasureSpec )
	{
		new StringBuilder( "CLayout measure widthMeasureSpec:" ).append( widthMeasureSpec )
				.append( "  heightMeasureSpec:" ).append( heightMeasureSpec );
		// PFLAG_FORCE_LAYOUT is cleared only at the end of layout(), so it forces every measure
		// until then.
		final boolean forceLayout = ( privateFlags & PFLAG_FORCE_LAYOUT ) == PFLAG_FORCE_LAYOUT;

		final boolean specChanged = widthMeasureSpec != lastWidthMeasureSpec
									|| heightMeasureSpec != lastHeightMeasureSpec;

		if ( forceLayout || specChanged )
		{
			// first clears the measured dimension flag
			privateFlags &= ~PFLAG_MEASURED_DIMENSION_SET;

			// measure ourselves, this should set the measured dimension flag back
			onMeasure( widthMeasureSpec, heightMeasureSpec );

			// flag not set, setMeasuredDimension() was not invoked, we raise
			// an exception to warn the developer
			if ( ( privateFlags & PFLAG_MEASURED_DIMENSION_SET ) != PFLAG_MEASURED_DIMENSION_SET )
			{
				throw new IllegalStateException( getClass( ).getName( )
												 + "#onMeasure() did not set the measured dimension"
												 + " by calling setMeasuredDimension()" );
			}

			// Makes the next layout() call onLayout even if the bounds did not move, so children
			// get placed with their new sizes.
			privateFlags |= PFLAG_LAYOUT_REQUIRED;
		}

		// Recorded even when measuring was skipped; the values are equal in that case anyway.
		lastWidthMeasureSpec = widthMeasureSpec;
		lastHeightMeasureSpec = heightMeasureSpec;
	}

	/**
	 * <p>
	 * Measure the view and its content to determine the measured width and the
	 * measured height. This method is invoked by {@link #measure(int, int)} and
	 * should be overriden by subclasses to provide accurate and efficient
	 * measurement of their contents.
	 * </p>
	 * 
	 * <p>
	 * <strong>CONTRACT:</strong> When overriding this method, you
	 * <strong>must</strong> call
	 * {@link #setMeasuredDimension(int, int)} to store the
	 * measured width and height of this view. Failure to do so will trigger an
	 * <code>IllegalStateException</code>, thrown by
	 * {@link #measure(int, int)}. Calling the superclass'
	 * {@link #onMeasure(int, int)} is a valid use.
	 * </p>
	 * 
	 * @param widthMeasureSpec
	 *            horizontal space requirements as imposed by the parent.
	 * @param heightMeasureSpec
	 *            vertical space requirements as imposed by the parent.
	 * 
	 * @see #getMeasuredWidth()
	 * @see #getMeasuredHeight()
	 * @see #setMeasuredDimension(int, int)
	 */
	protected void onMeasure( int widthMeasureSpec,
							  int heightMeasureSpec )
	{
		setMeasuredDimension( getDefaultSize( 0,
											  widthMeasureSpec ),
							  getDefaultSize( 0,
											  heightMeasureSpec ) );
	}

	/**
	 * <p>
	 * This mehod must be called by {@link #onMeasure(int, int)} to store
	 * the measured width and measured height. Failing to do so will trigger an
	 * exception at measurement time.
	 * </p>
	 * 
	 * @param measuredWidth
	 *            The measured width of this view. May be a complex bit mask as
	 *            defined by {@link #MEASURED_SIZE_MASK} and
	 *            {@link #MEASURED_STATE_TOO_SMALL}.
	 * @param measuredHeight
	 *            The measured height of this view. May be a complex bit mask as
	 *            defined by {@link #MEASURED_SIZE_MASK} and
	 *            {@link #MEASURED_STATE_TOO_SMALL}.
	 */
	protected final void setMeasuredDimension( int measuredWidth,
											   int measuredHeight )
	{
		setMeasuredDimensionRaw( measuredWidth, measuredHeight );

	}

	private void setMeasuredDimensionRaw( int measuredWidth,
										  int measuredHeight )
	{
		this.measuredWidth = measuredWidth;
		this.measuredHeight = measuredHeight;

		privateFlags |= PFLAG_MEASURED_DIMENSION_SET;
	}

	/**
	 * Assign a size and position to a view and all of its descendants
	 * 
	 * <p>
	 * This is the second phase of the layout mechanism. (The first is measuring).
	 * In this phase, each parent calls layout on all of its children to position them.
	 * This is typically done using the child measurements that were stored in the measure pass().
	 * Derived classes with children should override
	 * onLayout. In that method, they should call layout on each of their children.
	 * </p>
	 * 
	 * @param l
	 *            Left position, relative to parent
	 * @param t
	 *            Top position, relative to parent
	 * @param r
	 *            Right position, relative to parent
	 * @param b
	 *            Bottom position, relative to parent
	 */
	public final void layout( int l,
							  int t,
							  int r,
							  int b )
	{

		boolean changed = false;

		// Invalidate our old position
		if ( this.left != l || this.right != r || this.top != t || this.bottom != b )
		{

			// markDirty clears PFLAG_DRAWN, so the old bit is saved and ORed back below. After the
			// call the bit is what it was before.
			final int drawn = privateFlags & PFLAG_DRAWN;

			int oldWidth = right - left;
			int oldHeight = bottom - top;

			int newWidth = r - l;
			int newHeight = b - t;

			// Only a change of size invalidates the drawing cache; a pure move just marks the view
			// dirty.
			boolean sizeChanged = ( newWidth != oldWidth )
								  || ( newHeight != oldHeight );

			changed = ( l != this.left ) || ( r != this.right )
					  || ( t != this.top ) || ( b != this.bottom );

			markDirty( sizeChanged );

			this.left = l;
			this.top = t;
			this.right = r;
			this.bottom = b;

			// Setting DRAWN guarantees the second markDirty passes its check and marks the new
			// bounds dirty.
			privateFlags |= PFLAG_DRAWN;

			markDirty( sizeChanged );

			privateFlags = ( privateFlags | drawn );
		}

		// Runs for new bounds or after a fresh measure; otherwise children keep their positions.
		if ( changed || ( privateFlags & PFLAG_LAYOUT_REQUIRED ) == PFLAG_LAYOUT_REQUIRED )
		{
			onLayout( changed, l, t, r, b );
			// we are done with this iteration, clear the relayout flag
			privateFlags &= ~PFLAG_LAYOUT_REQUIRED;
		}

		privateFlags &= ~PFLAG_FORCE_LAYOUT;
	}

	/**
	 * Called from layout when this view should
	 * assign a size and position to each of its children.
	 * 
	 * Derived classes with children should override
	 * this method and call layout on each of
	 * their children.
	 * 
	 * @param changed
	 *            This is a new size or position for this view
	 * @param left
	 *            Left position, relative to parent
	 * @param top
	 *            Top position, relative to parent
	 * @param right
	 *            Right position, relative to parent
	 * @param bottom
	 *            Bottom position, relative to parent
	 */
	protected void onLayout( boolean changed,
							 int left,
							 int top,
							 int right,
							 int bottom )
	{
	}

	/**
	 * Mark the the area covered by this view as needing to be redrawn.
	 * 
	 * @param invalidate
	 *            Whether or not to invalidate the view's cache.
	 */
	final void markDirty( boolean invalidate )
	{
		final int mPrivateFlags = privateFlags;

		// Skipped only when the view is not drawn and already invalidated; repeated calls in that
		// state change nothing.
		if ( ( mPrivateFlags & PFLAG_DRAWN ) == PFLAG_DRAWN
				|| ( mPrivateFlags & PFLAG_INVALIDATED ) != PFLAG_INVALIDATED )
		{
			privateFlags &= ~PFLAG_DRAWN;
			privateFlags |= PFLAG_DIRTY_MASK;

			if ( invalidate )
			{
				privateFlags |= PFLAG_INVALIDATED;
				privateFlags &= ~PFLAG_DRAWING_CACHE_VALID;
			}
		}
	}

	/**
	 * Manually render this view (and all of its children) to the given Canvas.
	 * The view must have already done a full layout before this function is
	 * called. When implementing a view, implement
	 * {@link #onDraw} instead of overriding this method. If you do need to
	 * override this method, call the superclass version.
	 *
	 * @param canvas
	 *            The Canvas to which the View is rendered.
	 */
	public void draw( Canvas canvas )
	{
		// Step 1, draw the content
		onDraw( canvas );

		// Step 2, draw the children
		dispatchDraw( canvas );
	}

	/**
	 * Implement this to do your drawing.
	 *
	 * @param canvas
	 *            the canvas on which the view will be drawn
	 */
	protected void onDraw( Canvas canvas )
	{
	}

	/**
	 * Called by draw to draw the child views. This may be overridden
	 * by derived classes to gain control just before its children are drawn
	 * (but after its own view has been drawn).
	 * 
	 * @param canvas
	 *            the canvas on which to draw the view
	 */
	protected void dispatchDraw( Canvas canvas )
	{

	}

	public final void setLayoutParams( SizeLayoutParams params )
	{
		layoutParams = params;
	}

	/**
	 * Get the LayoutParams associated with this view.
	 *
	 * @return The layout params associated with this view.
	 */
	public final SizeLayoutParams getLayoutParams( )
	{
		// 这里需要调用者转换
		return layoutParams;
	}

	/**
	 * Measured width of this view, without the state bits.
	 */
	public final int getMeasuredWidth( )
	{
		// Keeps the low 24 bits. Example: 300 | MEASURED_STATE_TOO_SMALL gives 300.
		return measuredWidth & MEASURED_SIZE_MASK;
	}

	/**
	 * Measured height of this view, without the state bits.
	 */
	public final int getMeasuredHeight( )
	{
		return measuredHeight & MEASURED_SIZE_MASK;
	}

	/**
	 * Return only the state bits of the measured width and height, combined
	 * into a single int.
	 */
	public final int getMeasuredState( )
	{
		// Width flags stay in the top byte and height flags move down 16 bits. Example: both too
		// small gives 0x01000100.
		return ( measuredWidth & MEASURED_STATE_MASK )
			   | ( ( measuredHeight >> MEASURED_HEIGHT_STATE_SHIFT )
				   & ( MEASURED_STATE_MASK >> MEASURED_HEIGHT_STATE_SHIFT ) );
	}

	/**
	 * Return the width of the your view.
	 *
	 * @return The width of your view, in pixels.
	 */
	public final int getWidth( )
	{
		return right - left;
	}

	/**
	 * Return the height of the your view.
	 *
	 * @return The height of your view, in pixels.
	 */
	public final int getHeight( )
	{
		return bottom - top;
	}

	public final void setHost( ViewHost viewHost )
	{
		this.host = viewHost;
	}

	public final ViewHost getHost( )
	{
		return host;
	}

	/**
	 * Utility to return a default size. Returns the size of the MeasureSpec
	 * when its mode is EXACTLY or AT_MOST, otherwise 0.
	 * 
	 * @param size
	 *            Not used
	 * @param measureSpec
	 *            Constraints imposed by the parent
	 * @return The size this view should be.
	 */
	private static int getDefaultSize( int size,
									   int measureSpec )
	{
		// The size argument is ignored. An UNSPECIFIED spec yields 0, otherwise the spec size.
		int result = 0;
		int specMode = measureSpec & MEASURE_SPEC_MODE_MASK;
		int specSize = measureSpec & MEASURE_SPEC_SIZE_MASK;

		switch ( specMode )
		{
			case MEASURE_SPEC_AT_MOST :
				result = specSize;
				break;
			case MEASURE_SPEC_EXACTLY :
				result = specSize;
				break;
		}
		return result;
	}

	/**
	 * Utility to reconcile a desired size and state, with constraints imposed
	 * by a MeasureSpec. Will take the desired size, unless a different size
	 * is imposed by the constraints. The returned value is a compound integer,
	 * with the resolved size in the {@link #MEASURED_SIZE_MASK} bits and
	 * optionally the bit {@link #MEASURED_STATE_TOO_SMALL} set if the resulting
	 * size is smaller than the size the view wants to be.
	 * 
	 * @param size
	 *            How big the view wants to be
	 * @param measureSpec
	 *            Constraints imposed by the parent
	 * @return Size information bit mask as defined by
	 *         {@link #MEASURED_SIZE_MASK} and
	 *         {@link #MEASURED_STATE_TOO_SMALL}.
	 */
	public static int resolveSizeAndState( int size,
										   int measureSpec,
										   int childMeasuredState )
	{
		int result = size;
		int specMode = measureSpec & MEASURE_SPEC_MODE_MASK;
		int specSize = measureSpec & MEASURE_SPEC_SIZE_MASK;
		switch ( specMode )
		{
			case MEASURE_SPEC_UNSPECIFIED :
				result = size;
				break;
			case MEASURE_SPEC_AT_MOST :
				// Example: wants 500 under AT_MOST 300, gives 300 | MEASURED_STATE_TOO_SMALL.
				// Wanting 200 gives 200.
				if ( specSize < size )
				{
					result = specSize | MEASURED_STATE_TOO_SMALL;
				}
				else
				{
					result = size;
				}
				break;
			case MEASURE_SPEC_EXACTLY :
				result = specSize;
				break;
		}
		// Only the top-byte flags of childMeasuredState are merged. Callers must shift height
		// flags up first.
		return result | ( childMeasuredState & MEASURED_STATE_MASK );
	}

	/**
	 * Bits of a MeasureSpec that hold the mode.
	 */
	static final int MEASURE_SPEC_MODE_MASK = 0xC0000000;

	/**
	 * Bits of a MeasureSpec that hold the size.
	 */
	static final int MEASURE_SPEC_SIZE_MASK = 0x3FFFFFFF;

	/**
	 * MeasureSpec mode: the parent imposes no constraint.
	 */
	static final int MEASURE_SPEC_UNSPECIFIED = 0;

	/**
	 * MeasureSpec mode: the parent determines an exact size.
	 */
	static final int MEASURE_SPEC_EXACTLY = 0x40000000;

	/**
	 * MeasureSpec mode: the child can be as large as it wants up to the given size.
	 */
	static final int MEASURE_SPEC_AT_MOST = 0x80000000;

	/**
	 * Bit shift of {@link #MEASURED_STATE_MASK} to get to the height bits
	 * for functions that combine both width and height into a single int,
	 * such as {@link #getMeasuredState()} and the childState argument of
	 * {@link #resolveSizeAndState(int, int, int)}.
	 */
	final static int MEASURED_HEIGHT_STATE_SHIFT = 16;

	/**
	 * Bits of a measured size that hold the actual size.
	 */
	final static int MEASURED_SIZE_MASK = 0x00ffffff;

	/**
	 * Bit mask for the flag indicating whether the measured size of the view was
	 * smaller than the minimum size as required by the caller. For use with
	 * {@link #resolveSizeAndState(int, int, int)}.
	 */
	final static int MEASURED_STATE_TOO_SMALL = 0x01000000;

	/**
	 * Bits of a measured size that hold the state flags, such as
	 * {@link #MEASURED_STATE_TOO_SMALL}.
	 */
	static final int MEASURED_STATE_MASK = 0xff000000;

	private static final int PFLAG_DRAWN = 0x00000020;

	private static final int PFLAG_MEASURED_DIMENSION_SET = 0x00000800;

	private static final int PFLAG_FORCE_LAYOUT = 0x00001000;

	private static final int PFLAG_DRAWING_CACHE_VALID = 0x00008000;

	/**
	 * Shares the sign bit, so the flags value turns negative when set.
	 */
	private static final int PFLAG_INVALIDATED = 0x80000000;

	private static final int PFLAG_DIRTY_MASK = 0x00200000;

	/**
	 * Set after measuring; tells layout() to call onLayout() even if the
	 * position did not change.
	 */
	private static final int PFLAG_LAYOUT_REQUIRED = 0x00002000;

}
