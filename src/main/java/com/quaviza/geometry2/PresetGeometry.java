/*
 * Builds and reads a geometry as a tree of named children: avLst for adjust values, gdLst for
 * guides, rect for the text rectangle and pathLst for paths. Each add method looks up its list,
 * creates it and stores it under that name on first use, then appends a new node to it. The lists
 * therefore appear only on demand, and the getters return null until the matching add method has
 * run.
 */
package com.quaviza.geometry2;

import com.quaviza.core.ChartNode;

/**
 * PresetGeometry can hold custom shape elements in order to generate shapes.
 */
public final class PresetGeometry extends ChartNode
{
	public PresetGeometry()
	{
		super();
	}
        
        /**
         * Returns null until a child named avLst has been set, as addAdjust does on its first
         * call.
         */
        public final AdjustList getAdjustList()
	{
		ChartNode sub = getChild("avLst");
		if (sub != null)
			return (AdjustList)sub;
		return null;
	}
        
	public final GuideList getGuideList()
	{
		ChartNode sub = getChild("gdLst");
		if (sub != null)
			return (GuideList)sub;
		return null;
	}

	// Create Geometry
	public final void addAdjust(String sName, String sFormula)
	{
		AdjustList avLst = getAdjustList();
		if (avLst == null)
		{
			avLst = new AdjustList();
			setChild("avLst", avLst);
		}

		// Adjust values reuse the Guide node with name and fmla, which AdjustList.getFormula
		// matches by name ignoring case.
		Guide g = new Guide();
		g.setAttribute("name", sName);
		g.setAttribute("fmla", sFormula);
		avLst.addChild(g);
	}
        
	public final void addGuide(String sName, String sFormula)
	{
		GuideList gdLst = getGuideList();
		if (gdLst == null)
		{
			gdLst = new GuideList();
			setChild("gdLst", gdLst);
		}

		// There is no duplicate check, so a second guide with the same name is appended as another
		// child.
		Guide g = new Guide();
		g.setAttribute("name", sName);
		g.setAttribute("fmla", sFormula);
		gdLst.addChild(g);
	}
        
        /**
         * Unlike the list methods, this builds a fresh TextRect on every call and passes it to
         * setChild under rect, with l, t, r and b taken from the arguments.
         */
        public final void setTextRect(String left, String top, String right, String bottom)
        {
            	TextRect r = new TextRect();
                r.setAttribute("l", left);
                r.setAttribute("r", right);
                r.setAttribute("t", top);
                r.setAttribute("b", bottom);
                setChild("rect", r);
        }

	public final PathList getPathList()
	{
		ChartNode sub = getChild("pathLst");
		if (sub != null)
			return (PathList)sub;
		return null;
	}

	/**
	 * A null argument leaves that attribute unset, so GeometryPath falls back to width 0, fill norm and
	 * stroked.
	 */
	public final GeometryPath addPath(String w, String h, String fill, String stroke)
	{
		// The path list is created on the first call and reused on later ones.
		PathList lst = getPathList();
		if (lst == null)
		{
			lst = new PathList();
			setChild("pathLst", lst);
		}

		GeometryPath path = new GeometryPath();
		if (w != null) path.setAttribute("w", w);
		if (h != null) path.setAttribute("h", h);
		if (fill != null) path.setAttribute("fill", fill);
		if (stroke != null) path.setAttribute("stroke", stroke);
		lst.addChild(path);

		// The new path is returned so the caller can add its segments to it.
		return path;
	}
}
