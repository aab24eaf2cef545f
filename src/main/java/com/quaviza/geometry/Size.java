/*
 * Carries a public width and height that alone decide equality, hash code and text form, while the
 * private list, margin, spacing and selection fields keep their start values and never enter those
 * comparisons. Two instances with the same width and height compare equal and hash alike even when
 * their other fields differ.
 */
package com.quaviza.geometry;

import com.quaviza.layout.LayoutMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Size {
	private List parts = new ArrayList();
	private List rows = new ArrayList();
	private int dpi = convertUnits( 256 );
	private int pointsPerInch = 72;
	private boolean visible = true;
	private int leftMargin = 0;
	private int topMargin = 0;
	private int rightMargin = 0;
	private int bottomMargin = 0;
	private List lines = new ArrayList();
	private List columns = new ArrayList();
	private List cells = new ArrayList();
	private Map attributes = new HashMap();
	private int rowSpacing = 0;
	private boolean enabled = true;
	private int columnSpacing = 0;
	private int startRow = 0;
	private int startColumn = 0;
	private int endRow = 0;
	private int endColumn = 0;
	private int selectedIndex = -1;
	private int selectedColumn = -1;
	private LayoutMarker[] images = null;
	public int width;
	public int height;

	/**
	 * Construct Size
	 */
	public Size() {
	}

	/** 
	 * Convert Units
	 */
	private static int convertUnits( int points ) {
		// Float division keeps the fraction so Math.round rounds to nearest instead of truncating:
		// for 256, shifting gives 1024, and 1024 / 60 is about 17.07, which becomes 17.
		return Math.round( (float)(points << 2) / 60 );
	}

	/**
	 * Get Hash Code
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + height;
		result = prime * result + width;
		return result;
	}

	/** 
	 * Equals
	 */
	@Override
	public boolean equals( Object obj ) {
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		// Exact class match, so a subclass instance never equals a plain Size even with identical
		// dimensions.
		if ( getClass() != obj.getClass() )
			return false;
		Size other = (Size)obj;
		if ( height != other.height )
			return false;
		if ( width != other.width )
			return false;
		return true;
	}

	/** 
	 * To String
	 */
	@Override
	public String toString() {
		return "Size [width=" + width + ", height=" + height + "]";
	}
}
