/*
 * Wraps a fixed string that refersToFormula returns as the formula text.
 */
package com.quaviza.spreadsheet.adapter;

import com.quaviza.ooxml.common.FormulaUnsupported;

final class TextValue extends FormulaUnsupported
{

	private final String _text;

	TextValue(String textValue)
	{
		_text = textValue;
	}

	@Override
	public final String refersToFormula()
	{
		return _text;
	}
}
