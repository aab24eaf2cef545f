package com.quaviza.worksheet;

/**
 * Each frame owns a fresh Sheet and its own Relations.
 */
public final class DrawingContext
{
	private DrawingManager manager;
	Sheet sheet;
	Relations relations;

	public DrawingContext(DrawingManager paramDrawingManager, ChartCanvas paramChartCanvas)
	{
		manager = paramDrawingManager;
		sheet = new Sheet(paramChartCanvas);
		relations = new Relations(null);
	}
}
