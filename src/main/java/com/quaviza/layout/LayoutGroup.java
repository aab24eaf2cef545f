package com.quaviza.layout;

import android.graphics.Canvas;

public class LayoutGroup extends LayoutView
{
	/**
	 * Created lazily with room for 12 and grown 12 slots at a time. Only the first childCount
	 * entries are valid.
	 */
	private LayoutView[] children;

	private int childCount;

	private int groupFlags;

	//*********************************************************************
	//The LayoutView children
	//***************************************************************************************

	/**
	 * Returns the number of children in the group.
	 *
	 * @return the number of children in the group
	 */
	public final int getChildCount( )
	{
		return childCount;
	}

	/**
	 * Adds a child to the end of this group. A child without layout params
	 * gets wrap-content params.
	 * 
	 * @param child
	 *            the child to add to this group
	 * 
	 */
	public final void addView( LayoutView child )
	{
		addViewInternal( child, -1 );
	}

	private void addViewInternal( LayoutView child,
								  int index )
	{
		// Default params are plain SizeLayoutParams. Parents that cast to MarginLayoutParams or
		// StackLayoutParams need the child's params set before it is added.
		if ( child.getLayoutParams( ) == null )
		{
			SizeLayoutParams lp = new SizeLayoutParams( SizeLayoutParams.WRAP_CONTENT, SizeLayoutParams.WRAP_CONTENT );
			child.setLayoutParams( lp );
		}

		// Always appends: insertView gets -1 whatever index was passed here.
		insertView( child, -1 );
	}

	private void insertView( LayoutView child,
							 int index )
	{
		if ( children == null )
			{
			// children数组初始化
			children = new LayoutView[12];
			childCount = 0;
		}
		if ( index < 0 )
		{
			index = childCount;
		}
		LayoutView[] children = this.children;
		int count = childCount;
		int size = children.length;
		if ( index == count )
		{
			// Full array: copy into one 12 slots larger before appending.
			if ( size == count )
			{
				this.children = new LayoutView[size + 12];
				System.arraycopy( children, 0, this.children, 0, size );
				children = this.children;
			}
			children[childCount++] = child;
		}
		else if ( index < count )
		{

			// When full, both halves are copied into the larger array around the gap. Otherwise
			// the tail shifts right by one in place.
			if ( size == count )
			{
				this.children = new LayoutView[size + 12];
				System.arraycopy( children, 0, this.children, 0, index );
				System.arraycopy( children,
								  index,
								  this.children,
								  index + 1,
								  count - index );
				children = this.children;
			}
			else
			{

				System.arraycopy( children,
								  index,
								  children,
								  index + 1,
								  count - index );
			}

			children[index] = child;
			childCount++;
		}
		else
		{
			// An index past the end fails, so the array never holds a null gap.
			throw new IndexOutOfBoundsException( "index=" + index + " count="
												 + count );
		}
		// Runs after insertion, so the child and its subtree take this group's host.
		attachHost( child );
	}

	/**
	 * Passes this group's host to the child and all of its descendants.
	 *
	 * @param child
	 */
	private void attachHost( LayoutView child )
	{
		// Nothing is passed down while this group has no host.
		if ( child != null && this.host != null )
			{

			child.setHost( this.host );
			if ( child instanceof LayoutGroup )
			{
				LayoutGroup group = (LayoutGroup) child;
				for ( int i = 0; i < group.childCount; i++ )
				{
					attachHost( group.getChildAt( i ) );
				}
			}
		}
	}

	/**
	 * Returns the view at the specified position in the group.
	 *
	 * @param index the position at which to get the view from
	 *
	 * @return the view at the specified position or null if the position
	 * 		   does not exist within the group
	 */
	public final LayoutView getChildAt( int index )
	{
		// Out of range gives null rather than throwing, so callers must check.
		if ( index < 0 || index >= childCount )
		{
			return null;
		}
		return children[index];
	}

	/**
	 * Ask all of the children of this view to measure themselves, taking into
	 * account both the MeasureSpec requirements for this view and its padding
	 * and margins. The heavy lifting is actually done in
	 * {@link #getChildMeasureSpec(int, int, int)}.
	 *
	 * @param child The child to measure
	 * @param parentWidthMeasureSpec The width requirements for this view
	 * @param widthUsed Extra space that has been used up by the parent
	 *        horizontally (possibly by other children of the parent)
	 * @param parentHeightMeasureSpec The height requirements for this view
	 * @param heightUsed Extra space that has been used up by the parent
	 *        vertically (possibly by other children of the parent)
	 */
	protected final void measureChildWithMargins( LayoutView child,
												  int parentWidthMeasureSpec,
												  int widthUsed,
												  int parentHeightMeasureSpec,
												  int heightUsed )
	{
		final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams( );

		// Width reserves paddingLeft plus leftMargin. Height reserves only topMargin; no vertical
		// padding exists.
		final int childWidthMeasureSpec = getChildMeasureSpec( parentWidthMeasureSpec,
															   paddingLeft
															   + 0
															   + lp.leftMargin
															   + widthUsed,
															   lp.width );
		final int childHeightMeasureSpec = getChildMeasureSpec( parentHeightMeasureSpec,
																0
																+ 0
																+ lp.topMargin
																+ heightUsed,
																lp.height );

		child.measure( childWidthMeasureSpec, childHeightMeasureSpec );
	}

	/**
	 * Does the hard part of measureChildren: figuring out the MeasureSpec to
	 * pass to a particular child. This method figures out the right MeasureSpec
	 * for one dimension (height or width) of one child view.
	 *
	 * The goal is to combine information from our MeasureSpec with the
	 * LayoutParams of the child to get the best possible results. For example,
	 * if the this view knows its size (because its MeasureSpec has a mode of
	 * EXACTLY), and the child has indicated in its LayoutParams that it wants
	 * to be the same size as the parent, the parent should ask the child to
	 * layout given an exact size.
	 *
	 * @param spec The requirements for this view
	 * @param padding The padding of this view for the current dimension and
	 *        margins, if applicable
	 * @param childDimension How big the child wants to be in the current
	 *        dimension
	 * @return a MeasureSpec integer for the child
	 */
	public static int getChildMeasureSpec( int spec,
										   int padding,
										   int childDimension )
	{
		int specMode = spec & MEASURE_SPEC_MODE_MASK;
		int specSize = spec & MEASURE_SPEC_SIZE_MASK;

		// Clamped to zero so the size added to the mode below cannot borrow into the mode bits.
		int size = Math.max( 0, specSize - padding );

		int resultSize = 0;
		int resultMode = 0;

		switch ( specMode )
		{
		// Parent has imposed an exact size on us
			case MEASURE_SPEC_EXACTLY :
			if ( childDimension >= 0 )
			{
				resultSize = childDimension;
				resultMode = MEASURE_SPEC_EXACTLY;
			}
			else if ( childDimension == SizeLayoutParams.MATCH_PARENT )
			{
				// Child wants to be our size. So be it.
				resultSize = size;
				resultMode = MEASURE_SPEC_EXACTLY;
			}
			else if ( childDimension == SizeLayoutParams.WRAP_CONTENT )
			{
				// Child wants to determine its own size
				resultSize = size;
				resultMode = MEASURE_SPEC_AT_MOST;
			}
			break;

			// Parent has imposed a maximum size on us
			case MEASURE_SPEC_AT_MOST :
			if ( childDimension >= 0 )
			{
				// Child wants a specific size... so be it
				resultSize = childDimension;
				resultMode = MEASURE_SPEC_EXACTLY;
			}
			else if ( childDimension == SizeLayoutParams.MATCH_PARENT )
			{
				// Child wants to be our size, but our size is not fixed.
				// Constrain child to not be bigger than us.
				resultSize = size;
				resultMode = MEASURE_SPEC_AT_MOST;
			}
			else if ( childDimension == SizeLayoutParams.WRAP_CONTENT )
			{
				// Child wants to determine its own size. It can't be
				// bigger than us.
				resultSize = size;
				resultMode = MEASURE_SPEC_AT_MOST;
			}
			break;

			// Parent asked to see how big we want to be
			case MEASURE_SPEC_UNSPECIFIED :
			// A fixed size is always granted exactly. Match-parent and wrap-content get size 0
			// with no limit.
			if ( childDimension >= 0 )
			{
				// Child wants a specific size... let him have it
				resultSize = childDimension;
				resultMode = MEASURE_SPEC_EXACTLY;
			}
			else if ( childDimension == SizeLayoutParams.MATCH_PARENT )
			{
				// Child wants to be our size... find out how big it should
				resultSize = 0;
				resultMode = MEASURE_SPEC_UNSPECIFIED;
			}
			else if ( childDimension == SizeLayoutParams.WRAP_CONTENT )
			{
				// Child wants to determine its own size.... find out how
				// big it should be
				resultSize = 0;
				resultMode = MEASURE_SPEC_UNSPECIFIED;
			}
			break;
		}
		// Sum equals OR because size and mode bits do not overlap. Example: EXACTLY 300, padding
		// 20, MATCH_PARENT gives EXACTLY with 280.
		return resultSize + resultMode;
	}

	@Override
	protected final void dispatchDraw( Canvas canvas )
	{
		final int childrenCount = childCount;
		final LayoutView[] children = this.children;
		int flags = groupFlags;
		// Cleared before drawing and checked afterwards, so only a request raised while drawing
		// marks this group dirty.
		groupFlags = flags & ~FLAG_INVALIDATE_REQUIRED;

		// Both branches draw in index order, so later children cover earlier ones.
		if ( ( flags & FLAG_USE_CHILD_DRAWING_ORDER ) == 0 )
		{
			for ( int i = 0; i < childrenCount; i++ )
			{
				drawChild( canvas, children[i] );
			}
		}
		else
		{
			// a custom drawing order still draws the children by index
			for ( int i = 0; i < childrenCount; i++ )
			{
				drawChild( canvas, children[i] );
			}
		}

		if ( ( groupFlags & FLAG_INVALIDATE_REQUIRED ) == FLAG_INVALIDATE_REQUIRED )
		{
			markDirty( true );
		}
	}

	/**
	 * Draws the child translated to its position in this group.
	 */
	private static void drawChild( Canvas canvas,
								   LayoutView child )
	{
		// Save and restore keep each child's translation from carrying into the next child.
		canvas.save( );
		canvas.translate( child.left, child.top );
		child.draw( canvas );
		canvas.restore( );
	}

	private final static int FLAG_INVALIDATE_REQUIRED = 0x4;

	private final static int FLAG_USE_CHILD_DRAWING_ORDER = 0x400;
}
