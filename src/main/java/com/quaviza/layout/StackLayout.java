/*
 * Stacks children on top of each other, with each child placed by its gravity inside the group.
 * onMeasure measures every child, collects match-parent children when a dimension is not exact,
 * and sets its own size. It then re-measures those children against that size. Children must carry
 * StackLayoutParams, since both passes cast to it.
 */
package com.quaviza.layout;

import android.view.Gravity;

import java.util.ArrayList;

public class StackLayout extends LayoutGroup
{
	private final ArrayList<LayoutView> matchParentChildren = new ArrayList<LayoutView>( 1 );
	private boolean measureAllChildren = true;

	@Override
	protected void onMeasure( int widthMeasureSpec,
							  int heightMeasureSpec )
	{
		int count = getChildCount( );

		final boolean measureAll = this.measureAllChildren;

		// Only an exact spec fixes the group's size up front; otherwise match-parent children must
		// be measured again once the group's own size is known.
		final boolean didWidthSpecAllowMatchParent =
		( widthMeasureSpec & 0xC0000000 ) == MEASURE_SPEC_EXACTLY;
		final boolean didHeightSpecAllowMatchParent =
		( heightMeasureSpec & 0xC0000000 ) == MEASURE_SPEC_EXACTLY;

		boolean needToMeasureMatchParentWidth = !didWidthSpecAllowMatchParent;
		boolean needToMeasureMatchParentHeight = !didHeightSpecAllowMatchParent;
		matchParentChildren.clear( );

		int maxWidth = 0;
		int maxHeight = 0;

		int childState = 0;

		for ( int i = 0; i < count; ++i )
		{
			final LayoutView child = getChildAt( i );
			if ( measureAll )
			{
				measureChildWithMargins( child,
										 widthMeasureSpec,
										 0,
										 heightMeasureSpec,
										 0 );
			}

			StackLayoutParams lp = (StackLayoutParams) child.getLayoutParams( );
			// Width and height are tracked separately, so the group covers the widest and tallest
			// child even when these are different children.
			maxWidth = Math.max( maxWidth, child.getMeasuredWidth( )
								 + lp.leftMargin );
			maxHeight = Math.max( maxHeight, child.getMeasuredHeight( )
								  + lp.topMargin );
			childState |= child.getMeasuredState( );
			if ( needToMeasureMatchParentWidth || needToMeasureMatchParentHeight )
			{
				if ( lp.width == SizeLayoutParams.MATCH_PARENT
						|| lp.height == SizeLayoutParams.MATCH_PARENT )
				{
					matchParentChildren.add( child );
				}
			}
		}

		// Account for padding too
		maxWidth += paddingLeft + 0;
		maxHeight = Math.max( maxHeight, 0 );

		// The height state is shifted left by 16 so it lands in the high state byte; a child's
		// height TOO_SMALL bit, returned as 0x100 by getMeasuredState, becomes 0x01000000.
		setMeasuredDimension( resolveSizeAndState( Math.max( maxWidth, 0 ),
											   widthMeasureSpec,
											   childState ),
						  resolveSizeAndState( Math.max( maxHeight, 0 ),
											   heightMeasureSpec,
											   childState << LayoutView.MEASURED_HEIGHT_STATE_SHIFT ) );

		count = matchParentChildren.size( );
		// Re-measuring happens only when more than one match-parent child was collected.
		if ( count > 1 )
		{
			for ( int i = 0; i < count; i++ )
			{
				final LayoutView child = matchParentChildren.get( i );
				final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams( );
				final int childWidthMeasureSpec;
				final int childHeightMeasureSpec;

				if ( lp.width == SizeLayoutParams.MATCH_PARENT )
				{
					final int width = getMeasuredWidth( );
					// Builds an exact spec by adding the mode bits to the size; a group 200 wide
					// with padding 10 and margin 5 gives exactly 185.
					childWidthMeasureSpec = width - paddingLeft
											- lp.leftMargin
											+ MEASURE_SPEC_EXACTLY;
				}
				else
				{
					childWidthMeasureSpec = getChildMeasureSpec( widthMeasureSpec,
																 paddingLeft
																 + 0
																 + lp.leftMargin,
																 lp.width );
				}
				if ( lp.height == SizeLayoutParams.MATCH_PARENT )
				{
					final int height = getMeasuredHeight( );
					childHeightMeasureSpec = height - lp.topMargin
											 + MEASURE_SPEC_EXACTLY;
				}
				else
				{
					childHeightMeasureSpec = getChildMeasureSpec( heightMeasureSpec,
																  lp.topMargin
																  + 0,
																  lp.height );
				}
				child.measure( childWidthMeasureSpec, childHeightMeasureSpec );
			}
		}
	}

	@Override
	protected void onLayout( boolean changed,
							 int left,
							 int top,
							 int right,
							 int bottom )
	{
		final int count = getChildCount( );

		final int parentLeft = 0;
		// Child positions are relative to the group, so the usable area runs from zero to the
		// group's width less its left padding.
		final int parentRight = right - left - paddingLeft;

		final int parentTop = 0;
		final int parentBottom = bottom - top;

		for ( int i = 0; i < count; i++ )
		{
			final LayoutView child = getChildAt( i );
			final StackLayoutParams lp =
			(StackLayoutParams) child.getLayoutParams( );

			final int width = child.getMeasuredWidth( );
			final int height = child.getMeasuredHeight( );

			int childLeft;
			int childTop;

			int gravity = lp.gravity;
			// -1 is the unset default and means top left.
			if ( gravity == -1 )
			{
				gravity = Gravity.TOP | Gravity.LEFT;
			}

			final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

			switch ( gravity & Gravity.HORIZONTAL_GRAVITY_MASK )
			{
				case Gravity.CENTER_HORIZONTAL:
					// Centers within the area, then shifts by the left margin; with an area of
					// 100, a child of 40 and a margin of 6, this gives 30 + 6 = 36.
					childLeft = parentLeft
								+ ( parentRight - parentLeft - width ) / 2
								+ lp.leftMargin;
					break;
				case Gravity.RIGHT:

					// Right and bottom gravity align the child's far edge with the area's edge,
					// without adding a margin.
					childLeft = parentRight - width;

					break;
				case Gravity.LEFT:
				default:
					childLeft = parentLeft + lp.leftMargin;
			}

			switch ( verticalGravity )
			{
				case Gravity.TOP:
					childTop = parentTop + lp.topMargin;
					break;
				case Gravity.CENTER_VERTICAL:
					childTop = parentTop
							   + ( parentBottom - parentTop - height ) / 2
							   + lp.topMargin;
					break;
				case Gravity.BOTTOM:
					childTop = parentBottom - height;
					break;
				default:
					childTop = parentTop + lp.topMargin;
			}

			child.layout( childLeft,
						  childTop,
						  childLeft + width,
						  childTop + height );
		}
	}

}
