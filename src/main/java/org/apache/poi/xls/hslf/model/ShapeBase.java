package org.apache.poi.xls.hslf.model;

import com.quaviza.error.DocumentContext;
import com.quaviza.textmodel.Relations;
import com.quaviza.excel.biff.record.FontRecord;

import org.apache.poi.xls.hslf.record.ai;

/**
 * Base for shapes exposing handles and guides by index; subclasses supply both lookups.
 */
public abstract class ShapeBase extends n {
	public ShapeBase(DocumentContext ctx, ai url, int i0) {
		super(ctx, url, i0);
	}

	public abstract Relations getHandle(int paramInt);

	public abstract FontRecord getGuide(int paramInt);
}
