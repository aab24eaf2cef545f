package org.apache.poi.xls.a;

import org.apache.poi.ddf.EscherClientAnchorRecord;

/**
 * Client anchor of a sheet drawing. The cell positions stay in the record; the sheet resolves
 * them to the shape's box (left and top 0, right and bottom the size) and sets resolved.
 */
public class ClientAnchor extends EscherClientAnchorRecord {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public boolean resolved = false;
}
