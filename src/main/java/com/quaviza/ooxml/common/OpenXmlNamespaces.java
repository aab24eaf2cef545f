/*
 * Static helpers for package part paths and namespace strings. parentPath and relsPathFor split a
 * part name at its last slash, and resolveRelative folds ".." segments out of a relative path.
 * namespaceFor maps a document type number to one of three schema namespaces. No state is kept
 * between calls, and a null filename or value throws.
 */
package com.quaviza.ooxml.common;

public final class OpenXmlNamespaces
{

    /**
     * "xl/drawings/drawing1.xml" gives "xl/drawings". A name with no slash, or with a slash only
     * at index 0, gives "".
     */
    public static String parentPath(String filename)
    {
        String parentpath = "";
        int index = filename.lastIndexOf("/");
        if (index > 0) {
            parentpath = filename.substring(0, index);
        }
        return parentpath;
    }

    /**
     * "xl/drawings/drawing1.xml" gives "xl/drawings/_rels/drawing1.xml.rels". A name with no slash
     * past index 0 just gets "_rels/" prepended, so "a.xml" gives "_rels/a.xml.rels".
     */
    public static String relsPathFor(String filename)
    {
        String filepath = "";
        int index = filename.lastIndexOf("/");
        if (index > 0)
        {
            filepath = filename.substring(0, index);
            index++;
            filepath += "/_rels/" + filename.substring(index, filename.length()) + ".rels";
        } else
        {
            filepath = "_rels/" + filename + ".rels";
        }
        return filepath;
    }

    /**
     * Walks the segments from the end, counting each ".." and dropping that many of the earlier
     * segments that follow. "xl/drawings/../charts/chart1.xml" gives "xl/charts/chart1.xml",
     * surplus leading ".." segments vanish, and "." stays as an ordinary segment.
     */
    public static String resolveRelative(String value)
    {
        String parts[] = value.split("/");
        String path = "";
        int i = parts.length - 1;
        int skip = 0;
        do
        {
            if (i < 0)
            {
                break;
            }
            String part = parts[i];
            if (part.equalsIgnoreCase(".."))
            {
                skip++;
                i--;
            } else if (skip > 0)
            {
                skip--;
                i--;
            } else
            {
                if (path.length() == 0)
                {
                    path = part;
                } else
                {
                    path = (new StringBuilder()).append(part).append("/").append(path).toString();
                }
                i--;
            }
        } while (true);
        return path;
    }

    // DOCXTYPE (1) gives the drawing namespace, PPTXTYPE (2) the relationships one, any other type
    // the presentation one.
    public static String namespaceFor(int type) {
        if (type == DOCXTYPE) {
            return namespace_drawing;
        } else if (type == PPTXTYPE) {
            return namespace_relationships;
        }
        return namespace_presentation;
    }

    private static String namespace_presentation = "http://schemas.openxmlformats.org/presentationml/2006/main";
    private static String namespace_drawing = "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";
    private static String namespace_relationships = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    static {
        Integer.valueOf(0);
        Integer.valueOf(1);
        Integer.valueOf(2);
        Integer.valueOf(3);
        Integer.valueOf(4);
        Integer.valueOf(5);
        Integer.valueOf(6);
        Integer.valueOf(7);
        Integer.valueOf(8);
        Integer.valueOf(9);
        Integer.valueOf(10);
        Integer.valueOf(11);
        Integer.valueOf(12);
        Integer.valueOf(13);
        Integer.valueOf(14);
        Integer.valueOf(15);
        Integer.valueOf(16);
        Integer.valueOf(17);
        Integer.valueOf(18);
        Integer.valueOf(19);
    }

    private static int PPTXTYPE = 2;

    private static int DOCXTYPE = 1;
}
