package com.quaviza.layout;

/**
 * Child params of BaseLinearLayout. A positive weight shares out the space left after the
 * unweighted children, in proportion to the weights.
 */
public final class LinearLayoutParams extends MarginLayoutParams
{
	public float weight = 0.0F;

	public LinearLayoutParams( int width, int height )
	{
		super( width, height );
	}
}
