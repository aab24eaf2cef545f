package org.apache.poi.c.a;

public abstract class d_2 {
    /**
     * Set only by the constructor and never reassigned.
     */
    private g a;

    protected d_2( g relations ) {
         this.a = relations;
    }
}
