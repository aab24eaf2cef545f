package com.quaviza.worksheet;

import java.util.Vector;

/**
 * The drawing parts of a workbook being saved, in the order their sheets were written. nextIndex
 * numbers the next part, from 1.
 */
public final class DrawingCollection
{
	public int nextIndex = 1;
	public Vector<DrawingPart> parts = new Vector<DrawingPart>();
}
