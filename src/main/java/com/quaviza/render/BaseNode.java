package com.quaviza.render;

import android.graphics.RectF;

public abstract class BaseNode extends BaseShape {
    private  Painter parent2 = null;
    public  Stroke style2 = null;
    public PathGroup listener = null;
    public RectF bounds = new RectF();
    public ShapeTransform layout = null;

    /**
     * Returns the attached painter, or null if none is attached. If that painter inherits from the
     * parent and a parent exists, the parent's answer is used instead.
     */
    @Override
    public Painter hitTest(RenderContext info) {
        Painter ret = null;
        if( parent2 ==  null ) return ret;
        if (!parent2.delegateHit || parent == null) {
            return parent2;
        } else  
            ret = parent.hitTest(info);
        return ret;
    }
    
    @Override
    public final void attach(Painter node){
        parent2 = node;
    }
    
}
