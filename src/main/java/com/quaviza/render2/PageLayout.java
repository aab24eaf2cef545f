/*
 * Splits the sheet content area of contentWidth by contentHeight into column spans and row spans,
 * and numbers the pages of the resulting grid row by row. layoutPages needs contentWidth,
 * contentHeight, overlapX and overlapY set first. It walks each axis in strides of overlapX or
 * overlapY and moves a cut to a column or row edge when the cut falls close to one. The page
 * lookups then map a page number to its column span (page modulo column count) and its row span
 * (page divided by column count).
 */
package com.quaviza.render2;

import android.graphics.RectF;

import com.quaviza.error.DocumentException;
import com.quaviza.sheet.ColumnSpan;
import com.quaviza.sheet.RowSection;
import com.quaviza.sheet.SheetView;

import java.util.Vector;

public final class PageLayout {

    public int totalPages = 0;
    public float overlapX = 0;
    public float overlapY = 0;
    public float scale = 2.75F;
    public float contentWidth = 0;
    public float contentHeight = 0;

    private float maxColumnWidth = 0; // debug 用来查看line即page的最大长宽的
    private float maxRowHeight = 0; // debug

    /**
     * layoutPages appends spans and nothing removes them, so they run left to right and top to
     * bottom; calling layoutPages a second time adds to the earlier result.
     */
    private Vector columnSpans = new Vector();
    private Vector rowSpans = new Vector();

    @Override
    public final String toString() {
        return "Total pages:" + totalPages +
                " Max width:" + contentWidth +
                " height:" + contentHeight +
                " hor:" + columnSpans.size() + " ver:" + rowSpans.size();
    }

    public final void layoutPages(SheetView sheetView) {

        try {
            // calculate horizontal spans
            float x = 0;
            // Each pass proposes a cut one overlapX stride past x, may move it to a nearby column
            // edge, and records [x, cut] as a span; the loop only advances when the cut lies
            // beyond x, which needs a positive overlapX or a snap past x.
            for (; ; ) {

                float gapRight = x + overlapX;

                // A stride that overshoots the content ends the pass with a shorter final span
                // that stops at contentWidth.
                if (Float.compare(gapRight, contentWidth) > 0) {
                    columnSpans.add(new PageSpan(x, contentWidth));
                    break;
                }

				/*调整跨页处理*/
                ColumnSpan col = sheetView.getColumnAt(gapRight);
                if (col != null) {

                    float splitAt = gapRight;
                    float gapLeft = gapRight - col.left;
                    float gapR = col.right - gapRight;
                    // Snaps only when the cut lies within overlapX of either edge of the column it
                    // hits, and picks the nearer edge: with overlapX 100, x 0 and a column from 90
                    // to 130, gapLeft is 10 and gapR is 30, so the cut moves to 89 and the span is
                    // [0, 89].
                    if (Float.compare(gapLeft, overlapX) < 0 || Float.compare(gapR, overlapX) < 0) {
                        if (Float.compare(gapLeft, gapR) < 0)
                            splitAt = col.left - 1;
                        else
                            splitAt = col.right;
                        // A snapped position that does not lie past x is ignored, so snapping
                        // cannot produce an empty or backward span.
                        if (Float.compare(splitAt, x) > 0) {
                            gapRight = splitAt;
                        }
                    }
                }

                float width = gapRight - x;
                if (Float.compare(width, maxColumnWidth) > 0) {
                    maxColumnWidth = width;
                }
                columnSpans.add(new PageSpan(x, gapRight));

                // A cut landing exactly on contentWidth ends the loop here, without adding an
                // extra empty span.
                if (!(gapRight < contentWidth)) {
                    break;
                }

                x = gapRight;
            }

            // calculate vertical spans
            float y = 0;
            for (; ; ) {

                float gapBottom = y + overlapY;
                if (Float.compare(gapBottom, contentHeight) > 0) {
                    rowSpans.add(new PageSpan(y, contentHeight));
                    break;
                }

                // Repeats the horizontal stride and snap logic with overlapY and contentHeight;
                // the index at gapBottom comes from columnAt, and that RowSection's getLeft and
                // getRight serve as the top and bottom edges.
                int row = sheetView.columnAt(gapBottom);
                RowSection section = sheetView.getRowSection(row);
                if (section != null) {

                    float splitAt = gapBottom;
                    float gapTop = gapBottom - section.getLeft();
                    float gapB = section.getRight() - gapBottom;
                    if (Float.compare(gapTop, overlapY) < 0 || Float.compare(gapB, overlapY) < 0) {
                        if (Float.compare(gapTop, gapB) < 0)
                            splitAt = section.getLeft() - 1;
                        else
                            splitAt = section.getRight();
                        if (Float.compare(splitAt, y) > 0) {
                            gapBottom = splitAt;
                        }
                    }
                }
                float height = gapBottom - y;
                if (Float.compare(height, maxRowHeight) > 0) {
                    maxRowHeight = height;
                }
                rowSpans.add(new PageSpan(y, gapBottom));

                if (!(gapBottom < contentHeight)) {
                    break;
                }

                y = gapBottom;
            }
            // The page count is the product of the two span counts, so 3 column spans by 2 row
            // spans give 6 pages; if an exception stops layout before this, the spans may be
            // partly filled and totalPages keeps its previous value.
            totalPages = columnSpans.size() * rowSpans.size();

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final RectF getPageRect(int page) {

        // Returns null until layoutPages has produced spans, and for a page outside them.
        if (columnSpans.isEmpty() || rowSpans.isEmpty() || page < 0 || page >= totalPages)
            return null;

        // Pages run across one row of column spans before moving down: with 3 columns, page 4 is
        // column 1 of row 1.
        int column = getColumnIndex(page);
        PageSpan horSpan = (PageSpan) columnSpans.get(column);

        int row = getRowIndex(page);
        PageSpan verSpan = (PageSpan) rowSpans.get(row);

        return new RectF(horSpan.start, verSpan.start, horSpan.end, verSpan.end);
    }

    public final float getPageWidth(int page) {

        // page must lie between 0 and totalPages - 1, since Vector.get throws for an index outside
        // the spans.
        if (columnSpans.isEmpty())
            return 0;

        int column = getColumnIndex(page);
        PageSpan span = (PageSpan) columnSpans.get(column);

        return span.end - span.start;
    }

    public final float getPageHeight(int page) {

        if (rowSpans.isEmpty())
            return 0;
        int row = getRowIndex(page);
        PageSpan span = (PageSpan) rowSpans.get(row);

        return span.end - span.start;
    }

    public final int getColumnIndex(int page) {

        if (columnSpans.isEmpty())
            return -1;

        return page % columnSpans.size();
    }

    public final int getRowIndex(int page) {

        // Tests columnSpans rather than rowSpans because the column count is the divisor below, so
        // this check keeps it from dividing by zero.
        if (columnSpans.isEmpty())
            return -1;

        return page / columnSpans.size();
    }

    public final int getColumnCount() {
        return columnSpans.size();
    }

    public final int getRowCount() {
        return rowSpans.size();
    }
}
