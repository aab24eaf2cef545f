/*
 * Keeps two FIFO queues, one of ChartDataRecord shapes and one of Relations text objects, each
 * created on its first enqueue. Items come out in the order they were added, and polling a queue
 * that is empty or was never created returns null rather than failing.
 */
package com.quaviza.textmodel.shape;

import com.quaviza.biff.chart.ChartDataRecord;
import com.quaviza.textmodel.Relations;

import java.util.LinkedList;
import java.util.Queue;

public final class ShapeQueues
{
    private Queue textObjectQueue = null;
    private Queue shapeQueue = null;

    public final void enqueueShape(ChartDataRecord shape) {
        if(this.shapeQueue == null) {
            this.shapeQueue = new LinkedList();
        }

        this.shapeQueue.add(shape);
    }

    public final void enqueueTextObject(Relations textObject) {
        if(this.textObjectQueue == null) {
            this.textObjectQueue = new LinkedList();
        }

        this.textObjectQueue.add(textObject);
    }

    public final ChartDataRecord pollShape() {
        return this.shapeQueue != null && !this.shapeQueue.isEmpty()?(ChartDataRecord)this.shapeQueue.poll():null;
    }

    public final Relations pollTextObject() {
        return this.textObjectQueue != null && !this.textObjectQueue.isEmpty()?(Relations)this.textObjectQueue.poll():null;
    }

}
