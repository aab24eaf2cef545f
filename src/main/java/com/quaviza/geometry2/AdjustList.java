package com.quaviza.geometry2;

import com.quaviza.core.ChartNode;


/**
 * AdjustList collection of guides.
 */
public final class AdjustList extends ChartNode
{
	public AdjustList()
	{
		super();
	}

	/**
	 * Returns the fmla of the first child whose name matches ignoring case. If there are no
	 * children, sName is looked up as an attribute instead.
	 */
	public final String getFormula(String sName)
	{
		if (sName == null) return null;

		if (children != null)
		{
			for (ChartNode n : children)
			{
				if (n != null)
				{
					String name = n.getAttribute("name");
					String fmla = n.getAttribute("fmla");

					if (name != null && name.equalsIgnoreCase(sName))
						return fmla;
				}
			}
		}
		else if (attributes != null)
		{
			// no guides: look the name up as an attribute
			return getAttribute(sName);
		}

		return null;
	}
}
