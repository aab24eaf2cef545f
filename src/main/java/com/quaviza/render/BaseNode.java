/*
 * Holds a node's geometry and style state and resolves hit tests to its attached painter, or
 * defers to the parent when that painter sets delegateHit.
 */
package com.quaviza.render;

import android.graphics.RectF;

public abstract class BaseNode extends BaseShape {
    private  Painter painter = null;
    public  Stroke stroke = null;
    public PathGroup pathGroup = null;
    public RectF bounds = new RectF();
    public ShapeTransform textTransform = null;

    @Override
    public Painter hitTest(RenderContext info) {
        Painter ret = null;
        if( painter ==  null ) return ret;
        // A delegating painter with no parent still answers for itself.
        if (!painter.delegateHit || parent == null) {
            return painter;
        } else  
            ret = parent.hitTest(info);
        return ret;
    }
    
    @Override
    public final void attach(Painter node){
        painter = node;
    }
    
}
