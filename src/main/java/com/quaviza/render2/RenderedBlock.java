/*
 * Holds one rendered piece of the sheet view: its grid column and row, the scale and sheet bounds
 * it was rendered for, its bitmap, and the drawings that overlap it. Status, expired and dirty are
 * volatile, so a write on one thread is visible to reads on others. A block draws only while its
 * bitmap is present and not recycled. recycle returns it to INIT and passes the bitmap to
 * RenderService, and isStaleFor decides when a new scale or viewport means it must be rebuilt.
 */
package com.quaviza.render2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.quaviza.sheet.ShapeAnchor;
import com.quaviza.sheet.SheetView;

import java.util.ArrayList;

public class RenderedBlock {
    public Bitmap bitmap = null;// bitmap to draw
    public int column; //in view grid
    public int row; // in view grid
    public float scale; // bitmap rendered scale
    public RectF bounds = null; // block's location rect in sheet coordinates
    public SheetView sheet = null; // the sheet the bitmap was rendered from

    /**
     * setBitmap leaves this unchanged, so isReady turns true only after an explicit
     * setStatus(READY).
     */
    private volatile BlockStatus status = BlockStatus.INIT;
    private volatile boolean expired = false;
    private volatile boolean dirty = false;

    public boolean visible = false;
    private int lastVisitedIndex = -1;
    private ArrayList drawings = null;

    public RenderedBlock(int column, int row, float scale, RectF block) {
        this.column = column;
        this.row = row;
        this.scale = scale;
        this.bounds = block;
        this.bitmap = null;

        new StringBuilder("RenderedBlock created:").append(this.toString());
    }

    /**
     * drawings must be non-null, so at least one addDrawing call must come first, or the size
     * check throws NullPointerException.
     */
    public final void visitDrawings(DrawingVisitor visitor, int expected) {

        if (lastVisitedIndex >= drawings.size())
            return;
        int max = lastVisitedIndex + 20;

        int count = 0;
        // Each call starts again at index 0 and stops after the visit where count passes max: with
        // lastVisitedIndex at -1, max is 19, indices 0 to 20 are visited and lastVisitedIndex ends
        // at 20, so the next call visits 0 to 40.
        for (int i = 0; i < drawings.size(); i++) {

            ShapeAnchor drawing = (ShapeAnchor) drawings.get(i);
            visitor.visit(drawing);
            lastVisitedIndex = i;
            if (count++ > max)
                break;
        }

        new StringBuilder("visitDrawing limit:").append(max).append(" block:").append(getKey());
    }

    /*
     * Only check drawings in this block
     */
    public final ShapeAnchor findDrawingAt(float x, float y) {

        ShapeAnchor drawing = null;

        if (drawings != null && !drawings.isEmpty()) {

            // Scans from the last added drawing backwards and tests a zero-size rectangle at the
            // point, so where drawings overlap the most recently added one wins.
            for (int i = drawings.size() - 1; i >= 0; i--) {

                drawing = (ShapeAnchor) drawings.get(i);
                if (drawing.intersects(x, y,
                        x, y)) {
                    return drawing;
                }
            }
        }

        return null;
    }

    /**
     * A block with no drawings counts as fully visited.
     */
    public final boolean isLastDrawingVisited() {

        if (drawings == null || drawings.isEmpty())
            return true;

        return lastVisitedIndex == drawings.size() - 1;
    }

    public final void addDrawing(ShapeAnchor drawing) {
        if (drawings == null)
            drawings = new ArrayList<ShapeAnchor>();
        drawings.add(drawing);
    }

    /**
     * Blocks with the same column and row share a key whatever their scale, for example "3_5".
     */
    public final String getKey() {
        return column + "_" + row;
    }

    @Override
    public String toString() {
        return getKey() + " scale:" + scale + " status:" + status.toString() + " expired:" + expired;
    }

    public boolean isCacheable() {
        return false;
    }

    public final void setExpired(boolean expired) {
        this.expired = expired;
        new StringBuilder("RenderedBlock set expired:").append(this.toString());
    }

    public final boolean isExpired() {
        return expired;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        new StringBuilder("[seq]RenderedBlock render done:").append(this.toString());
    }

    /**
     * Draws at the canvas origin with no paint, so any placement must come from the canvas
     * transform; returns false without drawing when the bitmap is missing or recycled.
     */
    public final boolean draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            new StringBuilder("Unexpected logic bitmap is null, block:")
                    .append(column).append("_").append(row).append(" ").append(status);
            return false;
        }

        canvas.drawBitmap(this.bitmap, 0, 0, null);
        return true;
    }

    public final boolean isReady() {
        return status == BlockStatus.READY;
    }

    /**
     * Resets status before releasing the bitmap, so isReady is false from this point on.
     */
    public final void recycle() {
        status = BlockStatus.INIT;
        if (bitmap != null) {
            RenderService.recycleBitmap(bitmap);
            bitmap = null;
        }
        new StringBuilder("RenderedBlock recycled:").append(this.toString());
    }

    public final void setStatus(BlockStatus status) {
        this.status = status;
        new StringBuilder("setStatus block:").append(column).append("_").append(row).append(" ").append(this.status).append(" ").append(this);
    }

    public final BlockStatus getStatus() {
        return this.status;
    }

    public final boolean isStaleFor(RectF viewRect, float scaleToCreate) {

        new StringBuilder("isExpired, mScale:").append(this.scale)
                .append(" scale:").append(scaleToCreate)
                .append(" rect:").append(bounds)
                .append(" viewRect:").append(viewRect);

        // Any scale difference, however small, makes the block stale, since Float.compare tests
        // exact equality.
        if (Float.compare(this.scale, scaleToCreate) != 0) {
            return true;
        }

        // Stale only when the bounds lie wholly outside viewRect; shared edges count as overlap,
        // so bounds 0 to 100 against a view starting at 100 are kept.
        if (Float.compare(bounds.right, viewRect.left) < 0 ||
                Float.compare(bounds.left, viewRect.right) > 0 ||
                Float.compare(bounds.bottom, viewRect.top) < 0 ||
                Float.compare(bounds.top, viewRect.bottom) > 0)
            return true;

        return false;
    }
}
