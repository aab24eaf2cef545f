/*
 * Lays out and paints a table shape on each draw call. The first pass measures every cell not
 * flagged hasRightBorder or hasLeftBorder and picks its CellFormat from styleInfo. It then grows
 * each row from its minimum height to fit its single-row cells and what row spans ending there
 * still need, and gives each cell a rectangle from the column widths and final row heights. The
 * second pass draws the shape style, the style set's background and then the cells in row order,
 * after which each unflagged cell is recycled. Both passes run only when minRowHeights has one
 * entry per row.
 */
package com.quaviza.convert;

import android.graphics.RectF;

import com.quaviza.render.BaseShape;
import com.quaviza.render.Extent;
import com.quaviza.render.Painter;
import com.quaviza.render.RenderContext;
import com.quaviza.graphics.FilterCanvas;

import java.util.ArrayList;
import java.util.List;

public final class TableLayout extends BaseShape {

    /**
     * Compared with a cell's index to find the last column for the lastColumn format.
     */
    public int                   columnCount = 0;
    /**
     * Compared with the row index to find the total row, while the loops themselves run over
     * rows.size().
     */
    public int                   rowCount    = 0;
    /**
     * One Float per column, indexed by a cell's position j in its row's list, so entry j is the
     * width of column j.
     */
    public List                  columnWidths = new ArrayList();
    /**
     * One Float per row, the height a row has before its content grows it. Draw does no layout or
     * painting unless this list's size equals rows.size().
     */
    public List                  minRowHeights               = new ArrayList();
    /**
     * Final row heights, rebuilt from scratch on every draw before any rectangle is set.
     */
    private List                  rowHeights  = new ArrayList();
    /**
     * Each entry is one row's List of TableBorderPainter cells.
     */
    public List                  rows        = new ArrayList();

    /**
     * Flags and formats used to choose each cell's style. When null, cells keep whatever styles
     * they already have.
     */
    public TableStyleOptions     styleInfo   = null;

    /**
     * Sum of all final row heights from the last layout pass.
     */
    private float                totalHeight = 0;

    @Override
    public final void draw(FilterCanvas filterCanvas) {
        // A hidden table neither lays out, draws nor recycles its cells.
        if (hidden) {
            return;
        }

        // Paired with the restore at the end, which runs after both catch blocks.
        filterCanvas.save();
        // zoom and rowMax are reused accumulators. zoom is the running x offset within a row;
        // rowMax first holds each cell's measured height and later the running y offset.
        float zoom   = 0;
        float rowMax = 0;
        try {
            if (minRowHeights.size() == rows.size()) {
                // Cleared so that heights from an earlier draw never mix with this one.
                rowHeights.clear();
                if (minRowHeights.size() == rows.size()) {
                    // Row spans still open while walking down the rows, one Extent for each.
                    List ageInfos   = new ArrayList();

                    for (int i = 0; i < rows.size(); ++i) {
                        List   cells  = (List) rows.get(i);
                        // Starts from the row's minimum height, which single-row cells can only
                        // raise.
                        float  height = ((Float) minRowHeights.get(i)).floatValue();

                        for (int j = 0; j < cells.size(); ++j) {
                            TableBorderPainter cellShape = (TableBorderPainter) cells.get(j);
                            // Entries flagged hasRightBorder or hasLeftBorder are neither measured
                            // nor styled.
                            boolean         mergeAcross = cellShape.hasRightBorder;
                            boolean			down = cellShape.hasLeftBorder;

                            if (!mergeAcross && !down) {
                                int     rowSpan  = cellShape.rowSpan;
                                int     colSpan  = cellShape.colSpan;
                                RectF   rect     = new RectF();
                                float   cellsW   = 0;
                                // Width across the columns the cell spans. Example: colSpan 2 at j
                                // = 1 with widths 100, 80, 60 gives 80 + 60 = 140.
                                for (int k = 0; k < colSpan; ++k) {
                                    cellsW += ((Float) columnWidths.get(j + k)).floatValue();
                                }
                                float rowsH    = 0;
                                for (int k = 0; k < rowSpan; ++k) {
                                    rowsH += ((Float) minRowHeights.get(i + k)).floatValue();
                                }
                                // Header row and first column take precedence over stripes and the whole-table style
                                CellFormat styleInfo = null;
                                styleLookup:
                                if (this.styleInfo != null && this.styleInfo.styles != null) {
                                    int nStartLoc  = 0;
                                    int nStartLoc2 = 0;
                                    // With a header row shown, row 0 takes headerRow outright and
                                    // stripe counting starts at row 1.
                                    if (this.styleInfo.showHeaderRow) {
                                        if (i == 0) {
                                            styleInfo = this.styleInfo.styles.headerRow;
                                            break styleLookup;
                                        }
                                        nStartLoc = 1;
                                    }
                                    if (this.styleInfo.showRowStripes) {
                                        // Stripes alternate from the first body row. With a
                                        // header, rows 1, 3, 5 get firstRowStripe and rows 2, 4
                                        // get secondRowStripe; without one, rows 0, 2, 4 get
                                        // firstRowStripe.
                                        if ((i - nStartLoc) % 2 == 0) {
                                            styleInfo = this.styleInfo.styles.firstRowStripe;
                                        } else {
                                            styleInfo = this.styleInfo.styles.secondRowStripe;
                                        }
                                    }
                                    // The total row replaces any row stripe and skips every column
                                    // rule.
                                    if (this.styleInfo.showTotalRow && i == rowCount - 1) {
                                        styleInfo = this.styleInfo.styles.totalRow;
                                    } else {
                                        if (this.styleInfo.showFirstColumn) {
                                            if (j == 0) {
                                                styleInfo = this.styleInfo.styles.firstColumn;
                                                break styleLookup;
                                            }
                                            nStartLoc2 = 1;
                                        }
                                        // A column stripe replaces the row stripe chosen above, so
                                        // when both stripe flags are on, the column decides.
                                        if (this.styleInfo.showColumnStripes) {
                                            if ((j - nStartLoc2) % 2 == 0) {
                                                styleInfo = this.styleInfo.styles.firstColumnStripe;
                                            } else {
                                                styleInfo = this.styleInfo.styles.secondColumnStripe;
                                            }
                                        }
                                        // lastColumn replaces any stripe. Otherwise wholeTable is
                                        // used only when nothing was chosen, which includes the
                                        // case where the chosen stripe field is null.
                                        if (this.styleInfo.showLastColumn && j == columnCount - 1) {
                                            styleInfo = this.styleInfo.styles.lastColumn;
                                        } else {
                                            if (styleInfo == null) {
                                                styleInfo = this.styleInfo.styles.wholeTable;
                                            }
                                        }
                                    }
                                }
                                // With no format found, the cell keeps the tableStyle and
                                // cellStyle it already had.
                                if (styleInfo != null) {
                                    cellShape.tableStyle    = styleInfo.borders;
                                    cellShape.cellStyle     = styleInfo.font;
                                }
                                // The cell is given its spanned width first, and computeOffset's
                                // result is then used as the height the cell needs at width
                                // cellsW.
                                cellShape.setZoom(cellsW);
                                rowMax = cellShape.computeOffset(cellsW);
                                // A single-row cell raises this row directly. A taller span is
                                // deferred as an Extent holding its start row, span count and
                                // needed height, until the walk reaches its last row.
                                if (rowSpan == 1) {
                                    if (height < rowMax) {
                                        height = rowMax;
                                    }
                                } else {
                                    Extent si = new Extent();
                                    si.offsetX    = i;
                                    si.offsetY    = rowSpan;
                                    si.height      = rowMax;
                                    ageInfos.add(si);
                                }
                            }
                        }

                        // Before this row's height is stored, each span ending here subtracts the
                        // heights of its earlier rows and may raise this row. Example: a span from
                        // row 2 over 3 rows needs 90; rows 2 and 3 have 30 and 25, so it asks 35
                        // of row 4, and a row 4 that alone needs 20 becomes 35.
                        height = maxHeight(removeSpansEndingAt(ageInfos, i), height);
                        rowHeights.add(new Float(height));
                    }
                }
                // Second pass: rowMax becomes the running top edge, starting at 0.
                rowMax = 0;
                for (int i = 0; i < rows.size(); ++i) {
                    List cells  = (List) rows.get(i);
                    zoom        = 0;
                    for (int j = 0; j < cells.size(); ++j) {
                        TableBorderPainter cellShape = (TableBorderPainter) cells.get(j);
                        boolean         mergeAcross = cellShape.hasRightBorder;
                        boolean         mergeDown   = cellShape.hasLeftBorder;
                        int             rowSpan     = cellShape.rowSpan;
                        int             colSpan     = cellShape.colSpan;
                        // Flagged entries get no rectangle. Those flagged hasRightBorder still
                        // move x by their own column's width, so the next cell starts after them.
                        if (mergeAcross || mergeDown) {
                            if (mergeAcross) {
                                zoom += ((Float) columnWidths.get(j)).floatValue();
                            }
                            continue;
                        }
                        RectF   rect   = new RectF();
                        float   width  = 0;
                        for (int k = 0; k < colSpan; ++k) {
                            width += ((Float) columnWidths.get(j + k)).floatValue();
                        }
                        float height = 0;
                        // The height sums the final rowHeights, so a span's rectangle covers every
                        // row it crosses.
                        for (int k = 0; k < rowSpan; ++k) {
                            height += ((Float) rowHeights.get(i + k)).floatValue();
                        }
                        // Example: with columns 100 and 80, a colSpan 2 cell at x 0, in a row
                        // starting at y 50 with height 30, gets left 0, top 50, right 180, bottom
                        // 80.
                        rect.left    = zoom;
                        rect.top     = rowMax;
                        rect.right   = rect.left + width;
                        rect.bottom  = rect.top + height;
                        zoom        += width;
                        cellShape.layout(rect);
                    }
                    // y advances by this row's own height only, whatever spans start in it.
                    rowMax += ((Float) rowHeights.get(i)).floatValue();
                }
                totalHeight = rowMax;
            }
        } catch (Exception e) {
            ;
        }
        try {
            if (minRowHeights.size() == rows.size()) {
                // Drawing order is the shape's style, then the style set's background over the
                // style's width and height, then the cells. Later cells paint over earlier ones,
                // and all of them paint over the background.
                style.draw(filterCanvas);

                Painter backFill = null;
                // The background comes from styles.background; with no style set, nothing extra is
                // filled.
                if (styleInfo != null && styleInfo.styles != null) {
                    backFill = styleInfo.styles.background;
                }
                if (backFill != null) {
                    backFill.drawToCanvas(filterCanvas, new RectF(0, 0, this.style.width, this.style.height));
                }

                for (int i = 0; i < rows.size(); ++i) {
                    List cells = (List) rows.get(i);
                    for (int j = 0; j < cells.size(); ++j) {
                        TableBorderPainter cellShape  = (TableBorderPainter) cells.get(j);
                        boolean         mergeAcross = cellShape.hasRightBorder;
                        boolean         mergeDown   = cellShape.hasLeftBorder;
                        if (mergeAcross || mergeDown) {
                            continue;
                        }
                        cellShape.draw(filterCanvas);
                    }
                }
            }
        } catch (Exception e) {
            ;
        }
        // Runs after both passes even when one of them threw, calling recycle on every cell not
        // flagged hasRightBorder or hasLeftBorder.
        layoutCells();
        filterCanvas.restore();
    }

    /**
     * Returns null for any context, so the table never reports a Painter from a hit test.
     */
    @Override
    public final Painter hitTest(RenderContext renderContext) {
        return null;
    }

    private void layoutCells() {
        for (int i = 0; i < rows.size(); ++i) {
            List cells = (List) rows.get(i);
            for (int j = 0; j < cells.size(); ++j) {
                TableBorderPainter cell = (TableBorderPainter) cells.get(j);
                if (cell.hasRightBorder || cell.hasLeftBorder) {
                    continue;
                }
                cell.recycle();
            }
        }
    }

    // Height the last row of each span still needs after subtracting the rows above it
    private float maxHeight(List sis, float prefered) {
        // Starts from the row's own height and returns the largest remaining need among the given
        // spans.
        float zoom = prefered;
        for (int i = 0; i < sis.size(); ++i) {
            Extent si = (Extent) sis.get(i);
            float  total       = si.height;
            // Rows offsetX through offsetX + offsetY - 2 come before the span's last row, and all
            // of them are already in rowHeights when this runs for that last row.
            for (int j = si.offsetX; j < si.offsetX + si.offsetY - 1; ++j) {
                total -= ((Float) rowHeights.get(j)).floatValue();
            }
            if (total > zoom) {
                zoom = total;
            }
        }
        return zoom;
    }

    // Takes out of the list the spans whose last row is the given row
    private static List removeSpansEndingAt(List sis, int row) {
        // Walks backwards so that removing by index does not skip the next entry.
        List removed = new ArrayList();
        for (int i = sis.size() - 1; i >= 0; --i) {
            Extent si = (Extent) sis.get(i);
            // offsetX + offsetY - 1 is the span's last row; for example, a span starting at row 2
            // over 3 rows ends at row 4.
            if (row == si.offsetX + si.offsetY - 1) {
                removed.add(si);
                sis.remove(i);
            }
        }
        return removed;
    }
}
