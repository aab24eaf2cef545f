/*
 * Reads a shape container's children through ContainerRecord, then moves the shape record and the
 * anchor out of the child list into their own fields. Any other children stay in the list.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class SpContainer extends ContainerRecord {

    public SpContainer(final int recordVersion_) {
        super(15, 61444 /* 0xF004*/, recordVersion_);
        this.defaultOptId = 3011;
       }

    @Override public final void readExtra(final Record record_) {
        super.readExtra(record_);

        for (int i = 0; i < this.children.size(); i++) {

	            // Per RecordHeader's labels, 61450 is 0xF00A (FSP), and 61455 and 61456 are 0xF00F
	            // and 0xF010, the child and client anchors.
	            switch (((EscherContainer)this.children.get( i )).header.recordType) {      
	                case 61450:
	                    this.fspRecord = ((EscherContainer)(this.children.get( i)));
	                    this.children.remove( i );
	                    // Stepping back after a removal keeps the child that moved into slot i
	                    // from being skipped. If several children share a type, all are removed
	                    // and the last one is kept.
	                    i -= 1;
	                    break;
	                case 61455:
	                case 61456:                    
	                    this.anchorRecord = ((EscherContainer)(this.children.get( i)));
	                    this.children.remove( i );
	                    i -= 1;
	                    break;
	    
	                default:
	                    break;
	                }
            }
        }

    private EscherContainer fspRecord; /* FSP */
    private EscherContainer anchorRecord; /* ChildAnchor or ClientAnchor */
    }
