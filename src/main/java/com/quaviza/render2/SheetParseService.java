/*
 * Runs RenderTasks one at a time on its own thread: enqueue adds a task to a queue bounded at 100,
 * and run takes tasks in order, executes each, then calls checkModifiable on the controller. stop
 * clears the running flag and queues a NONE task without a sheet, which wakes a blocked take so
 * run drops the controller reference and returns. start must be called before any task runs, and
 * anything a task throws is printed while the loop goes on.
 */
package com.quaviza.render2;

import com.quaviza.error.DocumentException;
import com.quaviza.sheet.SheetViewController;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SheetParseService implements Runnable {

    private String TAG = "SheetParseService";

    private Thread thread = null;
    private AtomicBoolean running;
    private ArrayBlockingQueue taskQueue;
    private SheetViewController handler;

    public SheetParseService(SheetViewController renderHandler) {
        this.running = new AtomicBoolean(true);
        this.taskQueue = new ArrayBlockingQueue(100);
        this.handler = renderHandler;
    }

    public final void start() {
        running.set(true);
        thread = new Thread(this, "XlsxParseService");
        thread.start();
    }

    public final void stop() {
        // Clearing the flag alone would leave the thread blocked in take, so a stop task is also
        // queued; if the queue is full that offer fails, and the loop ends only after the next
        // task finishes and the flag is read again.
        running.set(false);
        RenderTask task = new RenderTask(null, RenderTaskType.NONE);
        taskQueue.offer(task);
    }

    @Override
    public final void run() {
        // Reads the thread field, which start assigns before starting the thread, and appends the
        // thread id to its name.
        thread.setName(thread.getName() + thread.getId());

        while (running.get()) {

            try {
                // obtain a task from queue
                RenderTask task = (RenderTask) taskQueue.take();
                // Any task with no SheetView and type NONE stops the loop, including one built
                // through the controller constructor.
                if (task.getSheetData() == null && task.getTaskType() == RenderTaskType.NONE) {
                    // clean up reference
                    handler = null;
                    return;
                }
                task.execute();
                // Runs only after execute returns normally; a task that throws skips this call.
                handler.checkModifiable();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public final void enqueue(RenderTask task) {
        // offer does not block: when 100 tasks are already waiting, the task is dropped and the
        // false result is ignored.
        taskQueue.offer(task);
    }
}
