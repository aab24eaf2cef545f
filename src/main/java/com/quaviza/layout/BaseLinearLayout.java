/*
 * Measures and places children in a single row or column. onMeasure works in two passes:
 * unweighted children first, each measured against the space already used, then weighted children,
 * which split what is left of the main axis in proportion to their weights. onLayout stacks
 * children by the sizes that onMeasure stored, so it must run after a measure. Only the left
 * padding and each child's top or left margin enter the sums.
 */
package com.quaviza.layout;

/**
 * Lays its children out one after another, top to bottom (orientation 1) or left to right
 * (orientation 0, the default), like a LinearLayout. Children need LinearLayoutParams.
 */
public class BaseLinearLayout extends LayoutGroup
{
	/**
	 * 1 means vertical; any other value lays children out horizontally.
	 */
	private int orientation = 0;

	public final void setOrientation( int orientation )
	{
		this.orientation = orientation;
	}

	public final int getOrientation( )
	{
		return orientation;
	}

	public final void addChild( LayoutView child )
	{
		addView( child );
	}

	@Override
	protected void onMeasure( int widthMeasureSpec,
							  int heightMeasureSpec )
	{
		final boolean vertical = orientation == 1;
		final int count = getChildCount( );
		int used = 0;
		int across = 0;
		float totalWeight = 0.0F;

		// Unweighted children first; each is measured with the space the earlier ones used.
		for ( int i = 0; i < count; i++ )
		{
			final LayoutView child = getChildAt( i );
			final LinearLayoutParams lp = (LinearLayoutParams) child.getLayoutParams( );
			if ( lp.weight > 0.0F )
			{
				totalWeight += lp.weight;
				continue;
			}
			// Passing used as the space already taken shrinks each later child's spec along the
			// main axis.
			measureChildWithMargins( child, widthMeasureSpec, vertical ? 0 : used,
									 heightMeasureSpec, vertical ? used : 0 );
			used += vertical ? child.getMeasuredHeight( ) + lp.topMargin
							 : child.getMeasuredWidth( ) + lp.leftMargin;
			across = Math.max( across, vertical ? child.getMeasuredWidth( ) + lp.leftMargin
												: child.getMeasuredHeight( ) + lp.topMargin );
		}

		// Weighted children split what is left of the main-axis size.
		final int mainSpec = vertical ? heightMeasureSpec : widthMeasureSpec;
		// For a horizontal row 300 wide, with 100 used and 10 left padding, remaining is 190; the
		// result is never below 0.
		final int remaining = Math.max( 0, ( mainSpec & MEASURE_SPEC_SIZE_MASK ) - used - ( vertical ? 0 : paddingLeft ) );
		for ( int i = 0; i < count && totalWeight > 0.0F; i++ )
		{
			final LayoutView child = getChildAt( i );
			final LinearLayoutParams lp = (LinearLayoutParams) child.getLayoutParams( );
			if ( lp.weight <= 0.0F )
			{
				continue;
			}
			// The share is truncated: weights 1 and 2 of 190 give 63 and 126, leaving 1 pixel
			// unused.
			final int share = (int) ( remaining * lp.weight / totalWeight );
			// The child is measured exactly, at its share minus its leading margin, by adding the
			// size to the EXACTLY mode bits.
			final int shareSpec = Math.max( 0, share - ( vertical ? lp.topMargin : lp.leftMargin ) )
								  + MEASURE_SPEC_EXACTLY;
			if ( vertical )
			{
				child.measure( getChildMeasureSpec( widthMeasureSpec, paddingLeft + lp.leftMargin, lp.width ),
							   shareSpec );
			}
			else
			{
				child.measure( shareSpec,
							   getChildMeasureSpec( heightMeasureSpec, lp.topMargin, lp.height ) );
			}
			// used grows by the whole share, margin included.
			used += share;
			across = Math.max( across, vertical ? child.getMeasuredWidth( ) + lp.leftMargin
												: child.getMeasuredHeight( ) + lp.topMargin );
		}

		final int width = vertical ? across + paddingLeft : used + paddingLeft;
		final int height = vertical ? used : across;
		// resolveSizeAndState fits the wanted sizes to the parent's specs.
		setMeasuredDimension( resolveSizeAndState( width, widthMeasureSpec, 0 ),
							  resolveSizeAndState( height, heightMeasureSpec, 0 ) );
	}

	@Override
	protected void onLayout( boolean changed,
							 int left,
							 int top,
							 int right,
							 int bottom )
	{
		final boolean vertical = orientation == 1;
		// A row starts after the left padding; a column starts at 0.
		int position = vertical ? 0 : paddingLeft;
		for ( int i = 0; i < getChildCount( ); i++ )
		{
			final LayoutView child = getChildAt( i );
			final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams( );
			final int width = child.getMeasuredWidth( );
			final int height = child.getMeasuredHeight( );
			if ( vertical )
			{
				final int childTop = position + lp.topMargin;
				child.layout( paddingLeft + lp.leftMargin, childTop,
							  paddingLeft + lp.leftMargin + width, childTop + height );
				// The next child starts right at this child's bottom edge, since no trailing
				// margin is added.
				position = childTop + height;
			}
			else
			{
				final int childLeft = position + lp.leftMargin;
				child.layout( childLeft, lp.topMargin, childLeft + width, lp.topMargin + height );
				position = childLeft + width;
			}
		}
	}
}
