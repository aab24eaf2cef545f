/*
 * Derives the .rels path of the part named by the node's value, turning "/ppt/slides/slide1.xml"
 * into "/ppt/slides/_rels/slide1.xml.rels".
 */
package com.quaviza.ooxml.common;

import com.quaviza.core.ChartNode;

public final class PartName
        extends ChartNode
{
    public final String relsPath()
    {
        String relspath = null;
        if (value != null)
        {
            int index = value.lastIndexOf("/");
            // The value must contain a slash; with none, index is -1 and substring throws.
            relspath = value.substring(0, index);
            relspath += "/_rels/";
            index++;
            relspath += value.substring(index, value.length());
            relspath += ".rels";
        }
        return relspath;
    }
}
