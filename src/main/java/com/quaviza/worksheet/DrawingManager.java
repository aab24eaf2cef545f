/*
 * Keeps a stack of DrawingContext frames, each with its own Sheet. pushFrame must come before
 * currentSheet or popFrame, since both read the last frame and an empty LinkedList throws
 * NoSuchElementException. popFrame drops the top frame after its drawing output is handled.
 */
package com.quaviza.worksheet;

import java.io.IOException;
import java.util.LinkedList;

import org.w3c.dom.Document;

import com.quaviza.biff.writer.WorkbookWriter;

public final class DrawingManager
{
	private LinkedList frames = new LinkedList();
	private WorkbookWriter workbook = null;

	public DrawingManager(WorkbookWriter paramWorkbookWriter)
	{
		workbook = paramWorkbookWriter;
	}

	private DrawingContext topFrame()
	{
		return (DrawingContext) frames.getLast();
	}

	public final void pushFrame()
	{
		frames.addLast(new DrawingContext(this, workbook));
	}

	// Registers the current sheet's drawing part, if it has drawings or charts, and references it from the sheet.
	public final void popFrame() throws IOException
	{
		if (!topFrame().sheet.drawings.isEmpty() || !topFrame().sheet.charts.isEmpty())
		{
			topFrame().sheet.finishDrawing();
			DrawingCollection localDrawingCollection = workbook.drawingContext;
			Document localDocument = topFrame().sheet.document;
			RelationshipList localRelationshipList = topFrame().sheet.relationList;
			// nextIndex lives in the workbook's DrawingCollection and is post-incremented, so a
			// value of 3 yields part "drawing3.xml" and id "rId3", and the next sheet with
			// drawings gets 4.
			String str1 = String.valueOf(localDrawingCollection.nextIndex++);
			String str2 = "drawing" + str1 + ".xml";
			localDrawingCollection.parts.add(new DrawingPart(str2, localDocument, localRelationshipList));
			String[] arrayOfString = { str2, "rId" + str1 };
			workbook.getSheetWriter().writeDrawing(arrayOfString[0], arrayOfString[1]);
		}
		Sheet localSheet = topFrame().sheet;
		Sheet localSheet2 = topFrame().sheet;
		RelationshipList localRelations = topFrame().relations;
		frames.removeLast();
	}

	public final Sheet currentSheet()
	{
		return topFrame().sheet;
	}
}
