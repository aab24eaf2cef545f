/*
 * Places one drawing object on a sheet and paints it. A loader fills the anchor fields: cell
 * indices with EMU offsets for cell anchors, or a box set directly for path pictures. updateBounds
 * turns cell positions into pixel edges through the SheetView. loadDrawable then builds a
 * BaseShape sized to those edges, and draw places and scales it on the canvas for a RenderedBlock.
 * Because loadDrawable reads the current edges, bounds must be set before it runs. When a row is
 * still virtual, the anchor registers itself as a RowListener and recomputes its bounds once the
 * row is ready.
 */
package com.quaviza.sheet;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import com.quaviza.chart.xml.ChartXmlWriter;
import com.quaviza.core.ChartNode;
import com.quaviza.chart.series.CategoryAxisNode;
import com.quaviza.core.drawing.Connector;
import com.quaviza.core.drawing.GroupShape;
import com.quaviza.core.drawing.Picture;
import com.quaviza.core.drawing.Shape;
import com.quaviza.core.drawing.TableCell;
import com.quaviza.error.DocumentException;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render.BaseShape;
import com.quaviza.render.ClipGroup;
import com.quaviza.render.SlideHolder;
import com.quaviza.convert.ShapeConverter;
import com.quaviza.render2.RenderedBlock;

import org.apache.poi.xls.hslf.model.DrawingShape;

public class ShapeAnchor
        implements RowListener {

    /**
     * Chooses how bounds are found: MODE_TWO uses both corner cells, MODE_THREE uses one cell plus
     * an EMU extent, and MODE_FOUR keeps a box set directly by the VML loader; updateBounds leaves
     * bounds untouched for any mode other than TWO and THREE.
     */
    public int anchorType = ParseMode.MODE_ONE;
    private SlideHolder content = null;
    ChartNode shapeNode = null;
    public DrawingShape hslfShape = null;
    /** The .xls chart a positioned chart anchor draws, which a save writes as a chart part. */
    public ChartXmlWriter chart = null;
    private BaseShape drawable = null;
    /**
     * Edges of the anchor box in sheet pixels; width and height derive from them, and a box with
     * no positive size fails isValid.
     */
    float top = 0.0F;
    float bottom = 0.0F;
    float left = 0.0F;
    float right = 0.0F;
    private Bitmap bitmap = null;
    /**
     * Indices start at -1; rowPosition and columnPosition treat any index of 0 or below as
     * position 0 plus the offset, and offsets are EMU.
     */
    int fromRow = -1;
    float fromRowOffset = 0.0F;
    int toRow = -1;
    float toRowOffset = 0.0F;
    int fromCol = -1;
    float fromColOffset = 0.0F;
    int toCol = -1;
    float toColOffset = 0.0F;
    /**
     * EMU extent read only for one-cell anchors.
     */
    float extentWidth = 0.0F;
    float extentHeight = 0.0F;
    boolean hidden = false;
    /**
     * Set by loadDrawable and read by draw, so both agree on whether width and height are swapped.
     */
    private boolean upright = false;
    protected SheetViewController context = null;
    String imagePath;

    public ShapeAnchor(SheetViewController context) {
        this.context = context;
    }

    public boolean isValid() {
        return (right > left) && (bottom > top);
    }

    private float getWidth() {
        return right - left;
    }

    private float getHeight() {
        return bottom - top;
    }

    /**
     * Edges that merely touch count as overlapping, for example bottom equal to startY.
     */
    public final boolean intersects(float startX, float startY, float endX, float endY) {
        return (!(top > endY)) && (!(bottom < startY)) && (!(left > endX)) && (!(right < startX));
    }

    public void draw(FilterCanvas graphics, RenderedBlock block) {
        if (drawable == null) {
            return;
        }

        // postTranslate runs after the scale, so the offset is multiplied by scale. For example,
        // left 100, bounds.left 40 and scale 2 put the shape at 120.
        Matrix matrix = new Matrix();
        matrix.preScale(block.scale, block.scale);
        // The anchor holds the unrotated box, or for a turn of 45 up to 135 degrees (225 up to 315)
        // that box turned by 90 degrees about its centre, so there width and height swap about the
        // anchor's centre. The size is matched against the unrotated box: a rotated shape keeps its
        // right angles and turns about the anchor's centre.
        float width = upright ? getHeight() : getWidth();
        float height = upright ? getWidth() : getHeight();
        // Centres the possibly swapped box on the anchor: an anchor 100 by 50 that is upright
        // draws a 50 by 100 box, so translateX is left + 25 and translateY is top - 25.
        float translateX = left + (getWidth() - width) / 2.0F - block.bounds.left;
        float translateY = top + (getHeight() - height) / 2.0F - block.bounds.top;
        matrix.postTranslate(translateX * block.scale, translateY * block.scale);
        graphics.save();
        graphics.setMatrix(matrix);

        RectF bounds = new RectF(0.0F, 0.0F, drawable.style.width, drawable.style.height);
        // Both bounds dimensions must be positive so the division cannot be by zero. Scaling is
        // skipped when the anchor size already matches. An anchor 200 wide over bounds 100 wide
        // gives scaleX 2. A drawable that carries its own turn (a connector, built at its xfrm
        // size) is scaled along its unrotated sides, turning the scale about the centres.
        if ((Float.compare(bounds.width(), 0.0F) > 0)
                && (Float.compare(bounds.height(), 0.0F) > 0)
                && ((Float.compare(width, bounds.width()) != 0) || (Float.compare(height, bounds.height()) != 0))) {
            float scaleX = width / bounds.width();
            float scaleY = height / bounds.height();
            // Scaling happens between a rotation about the drawn box's centre and the reverse
            // rotation about the drawable's own centre, so scaleX and scaleY stretch the shape
            // along its own sides instead of the screen axes.
            graphics.rotate(drawable.style.rotation, width / 2.0F, height / 2.0F);
            graphics.scale(scaleX, scaleY);
            graphics.rotate(-drawable.style.rotation, bounds.centerX(), bounds.centerY());
        }

        drawable.draw(graphics);
        // Pairs with the save above, so the matrix and scale never leak into later drawing on the
        // same canvas.
        graphics.restore();
    }

    /** The turn in degrees of the shape's, group's or connector's own xfrm, 0 without one */
    private float rotation() {
        // An instance of none of these types, such as a chart or a path picture, gets no turn.
        ChartNode props = (this.shapeNode instanceof GroupShape) ? ((GroupShape) this.shapeNode).getGrpSpPr()
                : (this.shapeNode instanceof Shape) ? ((Shape) this.shapeNode).getSpPr()
                : (this.shapeNode instanceof Connector) ? ((Connector) this.shapeNode).getSpPr() : null;
        ChartNode xfrm = (props == null) ? null : props.getChild("xfrm");
        String rot = (xfrm == null) ? null : xfrm.getAttribute("rot");
        // The xfrm rot attribute is in 60000ths of a degree, so 5400000 gives 90; a malformed
        // value throws, which loadDrawable catches.
        return (rot == null) ? 0.0F : Float.parseFloat(rot) / 60000.0F;
    }

    public boolean isGroup() {
        return (drawable instanceof ClipGroup);
    }

    public Bitmap renderThumbnail(float width, float height) {
        if (drawable == null) {
            return null;
        }
        // The thumbnail is rendered at half the width and height passed in.
        RectF rect = new RectF(0.0F, 0.0F, width / 2.0F, height / 2.0F);
        return drawable.renderBitmap(rect);
    }

    /**
     * Returns whether drawable is set afterwards; an exception from conversion or from reading the
     * rotation is printed and swallowed, and an unhandled node type builds nothing.
     */
    public final boolean loadDrawable() {
        try {
            // Turned 45 up to 135 degrees (225 up to 315), the drawable is built at the unrotated
            // box, the anchor's with width and height swapped.
            upright = DrawingShape.swapsSides(rotation());
            float f2 = upright ? getHeight() : getWidth();
            float f3 = upright ? getWidth() : getHeight();
            ShapeConverter converter = new ShapeConverter(this.context);
            // Only an XlsxWorkbook supplies a theme; other models convert without one.
            if (this.context.getSheetModel() instanceof XlsxWorkbook) {
                converter.setTheme(((XlsxWorkbook) this.context.getSheetModel()).getTheme());
            }
            //对应 Sp image
            if (this.shapeNode == null) {
                // A null shapeNode yields a drawable only for a MODE_FOUR anchor that has a
                // non-empty image path.
                if ((this.anchorType == ParseMode.MODE_FOUR) && !TextUtils.isEmpty(this.imagePath)) {
                    drawable = converter.convertPicturePath(f2, f3, this.imagePath);
                }
            } else if ((this.shapeNode instanceof Shape)) {
                // Picture is tested inside the Shape branch, so a picture gets the picture
                // conversion rather than the generic shape one.
                if ((this.shapeNode instanceof Picture)) {
                    hidden = ((Picture) this.shapeNode).isHidden();
                    drawable = converter.convertPicture(f2, f3, (Picture) this.shapeNode, null);
                } else {
                    hidden = ((Shape) this.shapeNode).isHidden();
                    drawable = converter.convertShape((Shape) this.shapeNode, f2, f3, null);
                }
            } else if ((this.shapeNode instanceof GroupShape)) {
                GroupShape groupShape = (GroupShape) this.shapeNode;
                ChartNode groupCNvPr = groupShape.findChild("cNvPr");
                boolean groupHidden = false;
                // Only the value "1" hides the group; when cNvPr has no hidden attribute, the one
                // under nvGrpSpPr is tried.
                if ((groupCNvPr != null) && (groupCNvPr.getAttribute("hidden") != null)) {
                    groupHidden = groupCNvPr.getAttribute("hidden").equals("1");
                } else {
                    ChartNode nvGrpSpPr = (TableCell) groupShape.findChild("nvGrpSpPr");
                    if (nvGrpSpPr != null) {
                        ChartNode cNvPr = nvGrpSpPr.findChild("cNvPr");
                        if ((cNvPr != null) && (cNvPr.getAttribute("hidden") != null)) {
                            groupHidden = cNvPr.getAttribute("hidden").equals("1");
                        }
                    }
                }
                hidden = groupHidden;
                drawable = converter.convertGroup(groupShape, f2, f3, null);
            } else if ((this.shapeNode instanceof Connector)) {
                hidden = ((Connector) this.shapeNode).isHidden();
                // Given no size, the connector is built at its own xfrm size, and draw later
                // scales it to the anchor.
                drawable = converter.convertConnector(
                        (Connector) this.shapeNode, null);
            } else if ((this.shapeNode instanceof CategoryAxisNode)) {
                // Charts never set hidden, so it keeps whatever value it already had.
                drawable = converter.convertChart((CategoryAxisNode) this.shapeNode, f2, f3, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable != null;
    }

    public final void updateBounds(SheetView sheetView) {
        if (anchorType == ParseMode.MODE_TWO) {
            computeTwoCellBounds(sheetView);
            new StringBuilder("[TWO_CELL_ANCHOR] From row:").append(fromRow).append(" col:").append(fromCol)
                    .append(" left:").append(left).append(" top:").append(top);
        } else if (anchorType == ParseMode.MODE_THREE) {
            computeOneCellBounds(sheetView);
        }
    }

    public final void computeTwoCellBounds(SheetView sheetView) {
        top = rowPosition(sheetView, fromRow, fromRowOffset);
        bottom = rowPosition(sheetView, toRow, toRowOffset);
        left = columnPosition(sheetView, fromCol, fromColOffset);
        right = columnPosition(sheetView, toCol, toColOffset);
    }

    public final void computeOneCellBounds(SheetView sheetView) {
        top = rowPosition(sheetView, fromRow, fromRowOffset);
        left = columnPosition(sheetView, fromCol, fromColOffset);
        // The extent is converted from EMU to pixels and added to the top-left corner found from
        // the cell.
        right = left + this.extentWidth / PixelUnits.EMU_PER_PIXEL;
        bottom = top + this.extentHeight / PixelUnits.EMU_PER_PIXEL;
    }


    private float rowPosition(SheetView sheetView, int row_i, float row_len) {
        RowSection rowSection = null;
        float rowLeft = 0.0F;
        if (row_i > 0) {
            // The section is looked up at row_i + 1; a virtual section registers this anchor, so
            // onRowReady recomputes the edges once real sizes exist.
            rowSection = sheetView.getRowSection(row_i + 1);
            if (rowSection != null) {
                rowLeft = rowSection.getLeft();
                if (rowSection.isVirtual()) {
                    sheetView.addRowListener(row_i + 1, this);
                }
            }
        }

        // The EMU offset is rounded to whole pixels before it is added.
        rowLeft += Math.round(row_len / PixelUnits.EMU_PER_PIXEL);

        float rowHeight;
        if (rowSection != null) {
            // a position inside a hidden row snaps to that row's start
            if (rowSection.isHidden()) {
                rowHeight = rowSection.getHeight();
                // Only a position falling inside the hidden row's span snaps to its start; one
                // outside the span returns unchanged.
                if ((Float.compare(rowLeft, rowSection.getLeft()) < 0)
                        || (Float.compare(rowLeft, rowSection.getLeft() + rowHeight) > 0)) {
                    return rowLeft;
                }
                rowLeft = rowSection.getLeft();
            }
        }

        return rowLeft;
    }


    /**
     * Mirrors rowPosition for columns, without hidden or virtual handling, and looks the column up
     * at row_i + 1.
     */
    private static float columnPosition(SheetView sheetView, int row_i, float row_len) {
        float position;
        ColumnSpan columnSpan = null;

        if (row_i > 0) {
            columnSpan = sheetView.getColumn(row_i + 1);
            if (columnSpan != null) {
                position = columnSpan.left;
            } else {
                position = 0.0f;
            }
        } else {
            position = 0.0f;
        }

        position += Math.round(row_len / PixelUnits.EMU_PER_PIXEL);
        return position;
    }

    @Override
    public final void onRowReady(SheetView sheetView) {
        try {
            if (false) {
                throw (DocumentException) null;
            }
            // Recomputes the edges now that the row is ready.
            updateBounds(sheetView);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }
}
