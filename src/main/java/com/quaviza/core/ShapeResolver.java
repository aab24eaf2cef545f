package com.quaviza.core;

import com.quaviza.error.DocumentContext;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;
import com.quaviza.theme.FillStyle;
import com.quaviza.theme.Theme;

/**
 * Turns DrawingML fill and line nodes into render paints for the parsers of charts and table
 * styles, with the theme and document they are drawn for.
 */
public interface ShapeResolver {

	/** Theme of the document, null if it has none */
	Theme getStyle();

	Stroke resolveLine(FillStyle line, ChartNode colorMap, ChartNode styleColor, Theme theme);

	Painter resolveFill(ChartNode fill, ChartNode colorMap, ChartNode styleColor, Theme theme);

	DocumentContext getDocumentContext();

	/** Colour scheme used when the document gives none */
	ChartNode getDefaultColorScheme();
}
