package com.quaviza.textmodel.shape;

import com.quaviza.biff.chart.ObjectRecord;
import com.quaviza.textmodel.TextObject;

import java.util.LinkedList;
import java.util.Queue;

public final class ShapeQueues
{
    private Queue textObjectQueue = null;
    private Queue shapeQueue = null;

    public final void enqueueShape(ObjectRecord shape) {
        if(this.shapeQueue == null) {
            this.shapeQueue = new LinkedList();
        }

        this.shapeQueue.add(shape);
    }

    public final void enqueueTextObject(TextObject textObject) {
        if(this.textObjectQueue == null) {
            this.textObjectQueue = new LinkedList();
        }

        this.textObjectQueue.add(textObject);
    }

    public final ObjectRecord pollShape() {
        return this.shapeQueue != null && !this.shapeQueue.isEmpty()?(ObjectRecord)this.shapeQueue.poll():null;
    }

    public final TextObject pollTextObject() {
        return this.textObjectQueue != null && !this.textObjectQueue.isEmpty()?(TextObject)this.textObjectQueue.poll():null;
    }

}
