package com.quaviza.spreadsheet.adapter;

import android.text.TextUtils;

import com.quaviza.excel.sax.SaxAttributes;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;

/**
 * Holds one cell's formula and its cached value. writeCell emits them as a c element that wraps an
 * f element and an optional v element.
 */
public final class FormulaSerializer implements Cloneable
{
	private String formula;
	
	private String sharedRef;
	
	private String ref;
	
	private int formulaType = FormulaType.NORMAL;
	
	private boolean arrayFormula = false;
	
	public String sharedIndex;
	
	private String value;
	
	// Value type: 0 string, 1 boolean, 2 number, 3 error.
	private int valueType = -1;
	
	private boolean sharedFormula = false;
	
	// Set when the formula text was edited, so the cached value no longer matches it, until a new
	// value is set.
	private boolean edited = false;

	public final void setEdited(boolean edited)
	{
		this.edited = edited;
	}
	
	public final String getValue()
	{
		return value;
	}

	public final int getValueType()
	{
		return valueType;
	}

	public final void setTypedValue(int type, String content)
	{
		valueType = type;
		value = content;
		// A value set after the edit is the edited formula's own result.
		edited = false;
	}

	/**
	 * Shallow copy through Object.clone. Every field is a primitive or an immutable String, so the
	 * copy shares no mutable state.
	 */
	public final FormulaSerializer copy() throws CloneNotSupportedException
	{
		return (FormulaSerializer) super.clone();
	}
	
	public final String getFormula()
	{
		return formula;
	}

	public final void setFormula(String formula)
	{
		this.formula = formula;
	}

	public final boolean hasSharedFormula()
	{
		return this.sharedFormula;
	}

	public final void markSharedFormula(boolean shared)
	{
		this.sharedFormula = shared;
	}
	
	public final void setSharedRef(String val )
	{
		sharedRef = val;
	}
	
	public final String getSharedRef() 
	{
		return sharedRef;
	}
	
	public final void setRef(String val)
	{
		ref = val;
	}
	
	public final void markArrayFormula(boolean array)
	{
		this.arrayFormula = array;
	}
	
	public final boolean isArrayFormula()
	{
		return arrayFormula;
	}
	
	/**
	 * Empty or unrecognised values leave the type unchanged, and the type starts as NORMAL.
	 */
	public final void setFormulaType(String val)
	{
		if (TextUtils.isEmpty(val))
			return;

		if (val.equalsIgnoreCase("shared")) 
		{
			formulaType = FormulaType.SHARED;
		}
		else if (val.equalsIgnoreCase("array"))
		{
			formulaType = FormulaType.ARRAY;
		}
	}
	
	public final long parseSharedIndex() 
	{
		// Returns -1 when there is no shared index. Non-numeric text throws NumberFormatException.
		return TextUtils.isEmpty(sharedIndex) ? -1 : Long.valueOf(sharedIndex);
	}
	
	public final int getFormulaType()
	{
		return formulaType;
	}

	public final Boolean hasRef()
	{
		return TextUtils.isEmpty(ref) == false;
	}

	public final String getRef()
	{
		return ref;
	}
	
	public final void writeCell(TransformerHandler serializer, String c, String style) throws SAXException
	{
		SaxAttributes attrs = new SaxAttributes();
		attrs.addAttribute("r", c);
		if (TextUtils.isEmpty(style) == false)
		{
			attrs.addAttribute("s", style);
		}

		// Other value types, such as 2 or the default -1, add no t attribute.
		switch (valueType)
		{
		case 1:
		{
			attrs.addAttribute("t", "b");
		}
		break;
		case 3:
		{
			attrs.addAttribute("t", "e");
		}
		break;
		case 0:
		{
			attrs.addAttribute("t", "str");
		}
		break;
		}	
			
			serializer.startElement("", "", "c", attrs);
		// The formula of an array group is written on its first cell; the others hold their value.
		if (formulaType == FormulaType.ARRAY && TextUtils.isEmpty(ref) == false && c.equalsIgnoreCase(ref.split(":")[0]) == false)
		{
			writeValue(serializer);
		}
		else
		{
			writeFormula(serializer);
		}
		serializer.endElement("", "", "c");
	}

	public final void writeFormula(TransformerHandler serializer) throws SAXException
	{
		SaxAttributes attrs = new SaxAttributes();
		// Shared and array formulas get attributes. For SHARED, ref is added only when present,
		// while t and si are always written; ARRAY writes t and its range.
		if (formulaType == FormulaType.SHARED)
		{
			// case 'shared'.
			if (TextUtils.isEmpty(ref)==false)
				attrs.addAttribute("ref", ref);

			attrs.addAttribute("t", "shared");
			attrs.addAttribute("si",sharedIndex);
		}
		else if (formulaType == FormulaType.ARRAY)
		{
			attrs.addAttribute("t", "array");
			attrs.addAttribute("ref", ref);
		}

		serializer.startElement("", "", "f", attrs);
		// An empty formula still produces an empty f element.
		if (TextUtils.isEmpty(formula)==false)
		{
			serializer.characters(formula.toCharArray(), 0, formula.length());
		}
		serializer.endElement("", "", "f");

		writeValue(serializer);
	}

	private void writeValue(TransformerHandler serializer) throws SAXException
	{
		String v = getXmlValue();
		// No v element is written when the value is null or empty, or when the formula was edited
		// and no value was set since.
		if (edited == false && TextUtils.isEmpty(v)==false)
		{
			serializer.startElement("", "", "v", null);
			serializer.characters(v.toCharArray(), 0, v.length());
			serializer.endElement("", "", "v");
		}
	}

	private String getXmlValue()
	{
		switch (valueType)
		{
		case 1:
		{
			if (TextUtils.isEmpty(value) == false)
			{
				// Booleans are normalised: "true" or "1" in any case give "1", and any other
				// non-empty text gives "0".
				if (value.equalsIgnoreCase("true") ||
						value.equalsIgnoreCase("1"))
				{
					return "1";
				}
				else
				{
					return "0";
				}
			}
			else
			{
				return "";
			}
		}

		case 2:
		case 3:
		case 0:
			return value;
		}

		return "";
	}
	
	
}
