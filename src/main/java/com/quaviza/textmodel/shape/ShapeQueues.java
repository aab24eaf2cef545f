package com.quaviza.textmodel.shape;

import com.quaviza.biff.chart.ChartDataRecord;
import com.quaviza.textmodel.Relations;

import java.util.LinkedList;
import java.util.Queue;

public final class ShapeQueues
{
    private Queue pictureQueue = null;
    private Queue shapeQueue = null;

    public final void enqueueShape(ChartDataRecord shape) {
        if(this.shapeQueue == null) {
            this.shapeQueue = new LinkedList();
        }

        this.shapeQueue.add(shape);
    }

    public final void enqueuePicture(Relations picture) {
        if(this.pictureQueue == null) {
            this.pictureQueue = new LinkedList();
        }

        this.pictureQueue.add(picture);
    }

    public final ChartDataRecord pollShape() {
        return this.shapeQueue != null && !this.shapeQueue.isEmpty()?(ChartDataRecord)this.shapeQueue.poll():null;
    }

    public final Relations pollPicture() {
        return this.pictureQueue != null && !this.pictureQueue.isEmpty()?(Relations)this.pictureQueue.poll():null;
    }

}
