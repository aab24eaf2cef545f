/*
 * Runnable that passes its stored x and y offsets to the renderer's host as a touch move, applied
 * whenever the task is run rather than at construction.
 */
package com.quaviza.sheet;

final class ScrollToTopLeftTask implements Runnable {
    private SheetRenderer view;
    private float deltaX;
    private float deltaY;
    
    /**
     * The offsets are kept exactly as given; nothing is computed until run.
     */
    ScrollToTopLeftTask(SheetRenderer v,float dx,float dy) {
        view = v;
        this.deltaX = dx;
        this.deltaY = dy;
    }
        
    public void run(){
        view.host.onTouchMove(deltaX, deltaY);
        
        StringBuilder builder = new StringBuilder();
        builder.append("scrollToLeftTopCell");
        builder.append(" dx:").append(deltaX).append(" dy:").append(deltaY);
        builder.append(view.sheet.getLoadState()).append(" mViewScale:").append(view.viewScale);
    } 
}
