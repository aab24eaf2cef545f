package com.quaviza.worksheet;

import com.quaviza.biff.writer.WorkbookWriter;

/**
 * Each frame owns a fresh Sheet and its own RelationshipList.
 */
public final class DrawingContext
{
	private DrawingManager manager;
	Sheet sheet;
	RelationshipList relations;

	public DrawingContext(DrawingManager paramDrawingManager, WorkbookWriter paramWorkbookWriter)
	{
		manager = paramDrawingManager;
		sheet = new Sheet(paramWorkbookWriter);
		relations = new RelationshipList();
	}
}
