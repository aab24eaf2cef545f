/*
 * Holds one font span for BiffSheetView.buildText, with start inclusive and end exclusive,
 * measured through the owner's painter.
 */
package com.quaviza.sheet;

final class TextRun
{
    final BiffSheetView owner;
    CellFont font;
    int start;
    int end;

    public TextRun(BiffSheetView owner, CellFont font, int start, int end)
    {
        this.owner = owner;
        this.font = font;
        this.start = start;
        this.end = end;
    }
}
