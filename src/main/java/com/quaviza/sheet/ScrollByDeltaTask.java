/*
 * Runnable that passes its stored x and y offsets to the renderer's host as one touch move when
 * run.
 */
package com.quaviza.sheet;

final class ScrollByDeltaTask implements Runnable {
    private SheetRenderer view;
    private float deltaX;
    private float deltaY;
    
    ScrollByDeltaTask(SheetRenderer v,float dx,float dy) {
        view = v;
        this.deltaX = dx;
        this.deltaY = dy;
    }

    public void run(){
        view.host.onTouchMove(deltaX, deltaY);
    }
}
