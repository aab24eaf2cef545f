/*
 * Adapts a SheetViewController to ShapeResolver, turning line and fill nodes into a Stroke and a
 * Painter through ShapeConverter under a theme set from outside.
 */
package com.quaviza.convert;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ShapeResolver;
import com.quaviza.theme.FillStyle;
import com.quaviza.theme.Theme;
import com.quaviza.error.DocumentContext;
import com.quaviza.sheet.SheetViewController;
import com.quaviza.ooxml.common.ThemeColorScheme;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

public final class TableStyleSource implements ShapeResolver
{
	/**
	 * Null until setStyle is called.
	 */
	private Theme style = null;

	private SheetViewController context;

	public TableStyleSource(SheetViewController controller)
	{
		this.context = controller;
	}

	@Override
	public final Theme getStyle()
	{
		return this.style;
	}

	public final void setStyle(Theme style)
	{
		this.style = style;
	}

	@Override
	public final Stroke resolveLine(FillStyle line, ChartNode primary, ChartNode ignored, Theme style)
	{
		// The third node is dropped and null is passed on in its place.
		return ShapeConverter.convertLine(line, primary, null, style);
	}

	@Override
	public final Painter resolveFill(ChartNode fill, ChartNode primary, ChartNode ignored, Theme style)
	{
		// Likewise drops the third node, and also hands the controller to the converter.
		return ShapeConverter.convertFill(fill, primary, null, style, this.context);
	}

	@Override
	public final DocumentContext getDocumentContext()
	{
		// The controller itself serves as the DocumentContext.
		return this.context;
	}

	@Override
	public final ChartNode getDefaultColorScheme()
	{
		// Builds a new scheme on each call.
		ThemeColorScheme colorScheme = new ThemeColorScheme();
		return colorScheme.defaultScheme();
	}
}
