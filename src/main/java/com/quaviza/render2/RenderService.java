/*
 * Runs one background thread that takes render requests from a bounded queue and handles them one
 * at a time. Block requests draw into view-sized bitmaps reused through a static pool, export
 * requests draw into bitmaps sized from their block, and any other request runs its own execute().
 * A request that cannot render gets onFailed; errors escaping a request are logged to the host and
 * the loop carries on. initSize should come before the first block request so new bitmaps get a
 * non-zero size.
 */
package com.quaviza.render2;

import android.graphics.Bitmap;

import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.sheet.SheetViewController;
import com.quaviza.sheet.WorksheetHolder;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RenderService implements Runnable
{
    private static String TAG = "SheetRenderService";

    /**
     * Static, so the up to 9 spare bitmaps are shared by every service instance.
     */
    private static ArrayBlockingQueue bitmapPool = new ArrayBlockingQueue(9);
    private Thread thread = null;
    private AtomicBoolean running = new AtomicBoolean(true);
    /**
     * Holds at most 100 requests; addServiceTask returns false when it is full.
     */
    private ArrayBlockingQueue taskQueue = new ArrayBlockingQueue(100, true);
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * One canvas serves every request, with its bitmap swapped before each render.
     */
    private FilterCanvas renderer = new FilterCanvas(new WorksheetHolder());
    private SheetViewController host = null;

    public RenderService(SheetViewController container)
    {
        this.host = container;
    }

    public final void initSize(int w, int h)
    {
        new StringBuilder("Init, viewWidth:").append(w).append(" viewHeight:").append(h);
        this.viewWidth = w;
        // Height is width / 3 shifted left 2, a 3:4 ratio after integer division: width 1080 gives
        // 360 then 1440, width 1000 gives 333 then 1332.
        this.viewHeight = (this.viewWidth / 3 << 2);
    }

    public final int getViewWidth()
    {
        return this.viewWidth;
    }

    public final int getViewHeight()
    {
        return this.viewHeight;
    }

    public final void start()
    {
        this.running.set(true);
        this.thread = new Thread(this, "SheetRenderService");
        this.thread.start();
    }

    public final void stop()
    {
        // Only clears the flag; the loop exits at its next check, after at most one more 100 ms
        // poll and any task that poll returns, and queued requests stay until clearAll.
        this.running.set(false);
    }

    @Override
    public final void run()
    {
        this.thread.setName(this.thread.getName() + this.thread.getId());
        while (this.running.get()) {
            try {
                // The timeout makes the loop recheck the running flag at least every 100 ms while
                // idle.
                RenderRequest task = (RenderRequest)this.taskQueue.poll(100L, TimeUnit.MILLISECONDS);

                if (task == null)
                    continue;
                new StringBuilder("Task execute ...").append(task.getTypeName());
                this.host.checkModifiable();
                Bitmap bitmap;
                if (task.isType(RenderType.RENDER_BLOCK)) {
                    bitmap = obtainBitmap();
                    if (bitmap == null) {
                        task.onFailed("getRenderBitmap null");
                        continue;
                    }
                    this.renderer.setBitmap(bitmap);
                    if (!task.renderWith(this.renderer)) {
                        task.onFailed("executeRender failed");
                        recycleBitmap(bitmap);
                        continue;
                    }
                    // On success the pooled bitmap goes to the request through onRendered and is
                    // not returned to the pool here.
                    task.onRendered(bitmap);
                } else if (task.isType(RenderType.RENDER_FOR_EXPORT)) {
                    try {
                        BitmapBlock bitmapBlock = (BitmapBlock)task.getBlock();
                        // Width comes from tileRow and height from zoomIndex, as passed to
                        // createBitmap.
                        bitmap = Bitmap.createBitmap(bitmapBlock.tileRow, bitmapBlock.zoomIndex, Bitmap.Config.ARGB_8888);
                        this.renderer.setBitmap(bitmap);
                        if (!task.renderWith(this.renderer)) {
                            task.onFailed("executeRender failed");
                            recycleBitmap(bitmap);
                            continue;
                        }
                        task.onRendered(bitmap);
                    } catch (OutOfMemoryError e) {
                        throw e;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        task.onFailed("executeRender failed");
                    }
                } else
                    task.execute();

                new StringBuilder("Task execute done! ...").append(task.getClass().getSimpleName());
            } catch (InterruptedException e1) {
                // An interrupt is only printed; the loop goes on while running is true.
                e1.printStackTrace();
            } catch (DocumentException e2) {
                // DECRYPT_FAILED errors are dropped silently; others are logged with their own
                // code.
                if (e2.error != ErrorCode.DECRYPT_FAILED)
                    this.host.logError(e2.error, TAG + "|run", e2);
            } catch (OutOfMemoryError e3) {
                e3.printStackTrace();
                this.host.logError(ErrorCode.UNSUPPORTED_VERSION, TAG + "|run", e3);
            } catch (Throwable e3) {
                e3.printStackTrace();
                this.host.logError(ErrorCode.DEFAULT_ERROR, TAG + "|run", e3);
            }
        }
    }

    /**
     * Clears a bitmap to transparent and offers it to the pool; ArrayBlockingQueue.add throws
     * IllegalStateException once 9 bitmaps are held, so the extra one is freed with recycle().
     * Null is ignored.
     */
    public static void recycleBitmap(Bitmap bitmap)
    {
        if (bitmap == null)
            return;
        try
        {
            bitmap.eraseColor(0);

            if (!bitmapPool.add(bitmap)) {
                bitmap.recycle();
            }
        }
        catch (IllegalStateException localIllegalStateException)
        {
            bitmap.recycle();
        }
    }

    /**
     * Takes a pooled bitmap if one is free, otherwise creates one of the current view size; pooled
     * bitmaps are not checked against that size.
     */
    private Bitmap obtainBitmap()
    {
        try
        {
            Bitmap bitmap = (Bitmap)bitmapPool.poll();
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
                new StringBuilder("getRenderBitmap, create:").append(this.viewWidth).append(",").append(this.viewHeight);
            } else {
                new StringBuilder("getRenderBitmap, re-use:").append(this.viewWidth).append(",").append(this.viewHeight);
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            // Out-of-memory goes up to run(), which logs it; any other failure returns null, which
            // the caller reports through onFailed.
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
        }return null;
    }

    /**
     * Cancels every request still queued; one already taken by the worker thread is not affected.
     */
    public final void clearAll()
    {
        ArrayList<RenderRequest> tasks = new ArrayList<RenderRequest>();
        this.taskQueue.drainTo(tasks);
        for (RenderRequest task : tasks)
            task.cancel();
    }

    public final boolean addServiceTask(RenderRequest message)
    {
        new StringBuilder("addServiceTask ").append(this.taskQueue.size()).append(" type:").append(message.getTypeName());
        try {
            // add throws IllegalStateException when 100 requests are queued; that becomes a false
            // return.
            this.taskQueue.add(message);
            return true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }return false;
    }
}
