package com.quaviza.render2;

/**
 * Block rendering status Flag
 */
public enum BlockStatus {
    /**
     * recycle() returns a block to INIT, and only READY makes isReady true.
     */
    INIT,
    RENDERING,
    READY
}
