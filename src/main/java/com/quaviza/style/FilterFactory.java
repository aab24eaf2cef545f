/*
 * Maps a strategy name to a new Filter. Only CONTENT_IN_LIST yields one; NONE, or a name that
 * matches no constant, gives null.
 */
package com.quaviza.style;

public class FilterFactory {
	
	public static Filter createFilter(String strategyId)	{
		Filter filter = null ;
		try{
			FilterStrategy strategy = FilterStrategy.valueOf(strategyId) ;
			switch ( strategy ){
			case CONTENT_IN_LIST :
				filter = new ContentListFilter( ) ;
				break ;
			default:
			}
		}catch( IllegalArgumentException e ){
			e.printStackTrace();
		}
		return filter ;
	}
	
	public float x  = Float.NaN ;
	public float y  = Float.NaN ;
	public float w  = Float.NaN ;
	public float height = Float.NaN ;
	
}
