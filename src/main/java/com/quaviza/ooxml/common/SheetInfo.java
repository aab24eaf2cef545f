/*
 * Holds one worksheet's name, label, target, relationship id, path, sheet id and hidden flag. The
 * constructor sets every field.
 */
package com.quaviza.ooxml.common;

public final class SheetInfo {

    public SheetInfo(String name, String label, String target, String relationshipId, String hidden, String path, int sheetId)
    {
        this.name = name;
        this.label = label;
        this.target = target;
        this.relationshipId = relationshipId;
        this.hidden = hidden;
        this.path = path;
        this.sheetId = sheetId;
    }

    public final boolean isHidden()
    {
        // Only "1" or "t", in either case, count as hidden. Null, "0" or any other text, including
        // "true", return false.
        if (hidden != null && (hidden.equalsIgnoreCase("1") ||
                hidden.equalsIgnoreCase("t")))
            return true;
        return false;
    }

    public String label;
    public String target;

    public String relationshipId;

    private String hidden;

    public int sheetId = -1;
    public String path;
    public String name;
}
