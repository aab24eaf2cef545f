package org.apache.poi.xls.hslf.model;

import com.quaviza.error.DocumentContext;
import com.quaviza.shape.model.Guide;
import com.quaviza.shape.model.handle.Handle;

import org.apache.poi.xls.hslf.record.DrawingRecord;

/**
 * Base for shapes exposing handles and guides by index; subclasses supply both lookups.
 */
public abstract class ShapeBase extends Shape {
	public ShapeBase(DocumentContext ctx, DrawingRecord url, int i0) {
		super(null, null, 0);
	}

	public abstract Handle getHandle(int paramInt);

	public abstract Guide getGuide(int paramInt);
}
